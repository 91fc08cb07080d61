package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the cancel button that forwards to cancelBtn.
 */
class ProductCustomizationFragment$$ViewBinder$2 extends DebouncingOnClickListener {
   final ProductCustomizationFragment$$ViewBinder binder;
   final ProductCustomizationFragment fragment;

   ProductCustomizationFragment$$ViewBinder$2(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.cancelBtn(view);
   }
}
