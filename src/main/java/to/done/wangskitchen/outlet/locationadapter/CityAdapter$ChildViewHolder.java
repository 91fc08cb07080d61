/*
 * Holds the row's text view so the city adapter can refill a recycled row without searching it
 * again; the constructor binds txt_name from the given view.
 */
package to.done.wangskitchen.outlet.locationadapter;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.ui.FontTextView;
import to.done.wangskitchen.R;

class CityAdapter$ChildViewHolder {
    @Bind(R.id.addressText)
    FontTextView txt_name;

    public CityAdapter$ChildViewHolder(View v) {
        ButterKnife.bind(this, v);
    }
}
