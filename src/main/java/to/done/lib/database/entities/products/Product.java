/*
 * Holds one product as it arrives in JSON and as ORMLite stores it in the product table, keyed by
 * id. Only some fields are columns: categoryId, comments, commentsAllowed, outletProductId,
 * posName, sr and customizations are read from JSON but are not stored. shownInList has no
 * annotation, so under default settings Gson uses its field name as the key. The transient fields
 * are neither parsed nor stored, and callers fill them through setters; they include the default*
 * group, custCount, priceWithCustomization, productAttributes, selected and sortNo. The accessors
 * read and write fields directly, with no checks and no copying.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.tos.Customization;

@DatabaseTable(tableName = "product")
public class Product implements Serializable {

    /**
     * Read from JSON but not a column, so a product loaded from the table has it null;
     * ProductCategoryMapping holds category_id and product_id columns for that pairing.
     */
    @SerializedName(value = "category_id")
    private Long categoryId;

    @SerializedName(value = "code")
    @DatabaseField(columnName = "code")
    private String code;

    @SerializedName(value = "comments")
    private String comments;

    @SerializedName(value = "comments_allowed")
    private Integer commentsAllowed;

    @SerializedName(value = "company_id")
    @DatabaseField(columnName = "company_id")
    private Long companyId;

    @SerializedName(value = "created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    /**
     * Primitive int, so a JSON object without current_stock, or a newly built product, reads 0
     * rather than null.
     */
    @SerializedName(value = "current_stock")
    @DatabaseField(columnName = "current_stock")
    private int currentStock;

    /**
     * Transient, so Gson under default settings and Java serialization both skip it; it stays null
     * until setCustCount is called.
     */
    private transient Integer custCount;

    /**
     * Like the other default* fields, it is transient and has no column, so each holds null until
     * its setter is called; no method here reads one field to fill another.
     */
    private transient String defaultDescription;

    private transient String defaultName;

    private transient Long defaultOutletProductId;

    private transient Long defaultParentOutletProductId;

    private transient Double defaultPrice;

    private transient Long defaultProductId;

    private transient Long defaultSelected;

    @SerializedName(value = "description")
    @DatabaseField(columnName = "description")
    private String description;

    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName(value = "modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName(value = "name")
    @DatabaseField(columnName = "name")
    private String name;

    @SerializedName(value = "outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private Long outletId;

    @SerializedName(value = "outlet_product_id")
    private Long outletProductId;

    /**
     * Has a JSON key but is transient, so Gson under default settings ignores the key and leaves
     * the field null; setParentOutletProductId is the only way to fill it.
     */
    @SerializedName(value = "parent_outlet_product_id")
    private transient Long parentOutletProductId;

    @SerializedName(value = "photo_url")
    @DatabaseField(columnName = "photo_url")
    private String photoUrl;

    @SerializedName(value = "pos_name")
    private String posName;

    /**
     * Boxed Double column, so a missing price stays null, and unboxing it into a double throws
     * NullPointerException.
     */
    @SerializedName(value = "price")
    @DatabaseField(columnName = "price")
    private Double price;

    /**
     * This class never computes it from price and customizations; it is null until
     * setPriceWithCustomization is called.
     */
    private transient Double priceWithCustomization;

    private transient List<ProductAttribute> productAttributes;

    @SerializedName(value = "row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    /**
     * Primitive transient flag: false on every new or parsed object until setSelected(true) is
     * called.
     */
    private transient boolean selected;

    /**
     * Not transient and has no annotations, so Java serialization keeps it and Gson under default
     * settings reads and writes it under the key shownInList; it has no column.
     */
    private boolean shownInList;

    /**
     * Transient ordering value, null until setSortNo is called; it is separate from the sr value
     * read from JSON.
     */
    private transient Long sortNo;

    @SerializedName(value = "sr")
    private Integer sr;

    /**
     * Starts as an empty list, so getCustomizations returns a non-null list when the JSON lacks
     * the customization key; an explicit JSON null or setCustomizations(null) replaces it with
     * null.
     */
    @SerializedName(value = "customization")
    private List<Customization> customizations = new ArrayList<>();

    public Long getCategoryId() {
        return categoryId;
    }

    public String getCode() {
        return code;
    }

    public String getComments() {
        return comments;
    }

    public Integer getCommentsAllowed() {
        return commentsAllowed;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public int getCurrentStock() {
        return currentStock;
    }

    public Integer getCustCount() {
        return custCount;
    }

    /**
     * Returns the live list, so adding to it changes this product's customizations directly.
     */
    public List<Customization> getCustomizations() {
        return customizations;
    }

    public String getDefaultDescription() {
        return defaultDescription;
    }

    public String getDefaultName() {
        return defaultName;
    }

    public Long getDefaultOutletProductId() {
        return defaultOutletProductId;
    }

    public Long getDefaultParentOutletProductId() {
        return defaultParentOutletProductId;
    }

    public Double getDefaultPrice() {
        return defaultPrice;
    }

    public Long getDefaultProductId() {
        return defaultProductId;
    }

    public Long getDefaultSelected() {
        return defaultSelected;
    }

    public String getDescription() {
        return description;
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

    public Long getOutletId() {
        return outletId;
    }

    public Long getOutletProductId() {
        return outletProductId;
    }

    public Long getParentOutletProductId() {
        return parentOutletProductId;
    }

    public String getPhotoUrl() {
        return photoUrl;
    }

    public String getPosName() {
        return posName;
    }

    public Double getPrice() {
        return price;
    }

    public Double getPriceWithCustomization() {
        return priceWithCustomization;
    }

    /**
     * Null until setProductAttributes is called, because the field is transient and has no column.
     */
    public List<ProductAttribute> getProductAttributes() {
        return productAttributes;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public Long getSortNo() {
        return sortNo;
    }

    public Integer getSr() {
        return sr;
    }

    public boolean isSelected() {
        return selected;
    }

    public boolean isShownInList() {
        return shownInList;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public void setCommentsAllowed(Integer commentsAllowed) {
        this.commentsAllowed = commentsAllowed;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setCurrentStock(int currentStock) {
        this.currentStock = currentStock;
    }

    public void setCustCount(Integer custCount) {
        this.custCount = custCount;
    }

    /**
     * Replaces the list reference without copying, so later changes to the caller's list show
     * here.
     */
    public void setCustomizations(List<Customization> customizations) {
        this.customizations = customizations;
    }

    public void setDefaultDescription(String defaultDescription) {
        this.defaultDescription = defaultDescription;
    }

    public void setDefaultName(String defaultName) {
        this.defaultName = defaultName;
    }

    public void setDefaultOutletProductId(Long defaultOutletProductId) {
        this.defaultOutletProductId = defaultOutletProductId;
    }

    public void setDefaultParentOutletProductId(Long defaultParentOutletProductId) {
        this.defaultParentOutletProductId = defaultParentOutletProductId;
    }

    public void setDefaultPrice(Double defaultPrice) {
        this.defaultPrice = defaultPrice;
    }

    public void setDefaultProductId(Long defaultProductId) {
        this.defaultProductId = defaultProductId;
    }

    public void setDefaultSelected(Long defaultSelected) {
        this.defaultSelected = defaultSelected;
    }

    public void setDescription(String description) {
        this.description = description;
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

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public void setOutletProductId(Long outletProductId) {
        this.outletProductId = outletProductId;
    }

    public void setParentOutletProductId(Long parentOutletProductId) {
        this.parentOutletProductId = parentOutletProductId;
    }

    public void setPhotoUrl(String photoUrl) {
        this.photoUrl = photoUrl;
    }

    public void setPosName(String posName) {
        this.posName = posName;
    }

    public void setPrice(Double price) {
        this.price = price;
    }

    public void setPriceWithCustomization(Double priceWithCustomization) {
        this.priceWithCustomization = priceWithCustomization;
    }

    public void setProductAttributes(List<ProductAttribute> productAttributes) {
        this.productAttributes = productAttributes;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setShownInList(boolean shownInList) {
        this.shownInList = shownInList;
    }

    public void setSortNo(Long sortNo) {
        this.sortNo = sortNo;
    }

    public void setSr(Integer sr) {
        this.sr = sr;
    }

}
