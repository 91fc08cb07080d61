/*
 * Holds one customization of a product, mapping four JSON keys to fields through Gson and keeping
 * two more fields only in memory. The constructor fills the ids and price for in-app use, while
 * name comes only from JSON or setName.
 */
package to.done.lib.database.tos;

import com.google.gson.annotations.SerializedName;

public class Customization {

    @SerializedName("name")
    private String name;

    @SerializedName("price")
    private Double price;

    @SerializedName("id")
    private Long id;

    @SerializedName("outlet_product_id")
    private Long outletProductId;

    /**
     * Marked transient, so Gson neither writes nor reads it; it lives only on the in-memory
     * object.
     */
    private transient Long parentOutletProductId;

    /**
     * Also transient; nothing here derives it, so it stays null until setCustomizationString runs.
     */
    private transient String customizationString;

    public Customization() {
    }

    /**
     * Parameter order differs from field order: outletProductId comes first and id second. Name
     * and customizationString stay null.
     */
    public Customization(Long outletProductId, Long id, Long parentOutletProductId, Double price) {
        setOutletProductId(outletProductId);
        setId(id);
        setParentOutletProductId(parentOutletProductId);
        setPrice(price);
    }

    public String getCustomizationString() {
        return customizationString;
    }

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Long getOutletProductId() {
        return outletProductId;
    }

    public Long getParentOutletProductId() {
        return parentOutletProductId;
    }

    public Double getPrice() {
        return price;
    }

    public void setCustomizationString(String customizationString) {
        this.customizationString = customizationString;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutletProductId(Long outletProductId) {
        this.outletProductId = outletProductId;
    }

    public void setParentOutletProductId(Long parentOutletProductId) {
        this.parentOutletProductId = parentOutletProductId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }
}
