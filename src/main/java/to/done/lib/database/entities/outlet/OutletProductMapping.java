/*
 * Places a product in one outlet's menu with an outlet price, sort order and row status. It is
 * read from JSON by Gson and stored by ORMLite in the "outlet_product_mapping" table. The three id
 * columns outletId, parentOutletProductId and productId carry index = true, so ORMLite adds an
 * index for each when it creates the table. Lookups by outlet, by parent or by product can use
 * those indexes. All fields are persisted, and the class holds no in-memory-only state.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Entitity to contain the Outlet Products
 */
@DatabaseTable(tableName = "outlet_product_mapping")
public class OutletProductMapping {

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    /**
     * Stored as a nullable Long rather than a boolean, so callers must check for null and compare
     * the numeric value.
     */
    @SerializedName("default_selected")
    @DatabaseField(columnName = "default_selected")
    private Long defaultSelected;

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    /**
     * Indexed because rows are looked up by outlet; the index is created only together with the
     * table, so adding index = true to an existing database does not create it.
     */
    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id", index = true)
    private Long outletId;

    /**
     * A nullable Long; it is null when the JSON omits "parent_outlet_product_id". It is indexed
     * like outletId.
     */
    @SerializedName("parent_outlet_product_id")
    @DatabaseField(columnName = "parent_outlet_product_id", index = true)
    private Long parentOutletProductId;

    /**
     * A Double, while the money-like fields in Outlet are Floats; keep that in mind when comparing
     * or summing values across these classes.
     */
    @SerializedName("price")
    @DatabaseField(columnName = "price")
    private Double price;

    @SerializedName("product_id")
    @DatabaseField(columnName = "product_id", index = true)
    private Long productId;

    @SerializedName("row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    /**
     * A nullable Long; callers that sort by it must handle null.
     */
    @SerializedName("sort_no")
    @DatabaseField(columnName = "sort_no")
    private Long sortNo;

    public String getCreatedAt() {
        return createdAt;
    }

    public Long getDefaultSelected() {
        return defaultSelected;
    }

    public Long getId() {
        return id;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public Long getOutletId() {
        return outletId;
    }

    public Long getParentOutletProductId() {
        return parentOutletProductId;
    }

    public Double getPrice() {
        return price;
    }

    public Long getProductId() {
        return productId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public Long getSortNo() {
        return sortNo;
    }


    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDefaultSelected(Long defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public void setParentOutletProductId(Long parentOutletProductId) {
        this.parentOutletProductId = parentOutletProductId;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setSortNo(Long sortNo) {
        this.sortNo = sortNo;
    }
}
