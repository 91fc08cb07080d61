package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

/**
 * Debounced click handler for the minus image that forwards to decreaseQuantity.
 */
class ProductCustomizationFragment$$ViewBinder$3 extends DebouncingOnClickListener {
   final ProductCustomizationFragment$$ViewBinder binder;
   final ProductCustomizationFragment fragment;

   ProductCustomizationFragment$$ViewBinder$3(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
      this.binder = binder;
      this.fragment = fragment;
   }

   @Override
   public void doClick(View view) {
      this.fragment.decreaseQuantity();
   }
}
