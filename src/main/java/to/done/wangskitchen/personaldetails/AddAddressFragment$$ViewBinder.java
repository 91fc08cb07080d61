/*
 * Connects the add-address fragment's views to its fields and its add button to its save method.
 * bind looks up each view by id in the source, casts it to the field's type and stores it on the
 * target, then attaches a debouncing click listener that calls target.addAddress(). unbind sets
 * the same five fields back to null.
 */
package to.done.wangskitchen.personaldetails;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;
import butterknife.internal.DebouncingOnClickListener;

import to.done.wangskitchen.R;

public class AddAddressFragment$$ViewBinder<T extends AddAddressFragment> implements ViewBinder<T> {
  @Override public void bind(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.edt_address_1, "field 'edtAddressOne'");
    target.edtAddressOne = finder.castView(view, R.id.edt_address_1, "field 'edtAddressOne'");
    view = finder.findRequiredView(source, R.id.edt_address_2, "field 'edtAddressTwo'");
    target.edtAddressTwo = finder.castView(view, R.id.edt_address_2, "field 'edtAddressTwo'");
    view = finder.findRequiredView(source, R.id.edt_address_3, "field 'edtAddressThree'");
    target.edtAddressThree = finder.castView(view, R.id.edt_address_3, "field 'edtAddressThree'");
    view = finder.findRequiredView(source, R.id.edt_tag, "field 'edtTag'");
    target.edtTag = finder.castView(view, R.id.edt_tag, "field 'edtTag'");
    view = finder.findRequiredView(source, R.id.spn_out_subarea, "field 'spnOutletSubarea'");
    target.spnOutletSubarea = finder.castView(view, R.id.spn_out_subarea, "field 'spnOutletSubarea'");
    view = finder.findRequiredView(source, R.id.tv_add_address, "method 'addAddress'");
    // The debouncing listener drops repeated taps that arrive close together, so one press saves
    // the address once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override public void doClick(View p0) {
        target.addAddress();
      }
    });
  }

  /**
   * Only the field references are cleared here. The click listener stays attached to the button
   * view.
   */
  @Override public void unbind(T target) {
    target.edtAddressOne = null;
    target.edtAddressTwo = null;
    target.edtAddressThree = null;
    target.edtTag = null;
    target.spnOutletSubarea = null;
  }
}
