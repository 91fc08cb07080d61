package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the add button that forwards to addBtn.
 */
class ProductCustomizationFragment$$ViewBinder$1 extends DebouncingOnClickListener {
   final ProductCustomizationFragment$$ViewBinder binder;
   final ProductCustomizationFragment fragment;

   ProductCustomizationFragment$$ViewBinder$1(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.addBtn(view);
   }
}
