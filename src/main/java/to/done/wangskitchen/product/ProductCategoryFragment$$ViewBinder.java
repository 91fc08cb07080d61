/*
 * Binds the lv_category view from a layout into the fragment's lvCategory field and sets it back
 * to null on unbind. findRequiredView throws when that id is absent.
 */
package to.done.wangskitchen.product;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class ProductCategoryFragment$$ViewBinder<T extends ProductCategoryFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_category, "field 'lvCategory'");
    target.lvCategory = finder.castView(view, R.id.lv_category, "field 'lvCategory'");
  }

  @Override public void unbind(T target) {
    target.lvCategory = null;
  }
}
