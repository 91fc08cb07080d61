/*
 * Fills and clears the txt_name field of an area row holder: bind looks the addressText view up in
 * the row and stores it, and unbind sets the field back to null.
 */
package to.done.wangskitchen.outlet.locationadapter;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.ViewBinder;

import to.done.wangskitchen.R;

public class AreaAdapter$ChildViewHolder$$ViewBinder<T extends AreaAdapter$ChildViewHolder> implements ViewBinder<T> {
    @Override
    public void bind(final Finder finder,final T target, Object source) {
        // findRequiredView fails with an error naming txt_name when the row has no addressText
        // view.
        target.txt_name = finder.castView(finder.findRequiredView(source, R.id.addressText, "field 'txt_name'"), R.id.addressText, "field 'txt_name'");
    }

    @Override
    public void unbind(T target) {
        target.txt_name = null;
    }

}
