/*
 * Holds one attribute group that is read from JSON and stored by ORMLite in the
 * product_attribute_group table, keyed by id, with its selection bounds as columns. Its attributes
 * sit in a transient list that is neither parsed nor stored. Callers fill that list through
 * setProductAttributeList, while each ProductAttribute points back through
 * productAttributeGroupId.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

@DatabaseTable(tableName = "product_attribute_group")
public class ProductAttributeGroup {

    @SerializedName(value = "created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName(value = "modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName(value = "name")
    @DatabaseField(columnName = "name")
    private String name;

    private transient List<ProductAttribute> productAttributes;

    @SerializedName(value = "row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    /**
     * Starts at -1, and selectionMin starts at 0; both values are kept when the JSON lacks the
     * key. Both fields are Integer here, while Category uses Long for the same keys.
     */
    @SerializedName(value = "selection_max")
    @DatabaseField(columnName = "selection_max")
    private Integer selectionMax = -1;

    @SerializedName(value = "selection_min")
    @DatabaseField(columnName = "selection_min")
    private Integer selectionMin = 0;

    public String getCreatedAt() {
        return createdAt;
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

    /**
     * The accessor name differs from the field name; Gson and ORMLite work on fields by default,
     * so renaming these methods changes no JSON key or column.
     */
    public List<ProductAttribute> getProductAttributeList() {
        return productAttributes;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public Integer getSelectionMax() {
        return selectionMax;
    }

    public Integer getSelectionMin() {
        return selectionMin;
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

    public void setName(String name) {
        this.name = name;
    }

    public void setProductAttributeList(List<ProductAttribute> productAttributes) {
        this.productAttributes = productAttributes;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setSelectionMax(Integer selectionMax) {
        this.selectionMax = selectionMax;
    }

    public void setSelectionMin(Integer selectionMin) {
        this.selectionMin = selectionMin;
    }

}
