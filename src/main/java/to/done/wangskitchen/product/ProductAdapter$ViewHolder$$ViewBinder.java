/*
 * Looks up each view of a product row by its resource id and stores it in the matching field of
 * ProductAdapter.ViewHolder, then clears those fields again in unbind. bind goes through
 * ButterKnife's Finder, where findRequiredView throws if the row has no view with that id and
 * castView converts the found View to the field's declared type. unbind nulls the same seventeen
 * fields that bind sets.
 */
package to.done.wangskitchen.product;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

/**
 * ButterKnife.bind in the holder's constructor reaches this binder, passing the inflated row view
 * as source.
 */
public class ProductAdapter$ViewHolder$$ViewBinder<T extends ProductAdapter.ViewHolder> implements ViewBinder<T> {
  /**
   * Each field is a lookup followed by an assignment, in the order the holder declares them; the
   * quoted text names the field only for the error raised when a lookup or cast fails.
   */
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.img_pa_veg, "field 'imgVeg'");
    target.imgVeg = finder.castView(view, R.id.img_pa_veg, "field 'imgVeg'");
    view = finder.findRequiredView(source, R.id.img_pa_nonveg, "field 'imgNonVeg'");
    target.imgNonVeg = finder.castView(view, R.id.img_pa_nonveg, "field 'imgNonVeg'");
    view = finder.findRequiredView(source, R.id.img_pa_spicy, "field 'imgSpicy'");
    target.imgSpicy = finder.castView(view, R.id.img_pa_spicy, "field 'imgSpicy'");
    view = finder.findRequiredView(source, R.id.img_pa_other, "field 'imgOther'");
    target.imgOther = finder.castView(view, R.id.img_pa_other, "field 'imgOther'");
    view = finder.findRequiredView(source, R.id.tv_pa_one, "field 'tvProductAttributeOne'");
    target.tvProductAttributeOne = finder.castView(view, R.id.tv_pa_one, "field 'tvProductAttributeOne'");
    view = finder.findRequiredView(source, R.id.tv_pa_two, "field 'tvProductAttributeTwo'");
    target.tvProductAttributeTwo = finder.castView(view, R.id.tv_pa_two, "field 'tvProductAttributeTwo'");
    view = finder.findRequiredView(source, R.id.tv_product_name, "field 'productName'");
    target.productName = finder.castView(view, R.id.tv_product_name, "field 'productName'");
    view = finder.findRequiredView(source, R.id.tv_product_price, "field 'productPrice'");
    target.productPrice = finder.castView(view, R.id.tv_product_price, "field 'productPrice'");
    view = finder.findRequiredView(source, R.id.tv_product_qty, "field 'productQty'");
    target.productQty = finder.castView(view, R.id.tv_product_qty, "field 'productQty'");
    view = finder.findRequiredView(source, R.id.tv_product_desc, "field 'productDescription'");
    target.productDescription = finder.castView(view, R.id.tv_product_desc, "field 'productDescription'");
    view = finder.findRequiredView(source, R.id.img_plus, "field 'imgPlus'");
    target.imgPlus = finder.castView(view, R.id.img_plus, "field 'imgPlus'");
    view = finder.findRequiredView(source, R.id.img_minus, "field 'imgMinus'");
    target.imgMinus = finder.castView(view, R.id.img_minus, "field 'imgMinus'");
    view = finder.findRequiredView(source, R.id.img_product, "field 'imgProduct'");
    target.imgProduct = finder.castView(view, R.id.img_product, "field 'imgProduct'");
    // gradientView, viewOne and viewTwo are declared as plain View in the holder, so the found
    // view is assigned without a cast.
    view = finder.findRequiredView(source, R.id.gradient_view, "field 'gradientView'");
    target.gradientView = view;
    view = finder.findRequiredView(source, R.id.view_one, "field 'viewOne'");
    target.viewOne = view;
    view = finder.findRequiredView(source, R.id.view_two, "field 'viewTwo'");
    target.viewTwo = view;
    view = finder.findRequiredView(source, R.id.tv_product_stock, "field 'tvProductStock'");
    target.tvProductStock = finder.castView(view, R.id.tv_product_stock, "field 'tvProductStock'");
  }

  /**
   * Drops the holder's references to the row's views; the views themselves are left as they are.
   */
  @Override public void unbind(T target) {
    target.imgVeg = null;
    target.imgNonVeg = null;
    target.imgSpicy = null;
    target.imgOther = null;
    target.tvProductAttributeOne = null;
    target.tvProductAttributeTwo = null;
    target.productName = null;
    target.productPrice = null;
    target.productQty = null;
    target.productDescription = null;
    target.imgPlus = null;
    target.imgMinus = null;
    target.imgProduct = null;
    target.gradientView = null;
    target.viewOne = null;
    target.viewTwo = null;
    target.tvProductStock = null;
  }
}
