/*
 * Copies the six text views of an outlet row into an OutletAdapter.ViewHolder, and later clears
 * them. bind finds each id as a required view in the source and casts it into its field, and
 * unbind nulls the same six fields. Ids and field names do not always match: tv_timing fills
 * outletTiming and tv_minimum_amt fills outletMinimumAmt.
 */
package to.done.wangskitchen.outlet;

import android.view.View;

import butterknife.ButterKnife;

import to.done.wangskitchen.R;

public class OutletAdapter$ViewHolder$$ViewBinder<T extends OutletAdapter.ViewHolder> implements ButterKnife.ViewBinder<T> {
  @Override public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.tv_outlet_name, "field 'outletName'");
    target.outletName = finder.castView(view, R.id.tv_outlet_name, "field 'outletName'");
    view = finder.findRequiredView(source, R.id.tv_outlet_subtext, "field 'outletSubtext'");
    target.outletSubtext = finder.castView(view, R.id.tv_outlet_subtext, "field 'outletSubtext'");
    view = finder.findRequiredView(source, R.id.tv_timing, "field 'outletTiming'");
    target.outletTiming = finder.castView(view, R.id.tv_timing, "field 'outletTiming'");
    view = finder.findRequiredView(source, R.id.tv_minimum_amt, "field 'outletMinimumAmt'");
    target.outletMinimumAmt = finder.castView(view, R.id.tv_minimum_amt, "field 'outletMinimumAmt'");
    view = finder.findRequiredView(source, R.id.tv_distance, "field 'outletDistance'");
    target.outletDistance = finder.castView(view, R.id.tv_distance, "field 'outletDistance'");
    view = finder.findRequiredView(source, R.id.tv_open_close, "field 'tvOpenClose'");
    target.tvOpenClose = finder.castView(view, R.id.tv_open_close, "field 'tvOpenClose'");
  }

  /**
   * Only the holder's references are cleared; the views themselves stay in their row layout.
   */
  @Override public void unbind(T target) {
    target.outletName = null;
    target.outletSubtext = null;
    target.outletTiming = null;
    target.outletMinimumAmt = null;
    target.outletDistance = null;
    target.tvOpenClose = null;
  }
}
