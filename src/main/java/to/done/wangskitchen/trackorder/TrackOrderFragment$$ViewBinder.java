/*
 * Fills the fragment's order list and empty-state view by id from its layout, failing if either
 * view is missing; unbind sets both fields back to null.
 */
package to.done.wangskitchen.trackorder;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

public class TrackOrderFragment$$ViewBinder<T extends TrackOrderFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(ButterKnife.Finder finder, T target, Object source) {
        target.lvOrders = finder.castView(finder.findRequiredView(source, R.id.lv_orders, "field 'lvOrders'"), R.id.lv_orders, "field 'lvOrders'");
        target.relNoOrders = finder.castView(finder.findRequiredView(source, R.id.rel_no_orders, "field 'relNoOrders'"), R.id.rel_no_orders, "field 'relNoOrders'");
    }

    @Override
    public void unbind(T target) {
        target.lvOrders = null;
        target.relNoOrders = null;
    }
}
