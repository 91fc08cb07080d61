/*
 * Fills a GroupViewHolder's category text view from its id, treating that view as required so a
 * missing view fails with a message naming the field, and clears the field in unbind.
 */
package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.ButterKnife;

public class ProductCustomizationAdapter$GroupViewHolder$$ViewBinder<T extends to.done.wangskitchen.customization.ProductCustomizationAdapter.GroupViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, to.done.wangskitchen.R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
    target.tvProductCustomizatonCategory = finder.castView(view, to.done.wangskitchen.R.id.tv_product_customization_category, "field 'tvProductCustomizatonCategory'");
  }

  @Override public void unbind(T target) {
    // Stops the holder from keeping a reference to the header view.
    target.tvProductCustomizatonCategory = null;
  }
}
