package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the plus image that forwards to increaseQuantity.
 */
class ProductCustomizationFragment$$ViewBinder$4 extends DebouncingOnClickListener {
   final ProductCustomizationFragment$$ViewBinder binder;
   final ProductCustomizationFragment fragment;

   ProductCustomizationFragment$$ViewBinder$4(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.increaseQuantity();
   }
}
