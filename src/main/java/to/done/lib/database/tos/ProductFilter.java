/*
 * Carries criteria for narrowing a product list: a list of attribute ids and a price range, with
 * toString printing all three values.
 */
package to.done.lib.database.tos;

import java.util.List;

public class ProductFilter {

    private List<Long> productAttributeIds;
    /**
     * Both bounds start at -1 and are primitives, so they are never null; a getter returns -1
     * until its setter runs, and the attribute list stays null until set.
     */
    private double minPrice = -1, maxPrice = -1;

    public double getMaxPrice() {
        return maxPrice;
    }

    public double getMinPrice() {
        return minPrice;
    }

    public List<Long> getProductAttributeIds() {
        return productAttributeIds;
    }

    public void setMaxPrice(double maxPrice) {
        this.maxPrice = maxPrice;
    }

    public void setMinPrice(double minPrice) {
        this.minPrice = minPrice;
    }

    public void setProductAttributeIds(List<Long> productAttributeIds) {
        this.productAttributeIds = productAttributeIds;
    }

    @Override
    public String toString() {
        return "ProductFilter{" +
                "productAttributeList=" + productAttributeIds +
                ", minPrice=" + minPrice +
                ", maxPrice=" + maxPrice +
                '}';
    }
}
