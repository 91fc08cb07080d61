/*
 * Draws the base adapter's categories as group headers and their products as rows showing a name,
 * a rupee price and either a radio button or a check box. Rows and headers are reused through view
 * holders kept in each view's tag. A tap on a row calls toggleProduct with that row's positions.
 * Which button shows follows the same single-choice test that toggleProduct uses: selection
 * minimum and maximum both equal to 1.
 */
package to.done.wangskitchen.customization;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.List;

import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.ui.FontTextView;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.R;

public class ProductCustomizationAdapter extends BaseProductCustomizationAdapter {
    private static final String TAG = ProductCustomizationAdapter.class.getSimpleName();

    private LayoutInflater inflater;

    /**
     * Takes customizationId before categories, the reverse of the base constructor's order.
     */
    public ProductCustomizationAdapter(Context context, long customizationId, List<Category> categories) {
        super(context, categories, customizationId);
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * This override and the ones below up to getGroupId return the same values as the base class
     * versions.
     */
    @Override
    public Category getCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    @Override
    public Product getProduct(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getProducts().get(childPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return getProduct(groupPosition, childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getProducts().get(childPosition).getId();
    }


    @Override
    public int getChildrenCount(int groupPosition) {
        return categories.get(groupPosition).getProducts().size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return getCategory(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return categories.size();
    }

    @Override
    public long getGroupId(int groupPosition) {
        return categories.get(groupPosition).getId();
    }

    @Override
    public boolean hasStableIds() {
        // Ids are not promised to be stable, because refreshSelection replaces every Category and
        // Product object after each tap.
        return false;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, final boolean isLastChild, View view, ViewGroup parent) {
        final Product product = getProduct(groupPosition, childPosition);
        final ChildViewHolder holder;

        // A recycled row already holds its ChildViewHolder in its tag, so the lookups are done
        // only when the row is inflated.
        if (view == null) {
            view = inflater.inflate(R.layout.product_customization_child, parent, false);
            holder = new ChildViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ChildViewHolder) view.getTag();
        }

        // Both buttons are in the layout, and one is hidden. Making the visible button
        // non-clickable leaves the tap to the row's listener, so toggleProduct alone decides the
        // selection.
        if (getCategory(groupPosition).getSelectionMin() == 1 && getCategory(groupPosition).getSelectionMax() == 1) {
            holder.viewCustomizationCheckBox.setVisibility(View.GONE);
            holder.viewCustomizationRadioBox.setVisibility(View.VISIBLE);
            holder.viewCustomizationRadioBox.setClickable(false);
        } else {
            holder.viewCustomizationRadioBox.setVisibility(View.GONE);
            holder.viewCustomizationCheckBox.setVisibility(View.VISIBLE);
            holder.viewCustomizationCheckBox.setClickable(false);
        }

        holder.tvProdCustName.setText(product.getName());
        holder.tvProdCustPrice.setText("₹" + Toolbox.formatDecimal(product.getPrice()));

        // Both buttons are set so that a row reused from a category of the other kind still shows
        // the right state.
        if (product.isSelected()) {
            holder.viewCustomizationRadioBox.setChecked(true);
            holder.viewCustomizationCheckBox.setChecked(true);
        } else {
            holder.viewCustomizationRadioBox.setChecked(false);
            holder.viewCustomizationCheckBox.setChecked(false);
        }

        // The listener is replaced on every bind so that the captured positions belong to this row
        // after recycling.
        holder.productCustomizationChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleProduct(v, groupPosition, childPosition);
            }
        });

        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // The list's own child-click handling is turned off; selection changes only through the
        // row listener set in getChildView.
        return false;
    }

    static class ChildViewHolder {

        @Bind(R.id.product_customization_child)
        ViewGroup productCustomizationChild;
        @Bind(R.id.tv_product_customization_name)
        FontTextView tvProdCustName;
        @Bind(R.id.tv_product_customization_price)
        FontTextView tvProdCustPrice;
        @Bind(R.id.img_customization_radio_box)
        RadioButton viewCustomizationRadioBox;
        @Bind(R.id.img_customization_check_box)
        CheckBox viewCustomizationCheckBox;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    @Override
    public View getGroupView(int i, boolean b, View view, ViewGroup parent) {

        GroupViewHolder holder;

        if (view == null) {
            view = inflater.inflate(R.layout.product_customization_group, parent, false);
            holder = new GroupViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (GroupViewHolder) view.getTag();
        }

        // The variable i is the group position, used to look up the category whose name the header
        // shows.
        holder.tvProductCustomizatonCategory.setText(getCategory(i).getName());
        Toolbox.logDebug(TAG, "inside group");
        return view;
    }

    static class GroupViewHolder {
        @Bind(R.id.tv_product_customization_category)
        FontTextView tvProductCustomizatonCategory;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);
        }
    }

    //========================REGISTER DATASET OBSERVER=====================================//
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        // Passes straight to the base class and adds no behaviour.
        super.registerDataSetObserver(observer);
    }

}
