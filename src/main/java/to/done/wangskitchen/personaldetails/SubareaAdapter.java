/*
 * Supplies the locality spinner with Subarea entries from a list whose index 0 is a placeholder.
 * getView draws the closed spinner and getDropDownView draws the open list. Both reuse
 * spnr_dropdown rows through a SubareaAdapterChildViewHolder and show each entry's toString().
 * showPrompt chooses the closed-state style: dark text with a tinted drop-down arrow, or grey text
 * without the arrow. Count, items and ids all come from the Subarea list, not from ArrayAdapter's
 * own storage.
 */
package to.done.wangskitchen.personaldetails;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.areas.Subarea;
import to.done.wangskitchen.R;

public class SubareaAdapter extends ArrayAdapter {

    /**
     * Loaded once per adapter and tinted with the primaryText colour using MULTIPLY, then shared
     * by every closed-state row.
     */
    private final Drawable arrowDrawable;
    private final boolean showArrow;
    private List<Subarea> subareas;
    private Context context;
    private LayoutInflater inflater;

    public SubareaAdapter(Context context, int resource, ArrayList<Subarea> subareas, boolean showPrompt) {
        // No objects are handed to ArrayAdapter here, so its internal list stays empty. The
        // overrides below make the subareas list the only data source.
        super(context, resource);
        this.subareas = subareas;
        this.context = context;
        this.showArrow = showPrompt;
        inflater = LayoutInflater.from(context);
        arrowDrawable = context.getResources().getDrawable(R.drawable.ic_arrow_drop_down_white_24dp);
        arrowDrawable.setColorFilter(context.getResources().getColor(R.color.primaryText), PorterDuff.Mode.MULTIPLY);
    }

    public Subarea getSubarea(int position) {
        return subareas.get(position);
    }

    @Override
    public int getCount() {
        return subareas.size();
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        SubareaAdapterChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            viewHolder = new SubareaAdapterChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubareaAdapterChildViewHolder) convertView.getTag();
        }
        viewHolder.txt_name.setText(getSubarea(position).toString());

        // The first entry is the prompt and is shown greyed out
        if (position == 0)

        {
            viewHolder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        } else {
            viewHolder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
        }
        return convertView;
    }

    @Override
    public Object getItem(int position) {
        return getSubarea(position);
    }

    @Override
    public long getItemId(int position) {
        // The position is used as the id, so ids follow list order rather than subarea identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        SubareaAdapterChildViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.spnr_dropdown, null);
            viewHolder = new SubareaAdapterChildViewHolder(convertView);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (SubareaAdapterChildViewHolder) convertView.getTag();
        }
        // The background is set on every call, so recycled closed-state views always get the
        // spn_bg colour.
        convertView.setBackground(new ColorDrawable(context.getResources().getColor(R.color.spn_bg)));
        viewHolder.txt_name.setText(getSubarea(position).toString());
        // With the prompt, the closed spinner shows dark text and an arrow. Otherwise it shows
        // grey text with no arrow, which fits the disabled spinner used for fixed localities.
        if (showArrow) {
            viewHolder.txt_name.setTextColor(context.getResources().getColor(R.color.primaryText));
            viewHolder.txt_name.setCompoundDrawablesWithIntrinsicBounds(null, null, arrowDrawable, null);
        } else {
            viewHolder.txt_name.setTextColor(Color.parseColor("#C3C3C3"));
        }
        return convertView;
    }
}
