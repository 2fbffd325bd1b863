/*
 * Sorts files for display. compare first separates directories from files, then walks the two
 * names position by position. Digit runs go to compareDigits and letter pairs to
 * compareCharacters. A difference in character class decides the order directly: digits sort
 * before other symbols, and other symbols sort before letters. The six fields are scratch state
 * shared between compare and both helpers. compare must set them before a helper runs, and the
 * helpers move the positions for the loop, so one instance cannot run two comparisons at once.
 */
package com.velbemex.client.filesort;

import java.io.File;
import java.util.Comparator;

/**
 * Orders directories before files, then compares names naturally: runs of digits
 * are compared by numeric value, letters case-insensitively.
 */
public class FileNameComparator implements Comparator<File> {

    /**
     * Names and lengths of the current pair, set at the start of each compare call.
     */
    private String leftName;
    private String rightName;
    /**
     * Current index into each name; compareDigits moves these past whole digit runs.
     */
    private int leftPos;
    private int rightPos;
    private int leftLength;
    private int rightLength;

    @Override
    public int compare(File lhs, File rhs) {
        // Ordering by type comes first. Two directories, two files, or a path that is neither
        // (such as a missing one) go on to name comparison. A null argument throws
        // NullPointerException here.
        if (lhs.isDirectory() && rhs.isFile()) {
            return -1;
        }

        if (lhs.isFile() && rhs.isDirectory()) {
            return 1;
        }

        leftName = lhs.getName();
        rightName = rhs.getName();
        leftLength = leftName.length();
        rightLength = rightName.length();
        rightPos = 0;
        leftPos = 0;

        int result = 0;
        // Stops at the first difference or when either name runs out.
        while (result == 0 && leftPos < leftLength && rightPos < rightLength) {
            char l = leftName.charAt(leftPos);
            char r = rightName.charAt(rightPos);

            if (Character.isDigit(l)) {
                if (Character.isDigit(r)) {
                    // A digit against a non-digit returns -1, so "1a" sorts before "-a" and before
                    // "aa".
                    result = compareDigits();
                } else {
                    result = -1;
                }
            } else if (Character.isLetter(l)) {
                if (Character.isLetter(r)) {
                    result = compareCharacters(true);
                } else {
                    // A letter against a non-letter returns 1, so letters come after digits and
                    // after other symbols.
                    result = 1;
                }
            } else {
                if (Character.isDigit(r)) {
                    result = 1;
                } else {
                    if (Character.isLetter(r)) {
                        result = -1;
                    } else {
                        result = compareCharacters(false);
                    }
                }
            }
            // After compareDigits these move from the last digit of each run to the next
            // character.
            leftPos++;
            rightPos++;
        }
        // Equal up to the shorter length, the shorter name comes first: "ab" against "abc" gives 2
        // - 3 = -1.
        return result == 0 ? leftLength - rightLength : result;
    }

    private int compareDigits() {
        // Finds the end of each digit run and skips its leading zeros. leftDigits and rightDigits
        // keep the full run lengths, zeros included, for the final tie-break.
        int leftEnd = leftPos + 1;
        while (leftEnd < leftLength && Character.isDigit(leftName.charAt(leftEnd))) {
            ++leftEnd;
        }
        int leftDigits = leftEnd - leftPos;
        while (leftPos < leftEnd && leftName.charAt(leftPos) == '0') {
            leftPos++;
        }
        int rightEnd = rightPos + 1;
        while (rightEnd < rightLength && Character.isDigit(rightName.charAt(rightEnd))) {
            ++rightEnd;
        }
        int rightDigits = rightEnd - rightPos;
        while (rightPos < rightEnd && rightName.charAt(rightPos) == '0') {
            rightPos++;
        }
        // without leading zeros, the longer digit run is the larger number
        int result = (leftEnd - leftPos) - (rightEnd - rightPos);
        // Example: "file2" against "file10" compares significant lengths 1 and 2, giving -1, so
        // file2 comes first.
        if (result != 0) {
            return result;
        }
        // Same significant length: the first differing digit decides, as in "12" against "15",
        // which gives '2' - '5' = -3.
        while (leftPos < leftEnd && rightPos < rightEnd) {
            result = leftName.charAt(leftPos++) - rightName.charAt(rightPos++);
            if (result != 0) {
                return result;
            }
        }
        // Each position now sits at its run's end; stepping back one lets the caller's increment
        // land just past the run.
        leftPos--;
        rightPos--;
        // Same value: the run with more leading zeros sorts first. "007" against "7" returns 1 - 3
        // = -2.
        return rightDigits - leftDigits;
    }

    private int compareCharacters(boolean ignoreCase) {
        char l = leftName.charAt(leftPos);
        char r = rightName.charAt(rightPos);
        // Exact match returns 0 at once. This path also serves non-letter symbols, which compare
        // by raw char value.
        if (l == r) {
            return 0;
        }
        if (ignoreCase) {
            // The character pair is uppercased and, if still different, lowercased. 'a' against
            // 'A' gives 0, while 'a' against 'B' gives 'a' - 'b' = -1.
            l = Character.toUpperCase(l);
            r = Character.toUpperCase(r);
            if (l != r) {
                l = Character.toLowerCase(l);
                r = Character.toLowerCase(r);
            }
        }
        // The result is a char difference, not limited to -1, 0 or 1.
        return l - r;
    }
}
