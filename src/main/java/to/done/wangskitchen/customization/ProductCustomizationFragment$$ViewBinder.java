/*
 * Connects the customization screen's views to fields on the fragment and routes four button taps
 * to its handler methods. bind fills three fields from the source view and attaches one listener
 * per button, and unbind clears only those fields. Each listener keeps the fragment and forwards
 * its click to one fragment method. Because the listeners extend DebouncingOnClickListener, a
 * rapid burst of taps produces a single call instead of several.
 */
package to.done.wangskitchen.customization;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.wangskitchen.R;

public class ProductCustomizationFragment$$ViewBinder<T extends ProductCustomizationFragment> implements ButterKnife.ViewBinder<T> {
   public ProductCustomizationFragment$$ViewBinder() {
   }

   @Override
   public void bind(ButterKnife.Finder finder, T fragment, Object source) {
      // findRequiredView throws if the id is missing from source, and uses the quoted field text
      // in its message. castView then casts the found view to the field's declared type.
      fragment.exLstProductCustomization = finder.castView(finder.findRequiredView(source, R.id.ex_lst_product_customization, "field 'exLstProductCustomization'"), R.id.ex_lst_product_customization, "field 'exLstProductCustomization'");
      fragment.edtProductComments = finder.castView(finder.findRequiredView(source, R.id.edt_product_comments, "field 'edtProductComments'"), R.id.edt_product_comments, "field 'edtProductComments'");
      fragment.txtQuantityVal = finder.castView(finder.findRequiredView(source, R.id.tv_product_qty, "field 'txtQuantityVal'"), R.id.tv_product_qty, "field 'txtQuantityVal'");
      ((View)finder.findRequiredView(source, R.id.tv_add, "method 'addBtn'")).setOnClickListener(new AddClickListener(this, fragment));
      ((View)finder.findRequiredView(source, R.id.tv_cancel, "method 'cancelBtn'")).setOnClickListener(new CancelClickListener(this, fragment));
      ((View)finder.findRequiredView(source, R.id.img_cart_minus, "method 'decreaseQuantity'")).setOnClickListener(new MinusClickListener(this, fragment));
      ((View)finder.findRequiredView(source, R.id.img_cart_plus, "method 'increaseQuantity'")).setOnClickListener(new PlusClickListener(this, fragment));
   }

   @Override
   public void unbind(T fragment) {
      // Only the bound fields are cleared here. The click listeners stay attached to their views
      // and still hold the fragment until those views are discarded.
      fragment.exLstProductCustomization = null;
      fragment.edtProductComments = null;
      fragment.txtQuantityVal = null;
   }

   /**
    * Each listener stores the binder and the fragment. Its doClick body is one forwarding call,
    * and the debouncing base class decides whether that call runs.
    */
   static class AddClickListener extends DebouncingOnClickListener {
      final ProductCustomizationFragment$$ViewBinder binder;
      final ProductCustomizationFragment fragment;

      AddClickListener(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
         this.binder = binder;
         this.fragment = fragment;
      }

      @Override
      public void doClick(View view) {
         this.fragment.addBtn(view);
      }
   }

   static class CancelClickListener extends DebouncingOnClickListener {
      final ProductCustomizationFragment$$ViewBinder binder;
      final ProductCustomizationFragment fragment;

      CancelClickListener(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
         this.binder = binder;
         this.fragment = fragment;
      }

      @Override
      public void doClick(View view) {
         this.fragment.cancelBtn(view);
      }
   }

   static class MinusClickListener extends DebouncingOnClickListener {
      final ProductCustomizationFragment$$ViewBinder binder;
      final ProductCustomizationFragment fragment;

      MinusClickListener(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
         this.binder = binder;
         this.fragment = fragment;
      }

      @Override
      public void doClick(View view) {
         this.fragment.decreaseQuantity();
      }
   }

   static class PlusClickListener extends DebouncingOnClickListener {
      final ProductCustomizationFragment$$ViewBinder binder;
      final ProductCustomizationFragment fragment;

      PlusClickListener(ProductCustomizationFragment$$ViewBinder binder, ProductCustomizationFragment fragment) {
         this.binder = binder;
         this.fragment = fragment;
      }

      @Override
      public void doClick(View view) {
         this.fragment.increaseQuantity();
      }
   }
}
