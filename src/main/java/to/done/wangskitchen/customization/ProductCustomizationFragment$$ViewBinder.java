package to.done.wangskitchen.customization;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

/**
 * Binds the fragment's annotated fields and click methods to views from its layout. Every view is
 * looked up with findRequiredView, so a layout that lacks any of these ids fails during binding.
 */
public class ProductCustomizationFragment$$ViewBinder<T extends ProductCustomizationFragment> implements ButterKnife.ViewBinder<T> {
   public ProductCustomizationFragment$$ViewBinder() {
   }

   @Override
   public void bind(ButterKnife.Finder finder, T fragment, Object source) {
      // Each view is looked up and then cast to the field's type, and the quoted field name is
      // used when either step fails.
      fragment.exLstProductCustomization = (ExpandableListView)finder.castView((View)finder.findRequiredView(source, R.id.ex_lst_product_customization, "field \'exLstProductCustomization\'"), R.id.ex_lst_product_customization, "field \'exLstProductCustomization\'");
      fragment.edtProductComments = (EditText)finder.castView((View)finder.findRequiredView(source, R.id.edt_product_comments, "field \'edtProductComments\'"), R.id.edt_product_comments, "field \'edtProductComments\'");
      fragment.txtQuantityVal = (TextView)finder.castView((View)finder.findRequiredView(source, R.id.tv_product_qty, "field \'txtQuantityVal\'"), R.id.tv_product_qty, "field \'txtQuantityVal\'");
      ((View)finder.findRequiredView(source, R.id.tv_add, "method \'addBtn\'")).setOnClickListener(new ProductCustomizationFragment$$ViewBinder$1(this, fragment));
      ((View)finder.findRequiredView(source, R.id.tv_cancel, "method \'cancelBtn\'")).setOnClickListener(new ProductCustomizationFragment$$ViewBinder$2(this, fragment));
      ((View)finder.findRequiredView(source, R.id.img_cart_minus, "method \'decreaseQuantity\'")).setOnClickListener(new ProductCustomizationFragment$$ViewBinder$3(this, fragment));
      ((View)finder.findRequiredView(source, R.id.img_cart_plus, "method \'increaseQuantity\'")).setOnClickListener(new ProductCustomizationFragment$$ViewBinder$4(this, fragment));
   }

   /**
    * Only the three view fields are cleared; the click listeners stay attached to their views.
    */
   @Override
   public void unbind(T fragment) {
      fragment.exLstProductCustomization = null;
      fragment.edtProductComments = null;
      fragment.txtQuantityVal = null;
   }
}
