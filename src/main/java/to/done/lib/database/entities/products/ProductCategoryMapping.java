/*
 * Pairs a product id with a category id in the product_category_mapping table, with both columns
 * indexed for lookups from either side. Product's own categoryId comes only from JSON and has no
 * column. Among these entities, the stored product-category pairing therefore exists only in these
 * rows.
 */
package to.done.lib.database.entities.products;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "product_category_mapping")
public class ProductCategoryMapping {

    /**
     * Plain Long holding Category.id, not a foreign object, so loading a mapping loads no
     * Category.
     */
    @SerializedName(value = "category_id")
    @DatabaseField(columnName = "category_id", index = true)
    private Long categoryId;

    @SerializedName(value = "created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;

    @SerializedName(value = "modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName(value = "product_id")
    @DatabaseField(columnName = "product_id", index = true)
    private Long productId;

    /**
     * Copied from the JSON row_status as text; no method here filters rows by it.
     */
    @SerializedName(value = "row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    public Long getCategoryId() {
        return categoryId;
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

    public Long getProductId() {
        return productId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setCategoryId(Long categoryId) {
        this.categoryId = categoryId;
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

    public void setProductId(Long productId) {
        this.productId = productId;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

}
