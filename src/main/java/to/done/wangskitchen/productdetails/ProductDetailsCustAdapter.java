/*
 * Renders customization categories as expandable groups whose children are the options in each
 * category; the selection state lives on the Product objects themselves. A group row shows the
 * category name plus a selected or default option. A child row shows the option's name and price,
 * with a radio button when the category needs exactly one choice and a check box otherwise.
 * Tapping a child row passes its positions to the inherited toggleProduct. Row views are recycled
 * through holders stored as view tags.
 */
package to.done.wangskitchen.productdetails;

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
import to.done.wangskitchen.customization.BaseProductCustomizationAdapter;

/**
 * This Class inherits BaseProductCustomizationAdapter and override its abstract methods
 *
 */
public class ProductDetailsCustAdapter extends BaseProductCustomizationAdapter {

    private static final String TAG = ProductDetailsCustAdapter.class.getSimpleName();
    private LayoutInflater inflater;

    /**
     * The base constructor takes the categories second and the product id third, the reverse of
     * this constructor's order.
     */
    public ProductDetailsCustAdapter(Context context, long productId, List<Category> categories) {
        super(context, categories, productId);
        inflater = LayoutInflater.from(context);

    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning false stops the list from treating children as selectable; taps are handled by
        // the listener set on each row in getChildView.
        return false;
    }

    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }


    /*
    * This is override Method of Expandable list view it returns Child View.
    */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        final ChildViewHolder holder;
        final Product product = getProduct(groupPosition, childPosition);
        // A new row is inflated and its holder stored as the tag; a recycled row reuses the holder
        // from its tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_detail_customization_child, parent, false);
            holder = new ChildViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        // The radio button appears only when both the minimum and maximum are 1: min 1, max 1
        // gives a radio, and min 0, max 1 gives a check box. Either button is made non-clickable
        // so the row listener is the only way to change the selection.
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
        // The price text is a currency prefix followed by Toolbox.formatDecimal of the price.
        holder.tvProdCustPrice.setText("\u20b9" + Toolbox.formatDecimal(product.getPrice()));

        // Both buttons are set every time, so a recycled row never keeps the previous option's
        // checked state.
        if (product.isSelected()) {
            holder.viewCustomizationRadioBox.setChecked(true);
            holder.viewCustomizationCheckBox.setChecked(true);
        } else {
            holder.viewCustomizationRadioBox.setChecked(false);
            holder.viewCustomizationCheckBox.setChecked(false);
        }


        // A fresh listener is attached on each bind so that it captures this row's current
        // positions, not those from the row's earlier use.
        holder.productCustomizationChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleProduct(v, groupPosition, childPosition);
            }
        });

        return convertView;
    }


     /*
    * This is Over ride Method of Expandable List View it returns Group View which is top of expandable category.
    */

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GroupViewHolder holder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.product_detail_customization_group, parent, false);
            holder = new GroupViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }

        // The name is set first so a recycled row loses any suffix from its last category.
        holder.tvProductCustomizatonCategory.setText(getCategory(groupPosition).getName());
        // The first selected option wins and ends the loop. A default option sets the suffix but
        // the loop continues, so a later selected option replaces it. For example, options A
        // (default, unselected) and B (selected) give "Name - B". With several defaults and no
        // selection, the last default shown wins.
        for (Product product : getCategory(groupPosition).getProducts()) {
            if (product.isSelected()) {
                String customizationItem = " - " + product.getName();
                holder.tvProductCustomizatonCategory.setText(getCategory(groupPosition).getName() + customizationItem);
                break;
            } else {
                if (product.getDefaultSelected() != null && product.getDefaultSelected() == 1) {
                    String customizationItem = " - " + product.getName();
                    holder.tvProductCustomizatonCategory.setText(getCategory(groupPosition).getName() + customizationItem);

                }
            }
        }

        /*  The group title shows the selected product, or else a default selected one, or else the
         *  category name alone.
         */

        Toolbox.logDebug(TAG, "inside group");
        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }


    /**
     * Static so the holder keeps no reference to the adapter; ButterKnife.bind fills the field
     * from the row view.
     */
    static class GroupViewHolder {
        @Bind(R.id.tv_product_customization_category)
        FontTextView tvProductCustomizatonCategory;

        public GroupViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

    /**
     * Both a radio button and a check box exist in each row, and getChildView shows one of them
     * according to the category's selection limits.
     */
    static class ChildViewHolder {
        @Bind(R.id.tv_product_customization_name)
        FontTextView tvProdCustName;
        @Bind(R.id.tv_product_customization_price)
        FontTextView tvProdCustPrice;
        @Bind(R.id.product_customization_child)
        ViewGroup productCustomizationChild;
        @Bind(R.id.img_customization_radio_box)
        RadioButton viewCustomizationRadioBox;
        @Bind(R.id.img_customization_check_box)
        CheckBox viewCustomizationCheckBox;

        public ChildViewHolder(View view) {
            ButterKnife.bind(this, view);

        }
    }

}
