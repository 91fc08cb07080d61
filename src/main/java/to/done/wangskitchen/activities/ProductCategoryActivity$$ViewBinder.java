/*
 * Assigns the category screen's toolbar field from the required toolbar view, erroring with the
 * field name if it is missing, and clears that field again when unbind is called.
 */
package to.done.wangskitchen.activities;

import android.view.View;

import to.done.wangskitchen.R;

public class ProductCategoryActivity$$ViewBinder<T extends to.done.wangskitchen.activities.ProductCategoryActivity> implements butterknife.ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final butterknife.ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
    }
}
