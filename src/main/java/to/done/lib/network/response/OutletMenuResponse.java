/*
 * Reply for one outlet's menu: categories, products and several mapping and attribute lists, plus
 * the outlet id. Gson fills each field from its annotated key, and the getters return the lists
 * themselves, so a caller that changes a list changes this object's data. Any key absent from the
 * JSON leaves its field null.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.outlet.OutletProductMapping;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.products.ProductAttribute;
import to.done.lib.database.entities.products.ProductAttributeGroup;
import to.done.lib.database.entities.products.ProductAttributeMapping;
import to.done.lib.database.entities.products.ProductCategoryMapping;

public class OutletMenuResponse {

    @SerializedName(value = "categories")
    private List<Category> categories;

    @SerializedName(value = "products")
    private List<Product> products;

    /**
     * The mapping lists begin here. They sit beside the entity lists as separate lists, and
     * nothing in this class links them together.
     */
    @SerializedName(value = "outlet_product_mapping")
    private List<OutletProductMapping> outletProductMapping;

    @SerializedName(value = "product_category_mapping")
    private List<ProductCategoryMapping> productCategoryMapping;

    @SerializedName(value = "product_attributes")
    private List<ProductAttribute> productAttributes;

    @SerializedName(value = "product_attribute_group")
    private List<ProductAttributeGroup> productAttributeGroup;

    @SerializedName(value = "product_attribute_mapping")
    private List<ProductAttributeMapping> productAttributeMapping;

    /**
     * Boxed Long, so it is null if the reply omits outlet_id.
     */
    @SerializedName(value = "outlet_id")
    private Long outletId;

    public List<Category> getCategories() {
        return categories;
    }

    public List<Product> getProducts() {
        return products;
    }

    public List<OutletProductMapping> getOutletProductMapping() {
        return outletProductMapping;
    }

    public List<ProductCategoryMapping> getProductCategoryMapping() {
        return productCategoryMapping;
    }

    public List<ProductAttribute> getProductAttributes() {
        return productAttributes;
    }

    public List<ProductAttributeGroup> getProductAttributeGroup() {
        return productAttributeGroup;
    }

    public List<ProductAttributeMapping> getProductAttributeMapping() {
        return productAttributeMapping;
    }

    public Long getOutletId() {
        return outletId;
    }
}
