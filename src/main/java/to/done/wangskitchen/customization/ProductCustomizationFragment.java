/*
 * Lets the user pick customizations and a quantity for one outlet product, then adds that product
 * to the shared cart the chosen number of times. onAttach must run first, because it reads the ids
 * from the arguments and obtains the database manager and the cart. onCreateView binds the views,
 * and onStart then calls loadCustomizations to build the always-expanded category list from the
 * database. The add handler checks each category's minimum selection count, attaches the selected
 * items to the product, adds it to the cart and closes the screen.
 */
package to.done.wangskitchen.customization;

import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.RequestService;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

/**
 * Screen for choosing customizations and a quantity for one outlet product, then adding that many
 * copies to the shared cart.
 */
public class ProductCustomizationFragment extends Fragment {
    final static String TAG = ProductCustomizationFragment.class.getSimpleName();
    /**
     * These are filled from the arguments bundle in onAttach and stay 0 when there is no bundle.
     * outletProductId keys the database lookups, and outletId is passed to the cart.
     */
    private long productId, outletProductId, outletId;
    private String productName;
    private DBManager dbManager;
    private RequestService requestService;
    private Cart cart;
    /**
     * This is reloaded on every onStart. addBtn sets its customizations and comments and passes
     * this same reference to the cart each time.
     */
    private Product product;
    private Context context;
    @Bind(R.id.ex_lst_product_customization)
    ExpandableListView exLstProductCustomization;
    @Bind(R.id.edt_product_comments)
    EditText edtProductComments;
    @Bind(R.id.tv_product_qty)
    TextView txtQuantityVal;

    /**
     * Expands every group again whenever the adapter reports a change or invalidation. Together
     * with groupClickListener, this keeps all categories open after selections refresh the list.
     */
    DataSetObserver dataSetObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            super.onChanged();
            ProductCustomizationAdapter adapter = (ProductCustomizationAdapter) exLstProductCustomization.getExpandableListAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    exLstProductCustomization.expandGroup(i);
                }
            }
        }

        @Override
        public void onInvalidated() {
            super.onInvalidated();
            Log.e(TAG, "DataSetObserver-->onInvalidated()");
            ProductCustomizationAdapter adapter = (ProductCustomizationAdapter) exLstProductCustomization.getExpandableListAdapter();
            if (adapter != null) {
                for (int i = 0; i < adapter.getGroupCount(); i++) {
                    exLstProductCustomization.expandGroup(i);
                }
            }
        }
    };

    // Groups always stay expanded, so group clicks are consumed
    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        @Override
        public boolean onGroupClick(ExpandableListView exLstPartyPlace, View view, int groupPosition, long id) {
            return true;
        }
    };

    /**
     * Runs on each onStart, so returning to the screen re-reads the database and replaces the
     * adapter. Any earlier selections are reset to the defaults.
     */
    private void loadCustomizations() {

        product = dbManager.getProductByOutletProductId(outletProductId);


        // The list is reused. It first holds the single id for the category query, then it is
        // cleared and filled with the ids of items selected by default.
        List<Long> productIds = new ArrayList<>();
        productIds.add(outletProductId);

        List<Category> categories = dbManager.getCustomizationCategoryWithProducts(productIds);
        productIds.clear();
        for (Category category : categories) {
            for (Product product : category.getProducts()) {
                // getDefaultSelected is boxed, so the null check avoids an unboxing exception.
                // Only the value 1 marks an item as preselected.
                if (product.getDefaultSelected() != null && product.getDefaultSelected() == 1) {
                    productIds.add(product.getOutletProductId());
                    product.setSelected(true);
                }
            }
        }
        exLstProductCustomization.setOnGroupClickListener(groupClickListener);
        ProductCustomizationAdapter adapter = new ProductCustomizationAdapter(context, outletProductId, categories);
        exLstProductCustomization.setAdapter(adapter);
        // Registering the observer does not fire it, so the groups are expanded explicitly below.
        // The expansion is animated, and the list then scrolls back to the top.
        adapter.registerDataSetObserver(dataSetObserver);

        int groupCount = exLstProductCustomization.getExpandableListAdapter().getGroupCount();
        for (int i = 0; i < groupCount; i++) {
            exLstProductCustomization.expandGroup(i, true);
        }
        exLstProductCustomization.smoothScrollToPosition(0);
    }

    public ProductCustomizationFragment() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the root takes no layout params from the
        // container.
        View view = inflater.inflate(R.layout.fragment_product_customization, null);
        // Binding here fills the three view fields before onStart reads exLstProductCustomization.
        ButterKnife.bind(this, view);
        return view;
    }

    /**
     * Walks the groups in order and returns a message for the first category whose selected count
     * is below getSelectionMin. It returns null when all categories pass, including when there are
     * none. For example, a category with minimum 2 and one selected item yields "at least 2 ...
     * from" plus that category's name. No maximum is checked.
     */
    public String validateSelections(ProductCustomizationAdapter adapter) {
        String validationMessage = null;
        for (int i = 0; i < adapter.getGroupCount(); i++) {
            int selectedCount = 0;
            for (Product product : adapter.getCategory(i).getProducts()) {
                if (product.isSelected()) {
                    selectedCount++;
                }
            }
            if (selectedCount < adapter.getCategory(i).getSelectionMin()) {
                return String.format("Please add atleast %d customization from %s.", adapter.getCategory(i).getSelectionMin(), adapter.getCategory(i).getName());
            }
        }
        return validationMessage;
    }

    @OnClick(R.id.tv_add)
    public void addBtn(View view) {
        // One Customization is built per selected item across all groups, carrying its ids, its
        // parent id and its price.
        List<Customization> customizations = new ArrayList<>();
        ProductCustomizationAdapter adapter = (ProductCustomizationAdapter) exLstProductCustomization.getExpandableListAdapter();

        String validationMessage = validateSelections(adapter);
        if (validationMessage == null) {
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                for (Product product : adapter.getCategory(i).getProducts()) {
                    if (product.isSelected()) {
                        customizations.add(new Customization(product.getOutletProductId(), product.getId(), product.getDefaultParentOutletProductId(), product.getPrice()));
                    }
                }
            }
            product.setCustomizations(customizations);

            // The bound is parsed from the quantity text on each iteration. A displayed 3 calls
            // addProduct three times with the same product. The comments are set only after this
            // loop.
            for (int i = 0; i < Integer.parseInt(txtQuantityVal.getText().toString()); i++) {
                cart.addProduct(Constants.COMPANY_ID, outletId, product);
            }
            product.setComments(edtProductComments.getText() == null ? "" : edtProductComments.getText().toString());
            getActivity().onBackPressed();
        } else {
            // When validation fails, the message bar shows the text and the screen stays open with
            // its selections intact.
            Toolbox.showMessageBar(context, null, validationMessage, 4, Toast.LENGTH_LONG);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancelBtn(View view) {
        getActivity().onBackPressed();

    }

    @OnClick(R.id.img_cart_minus)
    public void decreaseQuantity() {
        // The text is parsed each time, so it must hold an integer. At 1 the tap does nothing,
        // which keeps the quantity at 1 or more.
        int quantity = Integer.parseInt(txtQuantityVal.getText().toString());
        if (quantity > 1) {
            quantity--;
            txtQuantityVal.setText(quantity + "");
            Toolbox.slideInFromBottom(txtQuantityVal);
        }
    }

    @OnClick(R.id.img_cart_plus)
    public void increaseQuantity() {
        int quantity = Integer.parseInt(txtQuantityVal.getText().toString());
        // There is no upper bound, and each tap adds one and animates the value in from the top.
        txtQuantityVal.setText((quantity + 1) + "");
        Toolbox.slideInFromTop(txtQuantityVal);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept as the context for the adapter and the message bar.
        context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        Bundle bundle = getArguments();
        if (bundle != null) {
            productId = bundle.getLong("product_id");
            outletProductId = bundle.getLong("outlet_product_id");
            outletId = bundle.getLong("outlet_id");
            productName = bundle.getString("product_name");
        }
        // The cart is shared through getInstance, so additions made here reach the same cart other
        // screens use.
        cart = Cart.getInstance();
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Product Customization Screen");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Because loading happens in onStart rather than once in onCreateView, the list is rebuilt
        // every time the fragment becomes visible again.
        loadCustomizations();
    }
}
