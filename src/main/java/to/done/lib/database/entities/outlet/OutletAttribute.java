/*
 * Holds one outlet attribute as read from JSON by Gson and stored by ORMLite in the
 * "outlet_attribute" table. Each attribute points to its group through outletAttributesGroupId.
 * The fields outletsCount, selected and additionalProperties have no @DatabaseField, so they are
 * not saved and return to their defaults when a row is re-read. Because they have no
 * @SerializedName and are not transient, Gson matches them by their Java field names.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Entity to store outlet attributes information
 */
@DatabaseTable(tableName = "outlet_attribute")
public class OutletAttribute {

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;
    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;
    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;
    @SerializedName("outlet_attributes_group_id")
    @DatabaseField(columnName = "outlet_attributes_group_id")
    private Long outletAttributesGroupId;
    /**
     * Not a database column; it stays 0 unless a setter or Gson (under the key "outletsCount")
     * assigns it.
     */
    private int outletsCount;

    /**
     * Not a database column, so a selection made through setSelected is lost once the row is
     * reloaded from the table.
     */
    private boolean selected;

    @SerializedName("value_type")
    @DatabaseField(columnName = "value_type")
    private String valueType;

    /**
     * Starts as an empty map and is not persisted; the setter may replace it with null, after
     * which getAdditionalProperties returns null.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    /**
     * Returns the live map, so changes a caller makes to it alter this object.
     */
    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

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

    public Long getOutletAttributesGroupId() {
        return outletAttributesGroupId;
    }

    public int getOutletsCount() {
        return outletsCount;
    }

    public String getValueType() {
        return valueType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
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

    public void setOutletAttributesGroupId(Long outletAttributesGroupId) {
        this.outletAttributesGroupId = outletAttributesGroupId;
    }

    public void setOutletsCount(int outletsCount) {
        this.outletsCount = outletsCount;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }
}
