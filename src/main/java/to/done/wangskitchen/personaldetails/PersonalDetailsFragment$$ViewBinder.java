/*
 * Attaches PersonalDetailsFragment's fields and click handlers to the views of an inflated layout.
 * bind looks up each view by id in source, casts it to the field's type and stores it on the
 * target, and it gives three views debounced click listeners that call onProceed, addAddress and
 * editDetails. unbind clears the same fields again. bind must run before the fragment touches any
 * bound field, and the fields are null after unbind.
 */
package to.done.wangskitchen.personaldetails;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import to.done.wangskitchen.R;

/**
 * The type parameter lets this binder serve PersonalDetailsFragment and any subclass, since it
 * only touches fields and methods that fragment declares.
 */
public class PersonalDetailsFragment$$ViewBinder<T extends PersonalDetailsFragment> implements ViewBinder<T> {
  /**
   * findRequiredView fails with an error that quotes the given description when an id is absent
   * from source, and castView does the same when the view is not of the field's type, so a layout
   * lacking any of these ids stops binding at that point.
   */
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_phone_no, "field 'edtPhoneNo'");
    target.edtPhoneNo = finder.castView(view, R.id.edt_phone_no, "field 'edtPhoneNo'");
    view = finder.findRequiredView(source, R.id.edt_username, "field 'edtUsername'");
    target.edtUsername = finder.castView(view, R.id.edt_username, "field 'edtUsername'");
    view = finder.findRequiredView(source, R.id.edt_email, "field 'edtEmail'");
    target.edtEmail = finder.castView(view, R.id.edt_email, "field 'edtEmail'");
    view = finder.findRequiredView(source, R.id.float_edt_phone_no, "field 'floatEdtPhoneNo'");
    target.floatEdtPhoneNo = finder.castView(view, R.id.float_edt_phone_no, "field 'floatEdtPhoneNo'");
    view = finder.findRequiredView(source, R.id.float_edt_username, "field 'floatEdtUsername'");
    target.floatEdtUsername = finder.castView(view, R.id.float_edt_username, "field 'floatEdtUsername'");
    view = finder.findRequiredView(source, R.id.float_edt_email, "field 'floatEdtEmail'");
    target.floatEdtEmail = finder.castView(view, R.id.float_edt_email, "field 'floatEdtEmail'");
    view = finder.findRequiredView(source, R.id.tv_phone_no, "field 'tvPhoneNo'");
    target.tvPhoneNo = finder.castView(view, R.id.tv_phone_no, "field 'tvPhoneNo'");
    // One lookup serves both the field and the click handler, so the description names both; the
    // listener must be set on view before the next lookup reassigns that variable.
    view = finder.findRequiredView(source, R.id.tv_confirm_address, "field 'tvConfirmAddress' and method 'onProceed'");
    target.tvConfirmAddress = finder.castView(view, R.id.tv_confirm_address, "field 'tvConfirmAddress'");
    // The debouncing listener passes on only the first of several clicks that arrive in quick
    // succession, so a double tap does not run onProceed twice.
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.onProceed(v);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_email, "field 'tvEmail'");
    target.tvEmail = finder.castView(view, R.id.tv_email, "field 'tvEmail'");
    view = finder.findRequiredView(source, R.id.tv_user_name, "field 'tvUserName'");
    target.tvUserName = finder.castView(view, R.id.tv_user_name, "field 'tvUserName'");
    view = finder.findRequiredView(source, R.id.ll_fill_details, "field 'llFillDetails'");
    target.llFillDetails = finder.castView(view, R.id.ll_fill_details, "field 'llFillDetails'");
    view = finder.findRequiredView(source, R.id.rel_display_details, "field 'relDisplayDetails'");
    target.relDisplayDetails = finder.castView(view, R.id.rel_display_details, "field 'relDisplayDetails'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.ll_deliver_container, "field 'relDeliverContainer'");
    target.relDeliverContainer = finder.castView(view, R.id.ll_deliver_container, "field 'relDeliverContainer'");
    view = finder.findRequiredView(source, R.id.ll_takeaway_container, "field 'relTakeAwayContainer'");
    target.relTakeAwayContainer = finder.castView(view, R.id.ll_takeaway_container, "field 'relTakeAwayContainer'");
    view = finder.findRequiredView(source, R.id.rel_deliver_option, "field 'relDeliverOption'");
    target.relDeliverOption = finder.castView(view, R.id.rel_deliver_option, "field 'relDeliverOption'");
    view = finder.findRequiredView(source, R.id.add_address, "field 'addAddress' and method 'addAddress'");
    target.addAddress = finder.castView(view, R.id.add_address, "field 'addAddress'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.addAddress(v);
        }
      });
    view = finder.findRequiredView(source, R.id.lv_address, "field 'lvAddress'");
    target.lvAddress = finder.castView(view, R.id.lv_address, "field 'lvAddress'");
    view = finder.findRequiredView(source, R.id.tv_outlet_address, "field 'tvOutletAddress'");
    target.tvOutletAddress = finder.castView(view, R.id.tv_outlet_address, "field 'tvOutletAddress'");
    view = finder.findRequiredView(source, R.id.tv_pickup_time, "field 'tvPickuptime'");
    target.tvPickuptime = finder.castView(view, R.id.tv_pickup_time, "field 'tvPickuptime'");
    view = finder.findRequiredView(source, R.id.add_pickup_time, "field 'addPickupTime'");
    target.addPickupTime = finder.castView(view, R.id.add_pickup_time, "field 'addPickupTime'");
    view = finder.findRequiredView(source, R.id.tv_deliver_time, "field 'tvDelivertime'");
    target.tvDelivertime = finder.castView(view, R.id.tv_deliver_time, "field 'tvDelivertime'");
    view = finder.findRequiredView(source, R.id.add_deliver_time, "field 'addDelivertime'");
    target.addDelivertime = finder.castView(view, R.id.add_deliver_time, "field 'addDelivertime'");
    // This id gets a click handler but no field, so unbind has nothing to clear for it.
    view = finder.findRequiredView(source, R.id.ic_edit_details, "method 'editDetails'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override public void doClick(View v) {
          target.editDetails(v);
        }
      });
  }
  /**
   * Clears each of the 23 fields that bind assigned, so the fragment holds no views once its view
   * tree is gone; the click listeners stay on the views themselves and are not removed here.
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
