/*
 * Shows a list of SolrArea objects in a spinner, read by position for the count, the items and
 * both kinds of row. The constructor keeps the list and tints one arrow icon. getView builds the
 * collapsed selection with that arrow on a transparent background. getDropDownView builds each
 * list row and gives row 0 a different fixed text color. Both reuse recycled rows through a tagged
 * ChildViewHolder.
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

import to.done.lib.database.entities.areas.SolrArea;
import to.done.wangskitchen.R;

public class AreaAdapter extends ArrayAdapter {
    private final Drawable arrowDrawable;
    private List<SolrArea> areas;
    private LayoutInflater inflater;
    private final Context context;

    /**
     * ArrayAdapter gets only the context and resource, so its own item storage stays empty;
     * getCount and getItem are overridden to read the areas list instead.
     */
    public AreaAdapter(Context context, int resource, List areas){
        super(context, resource);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.areas = areas;
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp);
        // The icon is tinted once here by multiplying with primaryText, and the same drawable is
        // attached in every getView call.
        arrowDrawable.setColorFilter(context.getResources().getColor(R.color.primaryText), PorterDuff.Mode.MULTIPLY);
    }

    public SolrArea getArea(int position){
        return areas.get(position);
    }
    @Override
    public int getCount() {
        return areas.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        AreaAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            holder = new AreaAdapter$ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast holds only because both view methods tag each view they inflate with this
            // holder type.
            holder = (AreaAdapter$ChildViewHolder) convertView.getTag();
        }
        holder.txt_name.setText(getArea(position).toString());

        // The color is set on both branches because a recycled view keeps its last color: a view
        // drawn for row 0 and reused for row 4 would otherwise keep row 0's color.
        if(position == 0) {
            holder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getArea(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id names a different area once the list changes order.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AreaAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            holder = new AreaAdapter$ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (AreaAdapter$ChildViewHolder) convertView.getTag();
        }
        convertView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.transparent)));
        holder.txt_name.setText(getArea(position).toString());
        holder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        holder.txt_name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                arrowDrawable, null);
        return convertView;
    }
}
