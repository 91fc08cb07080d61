/*
 * Links a product id to an attribute id in the product_attribute_mapping table, with a value
 * string for that pairing. Both ids are indexed columns, so lookups by product or by attribute can
 * use an index. ORMLite creates these indexes when it creates the table.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "product_attribute_mapping")
public class ProductAttributeMapping {

    @SerializedName(value = "created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName(value = "modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    /**
     * Refers to ProductAttribute.id as a plain Long, not an ORMLite foreign field, so loading a
     * mapping loads no attribute object.
     */
    @SerializedName(value = "product_attribute_id")
    @DatabaseField(columnName = "product_attribute_id", index = true)
    private Long productAttributeId;

    @SerializedName(value = "product_id")
    @DatabaseField(columnName = "product_id", index = true)
    private Long productId;

    @SerializedName(value = "row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    /**
     * Stored as plain text for every attribute; nothing here parses it according to
     * ProductAttribute's valueType.
     */
    @SerializedName(value = "value")
    @DatabaseField(columnName = "value")
    private String value;

    public String getCreatedAt() {
        return createdAt;
    }

    public Long getId() {
        return id;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public Long getProductAttributeId() {
        return productAttributeId;
    }

    public Long getProductId() {
        return productId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public String getValue() {
        return value;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setProductAttributeId(Long productAttributeId) {
        this.productAttributeId = productAttributeId;
    }

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
