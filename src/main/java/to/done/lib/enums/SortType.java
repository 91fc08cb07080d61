/*
 * Lists three sort orders, each carrying a numeric value and a display label.
 */
package to.done.lib.enums;

public enum SortType {

    PRICE(0, "Price"),
    ALPHABETICAL(1, "Alphabetical"),
    CATEGORY(2, "Category");

    private final long value;
    private final String label;

    SortType(long value, String label) {
        this.value = value;
        this.label = label;
    }
}
