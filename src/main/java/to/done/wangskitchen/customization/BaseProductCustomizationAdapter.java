/*
 * Holds customization categories and their products behind an expandable list, with categories as
 * groups and products as children, and enforces each category's selection limits when a product is
 * tapped. A tap goes through toggleProduct, which changes the product's selection within the
 * category's minimum and maximum, gathers the ids and outlet product ids of all selected products
 * and passes them to refreshSelection. That method reloads the categories from the database for
 * the customization id plus those outlet product ids and reapplies the selection. It then replaces
 * the contents of the shared categories list in place and notifies observers. Subclasses supply
 * the row and header views.
 */
package to.done.wangskitchen.customization;

import android.content.Context;
import android.view.View;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.RadioButton;

import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public abstract class BaseProductCustomizationAdapter extends BaseExpandableListAdapter {
    /**
     * The caller's list object itself; refreshSelection clears and refills it, so any other holder
     * of the same list sees the reloaded categories.
     */
    protected List<Category> categories;
    protected DBManager dbManager;
    /**
     * Always the first id in the category lookup that refreshSelection makes, ahead of the
     * selected outlet product ids.
     */
    protected long customizationId;
    protected Context context;

    public BaseProductCustomizationAdapter(Context context, List<Category> categories, long customizationId) {
        this.categories = categories;
        // The application context must be a DoneApp, or this cast throws ClassCastException.
        this.dbManager = ((DoneApp) context.getApplicationContext()).getDbManager();
        this.customizationId = customizationId;
        this.context = context;
    }

    /**
     * toggleProduct compares this count with selectionMin and selectionMax before it changes a
     * check box.
     */
    private int countSelected(Category category) {
        int count = 0;
        for (Product product : category.getProducts()) {
            if (product.isSelected()) {
                count++;
            }
        }
        return count;
    }

    /**
     * Rebuilds the list from freshly loaded Category and Product objects, so the selection has to
     * be copied onto them again from productIds. Because the selected outlet product ids are part
     * of the lookup, which categories come back depends on the current choice.
     */
    private void refreshSelection(List<Long> outletProductIds, List<Long> productIds) {
        List<Long> categoryIds = new ArrayList<>();
        categoryIds.add(customizationId);
        categoryIds.addAll(outletProductIds);
        List<Category> selectedCats = dbManager.getCustomizationCategoryWithProducts(categoryIds);
        // In the categories shown so far, an empty choice is the user's own.
        List<Long> shownCategoryIds = new ArrayList<>();
        // Collected before categories is cleared below, so it records what was on screen before
        // this refresh.
        for (Category shownCategory : categories) {
            shownCategoryIds.add(shownCategory.getId());
        }
        for (Category selectedCategory : selectedCats) {
            boolean isSelected = false;
            for (Product product : selectedCategory.getProducts()) {
                // With productIds [5, 9], only the products with ids 5 or 9 end up selected; every
                // other product in the reloaded category is explicitly cleared.
                if (productIds.contains(product.getId())) {
                    product.setSelected(true);
                    isSelected = true;
                } else {
                    product.setSelected(false);
                }
            }
            // No product of a newly shown category was chosen: fall back to the defaults
            if (!isSelected && !shownCategoryIds.contains(selectedCategory.getId())) {
                for (Product product : selectedCategory.getProducts()) {
                    if (product.getDefaultSelected() != null && product.getDefaultSelected() == 1) {
                        product.setSelected(true);
                    }
                }
            }
        }
        // Clearing and invalidating before refilling makes the list drop its old rows. When the
        // lookup returns nothing, the list stays cleared and only the invalidation reaches
        // observers.
        categories.clear();
        this.notifyDataSetInvalidated();
        categories.addAll(selectedCats);
        if (selectedCats != null && selectedCats.size() > 0){
            this.notifyDataSetChanged();
        }
    }

    public Category getCategory(int groupPosition) {
        return categories.get(groupPosition);
    }

    public Product getProduct(int groupPosition, int childPosition) {
        return categories.get(groupPosition).getProducts().get(childPosition);
    }

    /**
     * view is the tapped row, and the radio or check box is looked up inside it. A category with
     * both selectionMin and selectionMax equal to 1 acts as a single choice.
     */
    public void toggleProduct(View view, int groupPosition, final int childPosition) {
        Category category = getCategory(groupPosition);
        Product product = getProduct(groupPosition, childPosition);

        boolean isRadio = (category.getSelectionMin() == 1 && category.getSelectionMax() == 1);
        View checkBox;

        if (isRadio) {
            checkBox = ButterKnife.findById(view, R.id.img_customization_radio_box);
        } else {
            checkBox = ButterKnife.findById(view, R.id.img_customization_check_box);
        }
        if (product.isSelected()) {
            // Tapping the product that is already chosen in a single-choice category does nothing,
            // so one product always stays chosen.
            if (!isRadio) {
                if (category.getSelectionMin() > 0) {
                    int selected = countSelected(category);
                    // With selectionMin 2, a tap clears a product when three are selected (3 > 2).
                    // With exactly two selected, the tap is ignored.
                    if (selected > category.getSelectionMin()) {
                        product.setSelected(false);
                        ((CheckBox) checkBox).setChecked(false);
                    }
                } else {
                    product.setSelected(false);
                    ((CheckBox) checkBox).setChecked(false);
                }
            }
        } else {
            if (isRadio) {
                // Only the model is cleared for the other products here; their buttons are redrawn
                // by the notifyDataSetChanged call further down.
                for (Product selectedProduct : category.getProducts()) {
                    if (selectedProduct.isSelected()) {
                        selectedProduct.setSelected(false);
                    }
                }
                product.setSelected(true);
                ((RadioButton) checkBox).setChecked(true);
            } else {
                int selected = countSelected(category);
                // With selectionMax 3 and three products already selected, the tap is ignored. A
                // maximum of 0 or less sets no upper limit.
                if (category.getSelectionMax() > 0) {
                    if (selected < category.getSelectionMax()) {
                        product.setSelected(true);
                        ((CheckBox) checkBox).setChecked(true);
                    }
                } else {
                    product.setSelected(true);
                    ((CheckBox) checkBox).setChecked(true);
                }
            }
        }

        List<Long> outletProductIds = new ArrayList<>();
        List<Long> productIds = new ArrayList<>();
        // Both lists are filled in the same order, one entry per selected product across all
        // categories. They become the lookup ids and the selection for refreshSelection.
        for (Category saveCategory : categories) {
            for (Product saveProduct : saveCategory.getProducts()) {
                if (saveProduct.isSelected()) {
                    outletProductIds.add(saveProduct.getOutletProductId());
                    productIds.add(saveProduct.getId());
                }
            }
        }
        this.notifyDataSetChanged();
        refreshSelection(outletProductIds, productIds);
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
}
