/*
 * Holds one category record that Gson reads from JSON through its SerializedName keys and that
 * ORMLite stores in the category table, with id as the primary key. Most fields carry both a JSON
 * key and a column. posName has only a JSON key. products has neither and is filled by callers
 * through setProducts. outletId is a column that JSON parsing skips. The accessors only read and
 * write fields, with no checks and no copying.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.List;

@DatabaseTable(tableName = "category")
public class Category implements Serializable {

    @SerializedName(value = "company_id")
    @DatabaseField(columnName = "company_id")
    private Long companyId;

    @SerializedName(value = "created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName(value = "description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName(value = "display")
    @DatabaseField(columnName = "display")
    private String display;

    /**
     * Primary key column; as a boxed Long it stays null until JSON or setId supplies it.
     */
    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName(value = "modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName(value = "name")
    @DatabaseField(columnName = "name")
    private String name;

    /**
     * Being transient, Gson under default settings and Java serialization both skip it, so a
     * parsed object holds 0 here until setOutletId is called; the annotation still maps it to the
     * outlet_id column.
     */
    @DatabaseField(columnName = "outlet_id")
    private transient long outletId;

    @SerializedName(value = "parent_category_id")
    @DatabaseField(columnName = "parent_category_id")
    private Long parentCategoryId;

    @SerializedName(value = "photo_url")
    @DatabaseField(columnName = "photo_url")
    private String photoUrl;

    /**
     * JSON-only: it has no DatabaseField, so it has no column, and an object loaded from the table
     * has it null.
     */
    @SerializedName(value = "pos_name")
    private String posName;

    /**
     * Not mapped to a column and not read from JSON; it stays null until setProducts is called,
     * and Java serialization drops it.
     */
    private transient List<Product> products;

    @SerializedName(value = "row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    @SerializedName(value = "sr")
    @DatabaseField(columnName = "sr")
    private Integer sr;

    /**
     * Starts at 0, and selectionMax starts at -1; these values remain when the JSON omits the key
     * or the object is built in code, since Gson runs field initializers on a class with a
     * no-argument constructor.
     */
    @SerializedName(value = "selection_min")
    @DatabaseField(columnName = "selection_min")
    private Long selectionMin = 0L;

    @SerializedName(value = "selection_max")
    @DatabaseField(columnName = "selection_max")
    private Long selectionMax = -1L;

    public Long getCompanyId() {
        return companyId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDescription() {
        return description;
    }

    public String getDisplay() {
        return display;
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

    public long getOutletId() {
        return outletId;
    }

    public Long getParentCategoryId() {
        return parentCategoryId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPosName() {
        return posName;
    }

    /**
     * Returns the stored list itself, so changes made through it show in this category; it is null
     * if setProducts was never called.
     */
    public List<Product> getProducts() {
        return products;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public Long getSelectionMax() {
        return selectionMax;
    }

    public Long getSelectionMin() {
        return selectionMin;
    }

    public Integer getSr() {
        return sr;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDisplay(String display) {
        this.display = display;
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

    /**
     * Only way a JSON-built object gets an outlet id, because the field is transient.
     */
    public void setOutletId(long outletId) {
        this.outletId = outletId;
    }

    public void setParentCategoryId(Long parentCategoryId) {
        this.parentCategoryId = parentCategoryId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setProducts(List<Product> products) {
        this.products = products;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setSelectionMax(Long selectionMax) {
        this.selectionMax = selectionMax;
    }

    public void setSelectionMin(Long selectionMin) {
        this.selectionMin = selectionMin;
    }

    public void setSr(Integer sr) {
        this.sr = sr;
    }

}
