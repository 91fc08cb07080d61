/*
 * Binds the product list, the header grid and the no-products text view of a layout into
 * ProductFragment's fields, and nulls all three on unbind. Each lookup is required, so the layout
 * must contain all three ids even though only one list is shown at a time.
 */
package to.done.wangskitchen.product;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class ProductFragment$$ViewBinder<T extends ProductFragment> implements ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.lv_products, "field 'lvProduct'");
    target.lvProduct = finder.castView(view, R.id.lv_products, "field 'lvProduct'");
    view = finder.findRequiredView(source, R.id.gv_products, "field 'gvProduct'");
    target.gvProduct = finder.castView(view, R.id.gv_products, "field 'gvProduct'");
    view = finder.findRequiredView(source, R.id.tv_no_products, "field 'tvNoProducts'");
    target.tvNoProducts = finder.castView(view, R.id.tv_no_products, "field 'tvNoProducts'");
  }

  @Override public void unbind(T target) {
    target.lvProduct = null;
    target.gvProduct = null;
    target.tvNoProducts = null;
  }
}
