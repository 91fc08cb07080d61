/*
 * Shows a list of SolrCity objects in a spinner, read by position for the count, the items and
 * both kinds of row. The constructor keeps the list and tints one arrow icon. getView builds the
 * collapsed selection with that arrow on the spn_bg background color. getDropDownView builds each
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

import to.done.lib.database.entities.areas.SolrCity;
import to.done.wangskitchen.R;

public class CityAdapter extends ArrayAdapter {
    private List<SolrCity> cities;
    private LayoutInflater inflater;
    private final Context context;
    private final Drawable arrowDrawable;

    /**
     * Only the context and resource reach ArrayAdapter, so its own storage stays empty; getCount
     * and getItem read the cities list instead.
     */
    public CityAdapter(Context context, int resource, List cities){
        super(context, resource);
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.cities = cities;
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp);
        // The icon is tinted once here, and the same drawable is attached in every getView call.
        arrowDrawable.setColorFilter(context.getResources().getColor(R.color.primaryText),
                PorterDuff.Mode.MULTIPLY);
    }

    public SolrCity getCity(int position){
        return cities.get(position);
    }
    @Override
    public int getCount() {
        return cities.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        CityAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            holder = new CityAdapter$ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (CityAdapter$ChildViewHolder) convertView.getTag();
        }
        // The label comes from SolrCity's toString.
        holder.txt_name.setText(getCity(position).toString());

        // The color is reset on every call because recycled rows keep their previous color; row 0
        // alone gets the fixed literal.
        if(position == 0) {
            holder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            holder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        }

        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getCity(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        CityAdapter$ChildViewHolder holder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            holder = new CityAdapter$ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // The cast relies on every view inflated here or in getDropDownView carrying this
            // holder as its tag.
            holder = (CityAdapter$ChildViewHolder) convertView.getTag();
        }
        // The background, text color and arrow are set on every call, so a reused view always ends
        // up looking the same.
        convertView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.spn_bg)));
        holder.txt_name.setText(getCity(position).toString());
        holder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        holder.txt_name.setCompoundDrawablesWithIntrinsicBounds(null, null,
                arrowDrawable, null);
        return convertView;
    }
}
