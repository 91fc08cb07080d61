/*
 * Connects OrderHistoryActivity's toolbar field to the R.id.toolbar view on bind, failing with the
 * quoted field name if that view is absent, and clears the field on unbind so the view is no
 * longer referenced.
 */
package to.done.wangskitchen.activities;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class OrderHistoryActivity$$ViewBinder<T extends to.done.wangskitchen.activities.OrderHistoryActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
  }
}
