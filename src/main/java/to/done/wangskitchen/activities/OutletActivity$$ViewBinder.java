/*
 * Binds OutletActivity's drawer layout, toolbar and navigation view to the views with ids
 * drawer_layout, toolbar and nav_view, failing with the quoted field name when any is missing.
 * unbind nulls all three fields so the activity stops holding the views.
 */
package to.done.wangskitchen.activities;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class OutletActivity$$ViewBinder<T extends to.done.wangskitchen.activities.OutletActivity> implements ViewBinder<T> {
  @Override
  public void bind(final Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawerLayout'");
    target.drawerLayout = finder.castView(view, R.id.drawer_layout, "field 'drawerLayout'");
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.nav_view, "field 'navigationView'");
    target.navigationView = finder.castView(view, R.id.nav_view, "field 'navigationView'");
  }

  @Override
  public void unbind(T target) {
    target.drawerLayout = null;
    target.toolbar = null;
    target.navigationView = null;
  }
}
