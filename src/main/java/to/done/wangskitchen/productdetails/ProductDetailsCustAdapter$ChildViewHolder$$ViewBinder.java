/*
 * Fills a ChildViewHolder's fields from one child row view, casting each found view to its field's
 * type, and unbind sets all five fields back to null. Only the radio button is required, so a row
 * without it fails as soon as the holder is built. The other four lookups are optional, and a
 * missing view leaves its field null. ProductDetailsCustAdapter.getChildView uses all five fields
 * without null checks, so the child layout must contain every id.
 */
package to.done.wangskitchen.productdetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import to.done.wangskitchen.R;

public class ProductDetailsCustAdapter$ChildViewHolder$$ViewBinder<T extends ProductDetailsCustAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findOptionalView(source, R.id.product_customization_child, null);
    target.productCustomizationChild = finder.castView(view, R.id.product_customization_child, "field 'productCustomizationChild'");
    view = finder.findOptionalView(source, R.id.tv_product_customization_name, null);
    target.tvProdCustName = finder.castView(view, R.id.tv_product_customization_name, "field 'tvProdCustName'");
    view = finder.findOptionalView(source, R.id.tv_product_customization_price, null);
    target.tvProdCustPrice = finder.castView(view, R.id.tv_product_customization_price, "field 'tvProdCustPrice'");
    view = finder.findRequiredView(source, R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    target.viewCustomizationRadioBox = finder.castView(view, R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    view = finder.findOptionalView(source, R.id.img_customization_check_box, null);
    target.viewCustomizationCheckBox = finder.castView(view, R.id.img_customization_check_box, "field 'viewCustomizationCheckBox'");
  }

  @Override public void unbind(T target) {
    target.productCustomizationChild = null;
    target.tvProdCustName = null;
    target.tvProdCustPrice = null;
    target.viewCustomizationRadioBox = null;
    target.viewCustomizationCheckBox = null;
  }
}
