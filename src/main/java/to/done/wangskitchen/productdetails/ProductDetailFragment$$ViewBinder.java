/*
 * Connects a ProductDetailFragment to its inflated layout. bind requires the customization list
 * and stores it in the fragment's field, then attaches click listeners to the add and cancel views
 * that call addBtn and cancelBtn. unbind clears only the list field and leaves the listeners on
 * their views.
 */
package to.done.wangskitchen.productdetails;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.ButterKnife.Finder;
import butterknife.internal.DebouncingOnClickListener;

import to.done.wangskitchen.R;

public class ProductDetailFragment$$ViewBinder<T extends ProductDetailFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
    target.exLstProductCustomization = finder.castView(view, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
    view = finder.findRequiredView(source, R.id.tv_add, "method 'addBtn'");
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap on add runs addBtn only once.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.addBtn(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelBtn'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View p0) {
          target.cancelBtn(p0);
        }
      });
  }

  @Override public void unbind(T target) {
    target.exLstProductCustomization = null;
  }
}
