/*
 * Holds one filter choice's display name and id, both read-only.
 */
package expandtab;

public class FilterItem {
    private String name;
    private String id;

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
