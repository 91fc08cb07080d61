/*
 * Binds the three views of an address row, the tag text, the address text and the edit icon, to an
 * AddressAdapterViewHolder by id, casting each one to its field type. unbind sets the three fields
 * back to null.
 */
package to.done.wangskitchen.personaldetails;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class AddressAdapterViewHolder$$ViewBinder<T extends AddressAdapterViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_tag, "field 'tvTag'");
    target.tvTag = finder.castView(view, R.id.tv_tag, "field 'tvTag'");
    view = finder.findRequiredView(source, R.id.tv_address, "field 'tvAddress'");
    target.tvAddress = finder.castView(view, R.id.tv_address, "field 'tvAddress'");
    view = finder.findRequiredView(source, R.id.img_edit, "field 'imgEdit'");
    target.imgEdit = finder.castView(view, R.id.img_edit, "field 'imgEdit'");
  }

  @Override public void unbind(T target) {
    target.tvTag = null;
    target.tvAddress = null;
    target.imgEdit = null;
  }
}
