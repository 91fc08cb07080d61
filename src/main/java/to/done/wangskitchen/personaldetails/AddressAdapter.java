/*
 * Backs a list of saved addresses, showing each one's tag and formatted text in an address_item
 * row. Tapping a row's edit icon opens AddAddressActivity for that address. Rows reuse their views
 * through an AddressAdapterViewHolder kept in the view's tag. The edit intent carries the address,
 * the outlet id and, for unsaved addresses, the new-address flag, under the same keys
 * AddAddressFragment reads. Request code 1 pairs with the result code 1 that the fragment sets
 * after a save.
 */
package to.done.wangskitchen.personaldetails;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

import to.done.lib.database.entities.user.Address;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.AddAddressActivity;

public class AddressAdapter extends BaseAdapter {

    private static final String logTag = AddressAdapter.class.getSimpleName();
    final Activity activity;
    /**
     * Not used to display anything; it is forwarded to the edit screen as "outlet_id".
     */
    final long outletId;
    private final List<Address> addresses;
    private final LayoutInflater inflater;
    /**
     * Passed to Address.buildAddress to choose how much of the address each row shows.
     */
    private final boolean showFullAddress;

    public AddressAdapter(Activity activity, List<Address> addresses, boolean showFullAddress, long outletId) {
        this.activity = activity;
        this.addresses = addresses;
        this.inflater = LayoutInflater.from(activity);
        this.showFullAddress = showFullAddress;
        this.outletId = outletId;
    }

    public Address getAddress(int position) {
        return addresses.get(position);
    }

    /**
     * The list is the one given to the constructor, held without a copy, so this also empties the
     * caller's list before the view refreshes.
     */
    public void clear() {
        addresses.clear();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return getAddress(position);
    }

    @Override
    public long getItemId(int position) {
        // A null id becomes 0, so every address without an id reports the same item id.
        return addresses.get(position).getId() == null ? 0L : addresses.get(position).getId();
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        final Address address = addresses.get(position);
        AddressAdapterViewHolder viewHolder;
        // A row is inflated only when there is no view to recycle. A recycled view already carries
        // its holder in its tag.
        if (view == null) {
            view = inflater.inflate(R.layout.address_item, null);
            viewHolder = new AddressAdapterViewHolder(view);
            view.setTag(viewHolder);
        } else {
            viewHolder = (AddressAdapterViewHolder) view.getTag();
        }
        String tag;
        if (address.getTag() != null && address.getTag().length() != 0) {
            tag = WordUtils.capitalizeFully(address.getTag());
        } else {
            tag = "Home";
        }
        viewHolder.tvTag.setText(tag);
        viewHolder.tvAddress.setText(address.buildAddress(showFullAddress));
        // The listener is set again on every call, so a recycled row always opens the address now
        // at its position, not the one it showed before.
        viewHolder.imgEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle b = new Bundle();
                b.putSerializable("address", address);
                b.putLong("outlet_id", outletId);
                // The flag is added only when true. When the key is absent, Bundle.getBoolean
                // returns false on the receiving side.
                if (address.isNewAddress())
                    b.putBoolean("is_new_address", true);
                Intent intent = new Intent(activity, AddAddressActivity.class);
                intent.putExtras(b);
                activity.startActivityForResult(intent, 1);
                activity.overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

            }
        });
        return view;
    }
}
