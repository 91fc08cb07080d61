package to.done.lib.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * GridView with header rows above the items. Each header fills a whole row: it takes the first
 * position of that row at the full width of the grid, and the rest of the row holds empty cells of
 * the same height. Header positions are not enabled, so taps on them reach no item listener and
 * getItem returns null there. Headers must be added before setAdapter.
 */
public class HeaderGridView extends GridView {

    /**
     * The wrapper rows in the order they were added; each one is a FrameLayout around one header
     * view.
     */
    private final List<View> headerRows = new ArrayList<>();

    public HeaderGridView(Context context) {
        super(context);
    }

    public HeaderGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HeaderGridView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addHeaderView(View view) {
        FrameLayout row = new FrameLayout(getContext()) {
            @Override
            protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                // Measured at the grid's content width, not the single cell the grid offers, so
                // the header spans every column; e.g. a grid 1080 wide with 16 padding on each
                // side gives 1048.
                int width = HeaderGridView.this.getMeasuredWidth() - HeaderGridView.this.getPaddingLeft()
                        - HeaderGridView.this.getPaddingRight();
                // max keeps the width at 0 before the grid is first measured, since a negative
                // size is not valid for EXACTLY.
                super.onMeasure(MeasureSpec.makeMeasureSpec(Math.max(0, width), MeasureSpec.EXACTLY),
                        heightMeasureSpec);
            }
        };
        row.addView(view);
        headerRows.add(row);
    }

    public int getHeaderViewCount() {
        return headerRows.size();
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // With no headers or no adapter, the grid gets the adapter itself, unwrapped.
        super.setAdapter(headerRows.isEmpty() || adapter == null ? adapter : new HeaderAdapter(adapter));
    }

    /**
     * Puts the header rows in front of the given adapter's items; the grid's observers are
     * registered on the given adapter, so its notifyDataSetChanged reaches the grid.
     */
    private class HeaderAdapter extends BaseAdapter {

        private final ListAdapter adapter;

        HeaderAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        private int headerPositions() {
            // Each header takes a full row of positions; e.g. 2 headers in 3 columns take
            // positions 0 to 5, and item 0 sits at position 6. max keeps the count positive while
            // getNumColumns reports fewer than one column.
            return headerRows.size() * Math.max(1, getNumColumns());
        }

        @Override
        public int getCount() {
            return headerPositions() + adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            // Header positions, empty cells included, give null; the other positions are shifted
            // down by headerPositions().
            return position < headerPositions() ? null : adapter.getItem(position - headerPositions());
        }

        @Override
        public long getItemId(int position) {
            return position < headerPositions() ? -1 : adapter.getItemId(position - headerPositions());
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public boolean areAllItemsEnabled() {
            // False makes the grid ask isEnabled for each position, so header positions cannot be
            // tapped.
            return false;
        }

        @Override
        public boolean isEnabled(int position) {
            return position >= headerPositions() && adapter.isEnabled(position - headerPositions());
        }

        /**
         * Each header row has a view type of its own, so the grid only ever hands a header back
         * as its own convertView; the empty cells are not recycled.
         */
        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount() + headerRows.size();
        }

        @Override
        public int getItemViewType(int position) {
            if (position >= headerPositions()) {
                return adapter.getItemViewType(position - headerPositions());
            }
            int columns = Math.max(1, getNumColumns());
            // E.g. an adapter with 2 types in 3 columns: position 3 is the first cell of header 1
            // and gets type 2 + 1 = 3, while positions 4 and 5 are ignored.
            return position % columns == 0 ? adapter.getViewTypeCount() + position / columns
                    : AdapterView.ITEM_VIEW_TYPE_IGNORE;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (position >= headerPositions()) {
                return adapter.getView(position - headerPositions(), convertView, parent);
            }
            int columns = Math.max(1, getNumColumns());
            final View header = headerRows.get(position / columns);
            if (position % columns == 0) {
                // Always the same view object; convertView is not used, because it could only be
                // this header.
                return header;
            }
            // The grid places the next row below the last cell of this one, so the empty cells
            // take the header's height.
            return new View(parent.getContext()) {
                @Override
                protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
                    setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), header.getMeasuredHeight());
                }
            };
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }
}
