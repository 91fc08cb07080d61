/*
 * Shows a list of Outlet objects in a spinner by name, read by position for the count, the items
 * and both kinds of row. The constructor keeps the list and tints one arrow icon. getView builds
 * the collapsed selection with that arrow on the spn_bg background color. getDropDownView builds
 * each list row and gives row 0 a different fixed text color. Recycled rows are reused through a
 * ChildViewHolder stored as each view's tag.
 */
package to.done.wangskitchen.outlet.locationadapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.List;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.wangskitchen.R;

public class OutletArrayAdapter extends ArrayAdapter{
    private List<Outlet> outlets;
    private LayoutInflater inflater;
    private final Context context;
    private  Drawable arrowDrawable;

    /**
     * ArrayAdapter receives no items, so every count and item lookup goes through the outlets list
     * passed here; an empty list gives a count of 0 and no rows.
     */
    public OutletArrayAdapter(Context context, int resource, List outlets){
        super(context, resource);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.outlets = outlets;
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp);
        arrowDrawable.setColorFilter(context.getResources().getColor(R.color.primaryText),
                PorterDuff.Mode.MULTIPLY);
    }

    public Outlet getOutlet(int position){
        return outlets.get(position);
    }
    @Override
    public int getCount() {
        return outlets.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        OutletArrayAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            holder = new OutletArrayAdapter$ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OutletArrayAdapter$ChildViewHolder) convertView.getTag();
        }
        // Unlike the area and city adapters, the label is the outlet's getName rather than
        // toString.
        holder.txt_name.setText(getOutlet(position).getName());

        // Both branches set a color because a recycled view keeps whatever color it was last
        // given.
        if(position == 0) {
            holder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getOutlet(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different outlet once the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        OutletArrayAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            holder = new OutletArrayAdapter$ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (OutletArrayAdapter$ChildViewHolder) convertView.getTag();
        }
        convertView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.spn_bg)));
        // The text color and arrow are set on every call, so a view reused from the drop-down list
        // still gets the collapsed look.
        holder.txt_name.setText(getOutlet(position).getName());

        holder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        holder.txt_name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                arrowDrawable, null);
        return convertView;
    }
}
