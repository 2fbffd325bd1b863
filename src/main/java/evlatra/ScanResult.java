/*
 * Type with no members that FileScanner.scan creates and returns.
 */
package evlatra;

public class ScanResult {
}
