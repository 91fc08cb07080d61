/*
 * Binds a GroupViewHolder to one group row. The category title view is required, so a row without
 * it fails when the holder is built. unbind clears the field.
 */
package to.done.wangskitchen.productdetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;

import to.done.wangskitchen.R;

public class ProductDetailsCustAdapter$GroupViewHolder$$ViewBinder<T extends ProductDetailsCustAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
    target.tvProductCustomizatonCategory = finder.castView(view, R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
  }

  @Override public void unbind(T target) {
    target.tvProductCustomizatonCategory = null;
  }
}
