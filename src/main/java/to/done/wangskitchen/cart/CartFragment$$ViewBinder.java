/*
 * Connects the cart views of a fragment's layout to its fields: bind finds each id in source and
 * stores the view, cast to the field's type, in the same-named field, and unbind sets those fields
 * back to null. Because T is bounded by CartFragment rather than fixed to it, a subclass's binder
 * can hand its own target to this one.
 */
package to.done.wangskitchen.cart;

import android.view.View;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

/**
 * Binds the twelve cart views of the product pager layout; ProductPagerFragment's binder extends
 * this one and calls it first.
 */
public class CartFragment$$ViewBinder<T extends CartFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * Every lookup here is required, so bind throws on the first id missing from source or the first
   * view of the wrong type, and the fields after it stay unset. The layout must therefore hold all
   * of these ids, including the sliding panel and the list.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // Each quoted name is used only in the error message when that id's lookup or cast fails.
    view = finder.findRequiredView(source, R.id.rel_cart, "field 'relCartQtyView'");
    target.relCartQtyView = finder.castView(view, R.id.rel_cart, "field 'relCartQtyView'");
    view = finder.findRequiredView(source, R.id.tv_bottom_bar_total_quantity, "field 'tvBottomBarTotalQuantity'");
    target.tvBottomBarTotalQuantity = finder.castView(view, R.id.tv_bottom_bar_total_quantity, "field 'tvBottomBarTotalQuantity'");
    view = finder.findRequiredView(source, R.id.tv_bottom_bar_rupee, "field 'tvBottomBarRupee'");
    target.tvBottomBarRupee = finder.castView(view, R.id.tv_bottom_bar_rupee, "field 'tvBottomBarRupee'");
    view = finder.findRequiredView(source, R.id.tv_bottom_bar_total_cost, "field 'tvBottomBarTotalCost'");
    target.tvBottomBarTotalCost = finder.castView(view, R.id.tv_bottom_bar_total_cost, "field 'tvBottomBarTotalCost'");
    view = finder.findRequiredView(source, R.id.tv_your_cart, "field 'tvYourCart'");
    target.tvYourCart = finder.castView(view, R.id.tv_your_cart, "field 'tvYourCart'");
    view = finder.findRequiredView(source, R.id.rel_no_item, "field 'relNoItems'");
    target.relNoItems = finder.castView(view, R.id.rel_no_item, "field 'relNoItems'");
    view = finder.findRequiredView(source, R.id.tv_checkout, "field 'tvCheckout'");
    target.tvCheckout = finder.castView(view, R.id.tv_checkout, "field 'tvCheckout'");
    view = finder.findRequiredView(source, R.id.tv_cart_total, "field 'tvCartTotal'");
    target.tvCartTotal = finder.castView(view, R.id.tv_cart_total, "field 'tvCartTotal'");
    view = finder.findRequiredView(source, R.id.cart_list, "field 'cartListView'");
    target.cartListView = finder.castView(view, R.id.cart_list, "field 'cartListView'");
    view = finder.findRequiredView(source, R.id.sliding_layout, "field 'slidingUpPanelLayout'");
    target.slidingUpPanelLayout = finder.castView(view, R.id.sliding_layout, "field 'slidingUpPanelLayout'");
    view = finder.findRequiredView(source, R.id.tv_order_msg, "field 'tvOrderMsg'");
    target.tvOrderMsg = finder.castView(view, R.id.tv_order_msg, "field 'tvOrderMsg'");
    view = finder.findRequiredView(source, R.id.cart_footer, "field 'cartFooter'");
    target.cartFooter = finder.castView(view, R.id.cart_footer, "field 'cartFooter'");
  }

  /**
   * Only the fields set in bind are cleared. After this the fragment no longer refers to the
   * views, and code that reads one of these fields before bind runs again gets null.
   */
  @Override public void unbind(T target) {
    target.relCartQtyView = null;
    target.tvBottomBarTotalQuantity = null;
    target.tvBottomBarRupee = null;
    target.tvBottomBarTotalCost = null;
    target.tvYourCart = null;
    target.relNoItems = null;
    target.tvCheckout = null;
    target.tvCartTotal = null;
    target.cartListView = null;
    target.slidingUpPanelLayout = null;
    target.tvOrderMsg = null;
    target.cartFooter = null;
  }
}
