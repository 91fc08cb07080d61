/*
 * Ties a cart row's holder to the views of its row: bind finds each view by id inside source and
 * stores it, cast to the field's type, in the holder's matching field, and unbind clears those
 * fields again. The holder's view fields are assigned only here, so bind must run before the
 * holder is used.
 */
package to.done.wangskitchen.cart;

import android.view.View;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

/**
 * Looks up the eight cart row views by id; each must be in cart_item.
 */
public class CartAdapter$ViewHolder$$ViewBinder<T extends CartAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws when source lacks the id, and castView throws when the view is not of
   * the field's type, so a layout change shows up on the first bind rather than later as a null or
   * wrong-typed field.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The quoted field name is used only in the error message of a failed lookup or cast.
    view = finder.findRequiredView(source, R.id.tv_cart_product_name, "field 'tvProductName'");
    target.tvProductName = finder.castView(view, R.id.tv_cart_product_name, "field 'tvProductName'");
    view = finder.findRequiredView(source, R.id.tv_cart_product_desc, "field 'tvProductDesc'");
    target.tvProductDesc = finder.castView(view, R.id.tv_cart_product_desc, "field 'tvProductDesc'");
    view = finder.findRequiredView(source, R.id.tv_cart_product_price, "field 'tvProductPrice'");
    target.tvProductPrice = finder.castView(view, R.id.tv_cart_product_price, "field 'tvProductPrice'");
    view = finder.findRequiredView(source, R.id.tv_cart_product_total_price, "field 'tvProductTotalPrice'");
    target.tvProductTotalPrice = finder.castView(view, R.id.tv_cart_product_total_price, "field 'tvProductTotalPrice'");
    view = finder.findRequiredView(source, R.id.tv_cart_product_qty, "field 'tvProductQuantity'");
    target.tvProductQuantity = finder.castView(view, R.id.tv_cart_product_qty, "field 'tvProductQuantity'");
    view = finder.findRequiredView(source, R.id.img_cart_plus, "field 'imgPlus'");
    target.imgPlus = finder.castView(view, R.id.img_cart_plus, "field 'imgPlus'");
    view = finder.findRequiredView(source, R.id.img_cart_minus, "field 'imgMinus'");
    target.imgMinus = finder.castView(view, R.id.img_cart_minus, "field 'imgMinus'");
    view = finder.findRequiredView(source, R.id.img_cart_delete, "field 'imgDelete'");
    target.imgDelete = finder.castView(view, R.id.img_cart_delete, "field 'imgDelete'");
  }

  /**
   * Nulls all eight view fields of the holder.
   */
  @Override public void unbind(T target) {
    target.tvProductName = null;
    target.tvProductDesc = null;
    target.tvProductPrice = null;
    target.tvProductTotalPrice = null;
    target.tvProductQuantity = null;
    target.imgPlus = null;
    target.imgMinus = null;
    target.imgDelete = null;
  }
}
