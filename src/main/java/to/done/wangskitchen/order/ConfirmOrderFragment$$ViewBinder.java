/*
 * Connects the confirm-order layout to a ConfirmOrderFragment. bind looks up each required view by
 * id and casts it into the matching fragment field. It also attaches debounced click listeners
 * that pass taps on the place-order and redeem-coupon views to the fragment. unbind clears the
 * fields again, so bind must run before the fragment touches those fields, and unbind releases
 * them along with the old view tree.
 */
package to.done.wangskitchen.order;

import android.view.View;
import android.widget.ListView;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.wangskitchen.R;

public class ConfirmOrderFragment$$ViewBinder<T extends ConfirmOrderFragment> implements ButterKnife.ViewBinder<T> {
  /**
   * findRequiredView throws with the description string when an id is not found in source, so
   * every id looked up here must exist in the inflated layout. The description only names the
   * field or method in that failure message.
   */
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'");
    target.tvPhoneNo = finder.castView(view, R.id.tv_phone_no, "field 'tvPhoneNo'");
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.tv_outlet_address, "field 'tvOutletAddress'");
    target.tvOutletAddress = finder.castView(view, R.id.tv_outlet_address, "field 'tvOutletAddress'");
    view = finder.findRequiredView(source, R.id.lv_order_details, "field 'lvOrderDetails'");
    target.lvOrderDetails = finder.castView(view, R.id.lv_order_details, "field 'lvOrderDetails'");
    view = finder.findRequiredView(source, R.id.tv_confirm_order_total_value, "field 'tvConfirmOrderTotalValue'");
    target.tvConfirmOrderTotalValue = finder.castView(view, R.id.tv_confirm_order_total_value, "field 'tvConfirmOrderTotalValue'");
    view = finder.findRequiredView(source, R.id.edt_coupon_code, "field 'edtCouponCode'");
    target.edtCouponCode = finder.castView(view, R.id.edt_coupon_code, "field 'edtCouponCode'");
    // One lookup serves both the field and the click handler, so the description names both.
    view = finder.findRequiredView(source, R.id.tv_place_order, "field 'tvPlaceOrder' and method 'placeOrder'");
    target.tvPlaceOrder = finder.castView(view, R.id.tv_place_order, "field 'tvPlaceOrder'");
    // The debouncing listener ignores a repeat click that arrives during its short lockout, which
    // keeps a quick double tap from calling placeOrder twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.placeOrder();
      }
    });
    // The redeem view gets only a listener and no field holds it, so unbind has nothing to clear
    // for it. The clicked view is passed through as the method argument.
    view = finder.findRequiredView(source, R.id.tv_redeem_coupon, "method 'redeemCoupon'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.redeemCoupon(p0);
      }
    });
  }

  /**
   * Only the fields are nulled; the listeners set in bind stay on the views.
   */
  @Override public void unbind(T target) {
    target.tvPhoneNo = null;
    target.tvEmail = null;
    target.tvUserName = null;
    target.tvAddress = null;
    target.tvOutletAddress = null;
    target.lvOrderDetails = null;
    target.tvConfirmOrderTotalValue = null;
    target.edtCouponCode = null;
    target.tvPlaceOrder = null;
  }
}
