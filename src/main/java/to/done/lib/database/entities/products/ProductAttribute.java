/*
 * Holds one attribute record that is read from JSON and stored by ORMLite in the product_attribute
 * table, keyed by id and tied to a group through productAttributeGroupId. Every field except
 * productCount has both a JSON key and a column. productCount is transient and is filled by
 * callers through setProductCount. Unlike Category and Product, it does not implement
 * Serializable. toString renders every field on one line.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "product_attribute")
public class ProductAttribute {

    @SerializedName(value = "created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    /**
     * Boxed Integer, so it is null when the JSON lacks display_type.
     */
    @SerializedName(value = "display_type")
    @DatabaseField(columnName = "display_type")
    private Integer displayType;

    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName(value = "modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName(value = "name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName(value = "photo_url")
    @DatabaseField(columnName = "photo_url")
    private String photoUrl;

    /**
     * Holds the id of the ProductAttributeGroup row this attribute belongs to; the group side
     * keeps its attribute list only in a transient field.
     */
    @SerializedName(value = "product_attribute_group_id")
    @DatabaseField(columnName = "product_attribute_group_id")
    private Long productAttributeGroupId;

    /**
     * Primitive and transient, with no column or JSON key behind it, so each parsed or loaded
     * object holds 0 until setProductCount is called.
     */
    private transient int productCount;

    @SerializedName(value = "row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    @SerializedName(value = "sr")
    @DatabaseField(columnName = "sr")
    private Integer sr;

    @SerializedName(value = "value_type")
    @DatabaseField(columnName = "value_type")
    private String valueType;

    public String getCreatedAt() {
        return createdAt;
    }

    public Integer getDisplayType() {
        return displayType;
    }

    public Long getId() {
        return id;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public Long getProductAttributeGroupId() {
        return productAttributeGroupId;
    }

    public int getProductCount() {
        return productCount;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public Integer getSr() {
        return sr;
    }

    public String getValueType() {
        return valueType;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDisplayType(Integer displayType) {
        this.displayType = displayType;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setProductAttributeGroupId(Long productAttributeGroupId) {
        this.productAttributeGroupId = productAttributeGroupId;
    }

    public void setProductCount(int productCount) {
        this.productCount = productCount;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setSr(Integer sr) {
        this.sr = sr;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    @Override
    public String toString() {
        // Builds the text by plain concatenation, so null fields print as null; strings are
        // wrapped in single quotes and numbers are not, e.g. id 5 and name Size give
        // ProductAttribute{id=5, name='Size', ...}.
        return "ProductAttribute{" +
                "id=" + id +
                ", name='" + name + '\'' +
                ", valueType='" + valueType + '\'' +
                ", rowStatus='" + rowStatus + '\'' +
                ", productAttributeGroupId=" + productAttributeGroupId +
                ", createdAt='" + createdAt + '\'' +
                ", modifiedAt='" + modifiedAt + '\'' +
                ", photoUrl='" + photoUrl + '\'' +
                ", sr=" + sr +
                ", displayType=" + displayType +
                ", productCount=" + productCount +
                '}';
    }

}
