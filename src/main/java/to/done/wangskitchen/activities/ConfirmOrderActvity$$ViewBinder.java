/*
 * Binds the toolbar field of ConfirmOrderActvity to the view with id R.id.toolbar.
 * findRequiredView fails if that view is missing from the source, and unbind sets the field back
 * to null.
 */
package to.done.wangskitchen.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class ConfirmOrderActvity$$ViewBinder<T extends ConfirmOrderActvity> implements ViewBinder<T> {

  @Override public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override public void unbind(T target) {
    target.toolbar = null;
  }
}
