/*
 * Fills a ChildViewHolder's fields by finding each bound id in the source view and casting it to
 * the field's type, and sets them all back to null in unbind. Only the radio button is looked up
 * as required, so if it is missing the lookup fails with a message naming the field. The other
 * lookups are optional and may give null.
 */
package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.ButterKnife;

public class ProductCustomizationAdapter$ChildViewHolder$$ViewBinder<T extends to.done.wangskitchen.customization.ProductCustomizationAdapter.ChildViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each pair of steps finds a view by id and then casts it. The quoted text names the field in
    // any error message.
    view = finder.findOptionalView(source, to.done.wangskitchen.R.id.product_customization_child, null);
    target.productCustomizationChild = finder.castView(view, to.done.wangskitchen.R.id.product_customization_child, "field 'productCustomizationChild'");
    view = finder.findOptionalView(source, to.done.wangskitchen.R.id.tv_product_customization_name, null);
    target.tvProdCustName = finder.castView(view, to.done.wangskitchen.R.id.tv_product_customization_name, "field 'tvProdCustName'");
    view = finder.findOptionalView(source, to.done.wangskitchen.R.id.tv_product_customization_price, null);
    target.tvProdCustPrice = finder.castView(view, to.done.wangskitchen.R.id.tv_product_customization_price, "field 'tvProdCustPrice'");
    view = finder.findRequiredView(source, to.done.wangskitchen.R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    target.viewCustomizationRadioBox = finder.castView(view, to.done.wangskitchen.R.id.img_customization_radio_box, "field 'viewCustomizationRadioBox'");
    view = finder.findOptionalView(source, to.done.wangskitchen.R.id.img_customization_check_box, null);
    target.viewCustomizationCheckBox = finder.castView(view, to.done.wangskitchen.R.id.img_customization_check_box, "field 'viewCustomizationCheckBox'");
  }

  @Override public void unbind(T target) {
    // Clearing every field stops the holder from keeping references to the row's views.
    target.productCustomizationChild = null;
    target.tvProdCustName = null;
    target.tvProdCustPrice = null;
    target.viewCustomizationRadioBox = null;
    target.viewCustomizationCheckBox = null;
  }
}
