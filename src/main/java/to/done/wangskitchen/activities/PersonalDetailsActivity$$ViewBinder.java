/*
 * Binds PersonalDetailsActivity's toolbar field to the required R.id.toolbar view, failing with
 * the field name if it is absent, and sets the field back to null on unbind.
 */
package to.done.wangskitchen.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class PersonalDetailsActivity$$ViewBinder<T extends to.done.wangskitchen.activities.PersonalDetailsActivity> implements ViewBinder<T> {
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
