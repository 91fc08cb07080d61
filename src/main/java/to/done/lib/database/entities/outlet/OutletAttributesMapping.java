/*
 * Links one outlet to one attribute and gives it a string value. It is read from JSON by Gson and
 * stored by ORMLite in the "outlet_attributes_mapping" table. outletId and outletAttributesId are
 * plain Long columns rather than ORMLite foreign fields. Joining them to Outlet and
 * OutletAttribute ids is therefore left to callers' queries.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Entity to store mapping of  outlet with attributes
 */
@DatabaseTable(tableName = "outlet_attributes_mapping")
public class OutletAttributesMapping {

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;
    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;
    /**
     * Refers to OutletAttribute.id by value only; no foreign-key constraint is declared here.
     */
    @SerializedName("outlet_attributes_id")
    @DatabaseField(columnName = "outlet_attributes_id")
    private Long outletAttributesId;

    @SerializedName("outlet_attributes_mappingcol")
    private Object outletAttributesMappingCol;

    /**
     * Holds Outlet.id by value so rows can be queried per outlet, but this column is not indexed,
     * unlike the id columns in OutletProductMapping.
     */
    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private Long outletId;
    @SerializedName("value")
    @DatabaseField(columnName = "value")
    private String value;
    /**
     * Starts as an empty map and is never persisted.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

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

    public Long getOutletAttributesId() {
        return outletAttributesId;
    }

    public Object getOutletAttributesMappingCol() {
        return outletAttributesMappingCol;
    }

    public Long getOutletId() {
        return outletId;
    }

    public String getValue() {
        return value;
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

    public void setOutletAttributesId(Long outletAttributesId) {
        this.outletAttributesId = outletAttributesId;
    }

    public void setOutletAttributesMappingCol(Object outletAttributesMappingCol) {
        this.outletAttributesMappingCol = outletAttributesMappingCol;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
