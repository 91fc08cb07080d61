/*
 * Binds the single text view of a spinner row, found by the addressText id, to the holder's
 * txt_name field and casts it. unbind sets that field back to null.
 */
package to.done.wangskitchen.personaldetails;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class SubareaAdapterChildViewHolder$$ViewBinder<T extends SubareaAdapterChildViewHolder> implements ViewBinder<T> {
  @Override public void bind(Finder finder, T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.addressText, "field 'txt_name'");
    target.txt_name = finder.castView(view, R.id.addressText, "field 'txt_name'");
  }

  @Override public void unbind(T target) {
    target.txt_name = null;
  }
}
