/*
 * Fills a list or grid with one row per outlet, showing its name, description, minimum order,
 * distance, open state and timings. The constructor picks the row layout once from isGrid. getView
 * inflates that layout only when no recycled view is given, and stores a ViewHolder as the view's
 * tag so later calls reuse the bound text views. Because rows are recycled, getView writes every
 * field and colour on each call, so no value carries over from another outlet.
 */
package to.done.wangskitchen.outlet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.lib.utils.WordUtils;
import to.done.wangskitchen.R;

/**
 * Adapter to show outlets
 *
 */
public class OutletAdapter extends BaseAdapter {

    private Context context;
    private List<Outlet> outlets;

    private boolean isGrid = false;
    private int itemLayout = 0;
    private LayoutInflater inflater;

    public OutletAdapter(Context context, List<Outlet> outlets, boolean isGrid) {
        this.context = context;
        this.outlets = outlets;
        this.isGrid = isGrid;

        if (isGrid) {
            itemLayout = R.layout.outlet_grid_item;
        } else {
            itemLayout = R.layout.outlet_item;
        }

        inflater = LayoutInflater.from(context);
    }

    public Outlet getOutlet(int i) {
        // Returns null when the list is null or holds null at i, but i must still lie in 0..size-1
        // or get throws.
        return outlets != null && outlets.get(i) != null ? outlets.get(i) : null;
    }

    @Override
    public int getCount() {
        return outlets != null ? outlets.size() : 0;
    }

    @Override
    public Object getItem(int i) {
        return getOutlet(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        // Reads the list directly; this relies on getCount having reported a size, so that i is a
        // valid index into a non-null list.
        final Outlet outlet = outlets.get(i);
        ViewHolder holder = null;

        if (convertView == null) {
            convertView = inflater.inflate(itemLayout, viewGroup, false);
            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // getName must be non-null; it is trimmed before WordUtils.capitalizeFully is applied.
        holder.outletName.setText(WordUtils.capitalizeFully(outlet.getName().trim()));


        // An empty or null description clears the field, so a recycled row drops the previous
        // outlet's text.
        if (outlet.getDescription() != null && outlet.getDescription().length() != 0) {
            holder.outletSubtext.setText(outlet.getDescription());
        } else {
            holder.outletSubtext.setText("");
        }

        // Puts the rupee sign in front of the minimum order amount, exactly as string
        // concatenation prints that value.
        holder.outletMinimumAmt.setText("\u20b9" + outlet.getMinOrderAmnt());

        // Only row 0 gets the red distance colour. Other rows set the secondary colour explicitly,
        // so a recycled first row loses its red. Both branches write the same text: the formatted
        // distance followed by " KM".
        if (i == 0) {
            holder.outletDistance.setTextColor(context.getResources().getColor(R.color.md_red_400));
            holder.outletDistance.setText(Toolbox.formatDecimal(outlet.getDistanceReal().floatValue()) + " KM");
        } else {
            holder.outletDistance.setTextColor(context.getResources().getColor(R.color.secondaryText));
            holder.outletDistance.setText(Toolbox.formatDecimal(outlet.getDistanceReal().floatValue()) + " KM");
        }

        if (outlet.isOutletOpen()) {
            holder.tvOpenClose.setText(context.getResources().getString(R.string.open_now));
            holder.tvOpenClose.setTextColor(context.getResources().getColor(R.color.open));
        } else {
            holder.tvOpenClose.setText(context.getResources().getString(R.string.close_now));
            holder.tvOpenClose.setTextColor(context.getResources().getColor(R.color.close));
        }

        // Timings are written for every row; an outlet with no timings gets an empty text, so a
        // recycled view shows no stale timings.
        boolean isNotFirstItem = false;
        StringBuilder builder = new StringBuilder();
        // Joins the timings one per line, adding a line break before every entry but the first;
        // two timings give "A to B", a line break, then "C to D". getOutletTimings must not be
        // null.
        for (OutletTiming outletTiming : outlet.getOutletTimings()) {
            if (isNotFirstItem)
                builder.append("\n");
            else
                isNotFirstItem = true;

            builder.append(String.format("%s to %s", outletTiming.getOpenTime(), outletTiming.getCloseTime()));
        }
        holder.outletTiming.setText(builder);


        return convertView;
    }

    /**
     * Holds the six text views of one row so getView can skip repeated lookups; it is stored as
     * the row view's tag.
     */
    static class ViewHolder {
        @Bind(R.id.tv_outlet_name)
        FontTextView outletName;

        @Bind(R.id.tv_outlet_subtext)
        FontTextView outletSubtext;

        @Bind(R.id.tv_timing)
        FontTextView outletTiming;

        @Bind(R.id.tv_minimum_amt)
        FontTextView outletMinimumAmt;

        @Bind(R.id.tv_distance)
        FontTextView outletDistance;

        @Bind(R.id.tv_open_close)
        FontTextView tvOpenClose;


        public ViewHolder(View v) {
            ButterKnife.bind(this, v);
        }
    }
}
