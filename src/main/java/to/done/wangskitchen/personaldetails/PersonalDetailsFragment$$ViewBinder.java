package to.done.wangskitchen.personaldetails;

import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import to.done.lib.ui.FloatingLabelEditText;
import to.done.lib.ui.FontEditText;
import to.done.lib.ui.FontTextView;
import to.done.wangskitchen.R;

/**
 * Binds each annotated field to its view by id and wires click handlers for onProceed, addAddress
 * and editDetails. A missing id makes findRequiredView fail with the quoted description.
 */
public class PersonalDetailsFragment$$ViewBinder<T extends PersonalDetailsFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.edt_phone_no, "field 'edtPhoneNo'");
    target.edtPhoneNo = (FontEditText) finder.castView(view, R.id.edt_phone_no, "field 'edtPhoneNo'");
    view = (View) finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'");
    target.edtUsername = (FontEditText) finder.castView(view, R.id.edt_username, "field 'edtUsername'");
    view = (View) finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = (FontEditText) finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    view = (View) finder.findRequiredView(source, R.id.float_edt_phone_no, "field 'floatEdtPhoneNo'");
    target.floatEdtPhoneNo = (FloatingLabelEditText) finder.castView(view, R.id.float_edt_phone_no, "field 'floatEdtPhoneNo'");
    view = (View) finder.findRequiredView(source, R.id.float_edt_username, "field 'floatEdtUsername'");
    target.floatEdtUsername = (FloatingLabelEditText) finder.castView(view, R.id.float_edt_username, "field 'floatEdtUsername'");
    view = (View) finder.findRequiredView(source, R.id.float_edt_email, "field 'floatEdtEmail'");
    target.floatEdtEmail = (FloatingLabelEditText) finder.castView(view, R.id.float_edt_email, "field 'floatEdtEmail'");
    view = (View) finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'");
    target.tvPhoneNo = (FontTextView) finder.castView(view, R.id.tv_phone_no, "field 'tvPhoneNo'");
    view = (View) finder.findRequiredView(source, R.id.tv_confirm_address, "field 'tvConfirmAddress' and method 'onProceed'");
    target.tvConfirmAddress = (FontTextView) finder.castView(view, R.id.tv_confirm_address, "field 'tvConfirmAddress'");
    // The debouncing listener ignores further clicks that arrive before the current one is
    // handled, so a double tap does not send checkOrder twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onProceed(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = (FontTextView) finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = (View) finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = (FontTextView) finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = (View) finder.findRequiredView(source, R.id.ll_fill_details, "field 'llFillDetails'");
    target.llFillDetails = (LinearLayout) finder.castView(view, R.id.ll_fill_details, "field 'llFillDetails'");
    view = (View) finder.findRequiredView(source, R.id.rel_display_details, "field 'relDisplayDetails'");
    target.relDisplayDetails = (RelativeLayout) finder.castView(view, R.id.rel_display_details, "field 'relDisplayDetails'");
    view = (View) finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = (TabLayout) finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = (View) finder.findRequiredView(source, R.id.ll_deliver_container, "field 'relDeliverContainer'");
    target.relDeliverContainer = (LinearLayout) finder.castView(view, R.id.ll_deliver_container, "field 'relDeliverContainer'");
    view = (View) finder.findRequiredView(source, R.id.ll_takeaway_container, "field 'relTakeAwayContainer'");
    target.relTakeAwayContainer = (LinearLayout) finder.castView(view, R.id.ll_takeaway_container, "field 'relTakeAwayContainer'");
    view = (View) finder.findRequiredView(source, R.id.rel_deliver_option, "field 'relDeliverOption'");
    target.relDeliverOption = (RelativeLayout) finder.castView(view, R.id.rel_deliver_option, "field 'relDeliverOption'");
    view = (View) finder.findRequiredView(source, R.id.add_address, "field 'addAddress' and method 'addAddress'");
    target.addAddress = (FontTextView) finder.castView(view, R.id.add_address, "field 'addAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.addAddress(v);
        }
      });
    view = (View) finder.findRequiredView(source, R.id.lv_address, "field 'lvAddress'");
    target.lvAddress = (ListView) finder.castView(view, R.id.lv_address, "field 'lvAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_outlet_address, "field 'tvOutletAddress'");
    target.tvOutletAddress = (FontTextView) finder.castView(view, R.id.tv_outlet_address, "field 'tvOutletAddress'");
    view = (View) finder.findRequiredView(source, R.id.tv_pickup_time, "field 'tvPickuptime'");
    target.tvPickuptime = (FontTextView) finder.castView(view, R.id.tv_pickup_time, "field 'tvPickuptime'");
    view = (View) finder.findRequiredView(source, R.id.add_pickup_time, "field 'addPickupTime'");
    target.addPickupTime = (FontTextView) finder.castView(view, R.id.add_pickup_time, "field 'addPickupTime'");
    view = (View) finder.findRequiredView(source, R.id.tv_deliver_time, "field 'tvDelivertime'");
    target.tvDelivertime = (FontTextView) finder.castView(view, R.id.tv_deliver_time, "field 'tvDelivertime'");
    view = (View) finder.findRequiredView(source, R.id.add_deliver_time, "field 'addDelivertime'");
    target.addDelivertime = (FontTextView) finder.castView(view, R.id.add_deliver_time, "field 'addDelivertime'");
    // This view is not stored in a field, so only its click handler is attached, and unbind has
    // nothing to clear for it.
    view = (View) finder.findRequiredView(source, R.id.ic_edit_details, "method 'editDetails'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.editDetails(v);
        }
      });
  }
  /**
   * Only view fields are nulled. Listeners stay on the views, and non-view state such as user,
   * cart and selection is left unchanged.
   */
  @Override public void unbind(T target) {
    target.edtPhoneNo = null;
    target.edtUsername = null;
    target.edtEmail = null;
    target.floatEdtPhoneNo = null;
    target.floatEdtUsername = null;
    target.floatEdtEmail = null;
    target.tvPhoneNo = null;
    target.tvConfirmAddress = null;
    target.tvEmail = null;
    target.tvUserName = null;
    target.llFillDetails = null;
    target.relDisplayDetails = null;
    target.tabLayout = null;
    target.relDeliverContainer = null;
    target.relTakeAwayContainer = null;
    target.relDeliverOption = null;
    target.addAddress = null;
    target.lvAddress = null;
    target.tvOutletAddress = null;
    target.tvPickuptime = null;
    target.addPickupTime = null;
    target.tvDelivertime = null;
    target.addDelivertime = null;
  }
}
