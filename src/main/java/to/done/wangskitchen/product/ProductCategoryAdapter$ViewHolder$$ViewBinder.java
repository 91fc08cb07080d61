/*
 * Finds the category row's image and name views by resource id and stores them in
 * ProductCategoryAdapter.ViewHolder, throwing if either view is absent; unbind nulls both fields
 * again.
 */
package to.done.wangskitchen.product;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class ProductCategoryAdapter$ViewHolder$$ViewBinder<T extends ProductCategoryAdapter.ViewHolder> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.category_image, "field 'categoryImage'");
    target.categoryImage = finder.castView(view, R.id.category_image, "field 'categoryImage'");
    view = finder.findRequiredView(source, R.id.category_name, "field 'categoryName'");
    target.categoryName = finder.castView(view, R.id.category_name, "field 'categoryName'");
  }

  @Override public void unbind(T target) {
    target.categoryImage = null;
    target.categoryName = null;
  }
}
