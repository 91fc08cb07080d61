/*
 * Copies five required views from the outlet fragment's layout into the target's fields, and
 * clears them again. bind looks up each id under source with findRequiredView and then casts the
 * view to its field's type with castView. unbind sets the same five fields to null, so the
 * fragment holds no views once its layout is gone.
 */
package to.done.wangskitchen.outlet;

import android.view.View;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

/**
 * Binds the grid, the list, the tabs and the two containers of fragment_outlet; each is required.
 */
public class OutletFragment$$ViewBinder<T extends OutletFragment> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // The view is found first and cast second, so a missing id and a view of the wrong type fail
    // separately, and both failures name the field.
    view = finder.findRequiredView(source, R.id.outlet_grid, "field 'gvOutlet'");
    target.gvOutlet = finder.castView(view, R.id.outlet_grid, "field 'gvOutlet'");
    view = finder.findRequiredView(source, R.id.outlet_list, "field 'lvOutlet'");
    target.lvOutlet = finder.castView(view, R.id.outlet_list, "field 'lvOutlet'");
    view = finder.findRequiredView(source, R.id.tablayout, "field 'tabLayout'");
    target.tabLayout = finder.castView(view, R.id.tablayout, "field 'tabLayout'");
    view = finder.findRequiredView(source, R.id.llListContainer, "field 'llListContainer'");
    target.llListContainer = finder.castView(view, R.id.llListContainer, "field 'llListContainer'");
    view = finder.findRequiredView(source, R.id.llMaps, "field 'llMaps'");
    target.llMaps = finder.castView(view, R.id.llMaps, "field 'llMaps'");
  }

  @Override public void unbind(T target) {
    target.gvOutlet = null;
    target.lvOutlet = null;
    target.tabLayout = null;
    target.llListContainer = null;
    target.llMaps = null;
  }
}
