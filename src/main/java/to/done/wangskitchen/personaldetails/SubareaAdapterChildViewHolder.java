/*
 * Holds the one text view of a spinner row, bound once in the constructor so reused rows skip the
 * lookup.
 */
package to.done.wangskitchen.personaldetails;

import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.ui.FontTextView;
import to.done.wangskitchen.R;

class SubareaAdapterChildViewHolder {

    @Bind(R.id.addressText)
    FontTextView txt_name;

    public SubareaAdapterChildViewHolder(View view) {
        ButterKnife.bind(this, view);
    }
}
