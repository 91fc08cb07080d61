/*
 * Describes a named group of outlet attributes, read from JSON by Gson and stored by ORMLite in
 * the "outlet_attributes_group" table. Only the annotated columns are persisted. The member list
 * of OutletAttribute objects, the selected flag and additionalProperties live only in memory.
 * Callers must fill outletAttributeList themselves after a load, for example by matching each
 * attribute's outletAttributesGroupId to this id.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Entity to store outlet attributes groups information
 */
@DatabaseTable(tableName = "outlet_attributes_group")
public class OutletAttributesGroup {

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

    /**
     * Not a column; after a reload it is false until setSelected is called.
     */
    private boolean selected;

    /**
     * The initializer value -1 remains whenever the "selection_max" key is absent from the JSON,
     * or the object is built without setting it.
     */
    @SerializedName("selection_max")
    @DatabaseField(columnName = "selection_max")
    private Long selectionMax = -1L;

    /**
     * Defaults to 0 under the same rule as selectionMax when "selection_min" is absent.
     */
    @SerializedName("selection_min")
    @DatabaseField(columnName = "selection_min")
    private Long selectionMin = 0L;

    /**
     * Not stored by ORMLite; it begins as an empty list, so getOutletAttributeList returns an
     * empty list rather than null until a setter replaces it.
     */
    private List<OutletAttribute> outletAttributeList = new ArrayList<>();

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

    public String getName() {
        return name;
    }

    /**
     * Returns the live list, so adding attributes to the result fills this group directly.
     */
    public List<OutletAttribute> getOutletAttributeList() {
        return outletAttributeList;
    }

    public Long getSelectionMax() {
        return selectionMax;
    }

    public Long getSelectionMin() {
        return selectionMin;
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

    public void setOutletAttributeList(List<OutletAttribute> outletAttributeList) {
        this.outletAttributeList = outletAttributeList;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSelectionMax(Long selectionMax) {
        this.selectionMax = selectionMax;
    }

    public void setSelectionMin(Long selectionMin) {
        this.selectionMin = selectionMin;
    }
}
