/*
 * Shows one product with its customization options and adds it to the cart. onAttach reads the ids
 * and the name from the arguments and gets the database manager and the shared Cart. onCreateView
 * adds a header (name, description, image, quantity stepper) and a footer (text fields) to the
 * expandable list. onStart, which depends on both earlier steps, loads the product and its
 * customization categories into a ProductDetailsCustAdapter. On add, addBtn checks category
 * minimums, turns the selected options into Customizations, and adds the product to the cart once
 * per unit of quantity.
 */
package to.done.wangskitchen.productdetails;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.android.volley.toolbox.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.parallax.ParallaxExpandableListView;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.ImageListener;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public class ProductDetailFragment extends Fragment {

    private static final String TAG = ProductDetailFragment.class.getSimpleName();
    @Bind(R.id.ex_lst_product_customization)
    ParallaxExpandableListView exLstProductCustomization;
    TextView tvProductQty;
    TextView tvProductName;
    TextView tvProductDesc;
    ImageView imgProduct;
    private EditText edtProductTo;
    private EditText edtProductFrom;
    private EditText edtComments;
    private Context context;
    private long productId;
    private long outletProductId;
    private long outletId;
    private String productName;
    private DBManager dbManager;
    private RequestService requestService;
    private Product product;
    private ImageLoader imageLoader;
    private Cart cart;
    private FontTextView imgCartPlus;
    private FontTextView imgCartMinus;
    ExpandableListView.OnGroupClickListener groupClickListener = new ExpandableListView.OnGroupClickListener() {
        public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
            return false;
        }

    };

    /*
    This method loads the product and sets its customization categories to the list.
     */

    private void loadProductData() {
        product = dbManager.getProductByOutletProductId(outletProductId);

        List<Long> productIds = new ArrayList<>();
        productIds.add(outletProductId);

        // The query takes a list of ids, so the single outlet product id is wrapped in a
        // one-element list.
        List<Category> categories = dbManager.getCustomizationCategoryWithProducts(productIds);
        productIds.clear();

        // Collects the outlet product ids of default selected customizations and marks them selected
        for (Category category : categories) {
            for (Product c_product : category.getProducts()) {
                // getDefaultSelected returns a boxed value, so it is checked for null first;
                // unboxing a null in the == 1 comparison would throw a NullPointerException.
                if (c_product.getDefaultSelected() != null && c_product.getDefaultSelected() == 1) {
                    productIds.add(c_product.getOutletProductId());
                    // Marking defaults as selected makes the adapter draw them checked and lets
                    // getSelectionError count them toward each category's minimum.
                    c_product.setSelected(true);
                }
            }
        }


        // The adapter holds these same Product objects and toggles their flags, so addBtn reads
        // the user's final choices back through the adapter.
        ProductDetailsCustAdapter customizationAdapter = new ProductDetailsCustAdapter(context, outletProductId, categories);
        exLstProductCustomization.setAdapter(customizationAdapter);

    }

    /*  This Method decrements the quantity value of product if value is greater than 1 */

    public void decrementQty() {
        // The quantity exists only as the text of tvProductQty and has a floor of 1. For example,
        // "1" stays "1" and "3" becomes "2". Text that is not a number makes parseInt throw
        // NumberFormatException.
        int current_qty = Integer.parseInt(tvProductQty.getText().toString());
        if (current_qty > 1) {
            tvProductQty.setText(String.valueOf(current_qty - 1));
            Toolbox.slideInFromBottom(tvProductQty);
        }
    }

    /*  This Method increments the quantity value of product */
    public void incrementQty() {
        // The quantity has no upper bound; for example, "3" becomes "4".
        int current_qty = Integer.parseInt(tvProductQty.getText().toString());
        tvProductQty.setText(String.valueOf(current_qty + 1));
        Toolbox.slideInFromTop(tvProductQty);
    }

    public ProductDetailFragment() {
        // Required empty public constructor
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.fragment_product_detail, container, false);
        ButterKnife.bind(this, view);

        /* Header and footer views are added to the list itself. */
        View header = inflater.inflate(R.layout.layout_ex_lv_header, null, false);
        View footer = inflater.inflate(R.layout.layout_ex_lv_footer, null, false);

        // The header and footer are inflated separately from the view passed to ButterKnife.bind,
        // so their children are looked up one by one with findById.
        tvProductName = ButterKnife.findById(header, R.id.tv_product_name);
        tvProductDesc = ButterKnife.findById(header, R.id.tv_product_desc);
        tvProductQty = ButterKnife.findById(header, R.id.tv_product_qty);
        imgProduct = ButterKnife.findById(header, R.id.img_product);
        imgCartPlus = ButterKnife.findById(header, R.id.img_cart_plus);
        imgCartMinus = ButterKnife.findById(header, R.id.img_cart_minus);
        edtProductTo = ButterKnife.findById(footer, R.id.edt_product_to);
        edtProductFrom = ButterKnife.findById(footer, R.id.edt_product_from);
        edtComments = ButterKnife.findById(footer, R.id.edt_comments);


        exLstProductCustomization.addParallaxHeader(header);
        // The footer is added here, before onStart sets the adapter; older Android ListViews
        // reject addFooterView after setAdapter.
        exLstProductCustomization.addFooterView(footer);


        imgCartPlus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                incrementQty();
            }
        });

        imgCartMinus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                decrementQty();
            }
        });

        return view;
    }

    /**
     * Returns a message for the first category, in group order, whose selected count is below its
     * minimum, or null when every category meets its minimum. For example, a category with minimum
     * 2 and one selected option gives "Please add atleast 2 customization from <name>.". Maximums
     * are not checked here. The loop variable shadows the product field.
     */
    public String getSelectionError(ProductDetailsCustAdapter adapter) {
        String selectError = null;
        for (int x = 0; x < adapter.getGroupCount(); x++) {
            int selectedCount = 0;
            for (Product product : adapter.getCategory(x).getProducts()) {
                if (product.isSelected())
                    selectedCount++;
            }
            if (selectedCount < adapter.getCategory(x).getSelectionMin()) {
                selectError = String.format("Please add atleast %d customization from %s.", adapter.getCategory(x).getSelectionMin(), adapter.getCategory(x).getName());
                break;
            }
        }
        return selectError;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both services come from the application object, which must be a DoneApp, or the cast
        // throws ClassCastException.
        this.context = activity;
        dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();

        Bundle args = getArguments();
        // With no arguments, every id stays 0 and productName stays null. A missing key also
        // yields 0 from getLong.
        if (args != null) {
            productId = args.getLong("product_id");
            outletProductId = args.getLong("outlet_product_id");
            outletId = args.getLong("outlet_id");
            productName = args.getString("product_name");
        }
        cart = Cart.getInstance();

    }

    @OnClick(R.id.tv_add)
    public void addBtn(View view) {
        List<Customization> customizations = new ArrayList<>();

        // This adapter exists only after onStart has run loadProductData.
        ProductDetailsCustAdapter adapter = (ProductDetailsCustAdapter) exLstProductCustomization.getExpandableListAdapter();

        String selectError = getSelectionError(adapter);


        if (selectError == null) {

            for (int i = 0; i < adapter.getGroupCount(); i++) {
                for (Product product : adapter.getCategory(i).getProducts()) {
                    if (product.isSelected()) {
                        // Each selected option becomes one Customization, built from its outlet
                        // product id, id, default parent outlet product id and price.
                        customizations.add(new Customization(product.getOutletProductId(), product.getId(), product.getDefaultParentOutletProductId(),
                                product.getPrice()));
                    }
                }
            }


            product.setCustomizations(customizations);

            product.setComments(edtComments.getText().toString());

            // The same Product instance, carrying the same customizations and comments, is passed
            // to addProduct once per unit. For example, a quantity of "3" makes three calls.
            for (int i = 0; i < Integer.parseInt(tvProductQty.getText().toString()); i++)
                cart.addProduct(Constants.COMPANY_ID, outletId, product);

            product.setComments(edtComments.getText() == null ? "" : edtComments.getText().toString());
            // Leaving the screen goes through the activity's back handling, so the user returns to
            // the previous screen.
            getActivity().onBackPressed();
        } else {
            // On a selection error, the message is shown and the screen stays open so the user can
            // change the selection.
            Toolbox.showMessageBar(context, null, selectError, 4, 1);
        }
    }

    @OnClick(R.id.tv_cancel)
    public void cancelBtn(View view) {
        getActivity().onBackPressed();
    }

    @Override
    public void onResume() {
        super.onResume();
        GoogleAnalyticsManager.sendScreenView(getActivity(), "Product Detail Screen");
    }

    @Override
    public void onStart() {
        super.onStart();


        // A new adapter is built from database results each time the fragment starts, replacing
        // the one the user was working with.
        loadProductData();


        // set product image
        imageLoader = DoneVolley.getImageLoader();
        // With no photo URL, the image view is hidden instead of left empty.
        if (product.getPhotoUrl() != null) {

            imageLoader.get(product.getPhotoUrl(),
                    new ImageListener(imgProduct,
                            context, false));

        } else {
            imgProduct.setVisibility(View.GONE);
        }

        tvProductName.setText(product.getName());
        tvProductDesc.setText(product.getDescription());

    }
}
