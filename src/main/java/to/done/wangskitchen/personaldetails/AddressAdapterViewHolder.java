/*
 * Holds the tag text, address text and edit icon of one address row. The constructor binds them
 * once, so a reused row needs no further view lookups.
 */
package to.done.wangskitchen.personaldetails;

import android.view.View;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.ButterKnife;

import to.done.lib.ui.FontTextView;
import to.done.wangskitchen.R;

class AddressAdapterViewHolder {

    @Bind(R.id.tv_tag)
    FontTextView tvTag;

    @Bind(R.id.tv_address)
    FontTextView tvAddress;

    @Bind(R.id.img_edit)
    ImageView imgEdit;

    public AddressAdapterViewHolder(View rowView) {
        ButterKnife.bind(this, rowView);
    }
}
