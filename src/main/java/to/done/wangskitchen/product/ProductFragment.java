/*
 * Shows the products of one outlet category as a list or a grid, chosen by a boolean resource, and
 * keeps them in step with filter broadcasts. onAttach reads the category, outlet and page position
 * from the arguments, plus the display flags. onCreateView adds a header placeholder to whichever
 * view is used. onResume loads the products and registers three local receivers, which share
 * productFilter and categoryIds and refill the same products list the adapter holds. Scroll events
 * go to the shared tab holder tagged with this page's position, and adjustScroll moves the list to
 * match a given header offset.
 */
package to.done.wangskitchen.product;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.network.RequestService;
import to.done.lib.ui.FontTextView;
import to.done.lib.ui.HeaderGridView;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;

public class ProductFragment extends ScrollTabHolderFragment
		implements AbsListView.OnScrollListener {

	static final String TAG = ProductFragment.class.getSimpleName();

	@Bind(R.id.lv_products)
	public ListView lvProduct;

	@Bind(R.id.gv_products)
	HeaderGridView gvProduct;

	@Bind(R.id.tv_no_products)
	public FontTextView tvNoProducts;

	/**
	 * The adapter is built on this list in loadProducts. The receivers therefore clear and refill
	 * it in place and notify the adapter, rather than replacing the list.
	 */
	List<Product> products;

	ProductAdapter productAdapter;
	DBManager dbManager;

	/**
	 * Boxed, and set only when arguments exist, so without arguments both stay null.
	 */
	Long categoryId, outletId;

	private Context context;
	private int position;
	private boolean showImage, showDetails, showGrid, showQuantity, showOrderButton;

	private Outlet outlet = null;
	private RequestService requestService;

	public ProductFragment() {}

	/**
	 * One filter per page, kept across resumes. The attribute and price receivers each change only
	 * their own part, so both narrowings apply together until the clear receiver resets them.
	 */
	final ProductFilter productFilter = new ProductFilter();
    /**
     * Filled by loadProducts with just this page's categoryId. The receivers read it, so every
     * filter query stays limited to this page's category.
     */
    List<Long> categoryIds;
	BroadcastReceiver filterTypeReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// An attribute id of 0, the default when the extra is missing, sets the attribute list
			// to null. That is the same value the clear receiver uses for no attribute filter.
			Integer productAttributeId = intent.getIntExtra(
					"attribute_id", 0);
			List<Long> productAttributeIds = null;
			// Example: an attribute_id of 7 gives the list [7L].
			if (productAttributeId != 0) {
				productAttributeIds = new ArrayList<>();
				productAttributeIds.add((long) productAttributeId);
			}
			productFilter.setProductAttributeIds(productAttributeIds);
			List<Product> products = dbManager.getProductsForOutletByFilters(outletId,
					productFilter, categoryIds, SortType.CATEGORY);
            Toolbox.logDebug(TAG, "type cat id " + String.valueOf(categoryId) + " " + products.size());
            updateEmptyView(products);
			ProductFragment.this.products.clear();
			ProductFragment.this.products.addAll(products);
			productAdapter.notifyDataSetChanged();
		}
	};

	BroadcastReceiver filterPriceReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Missing extras default to -1, the same value the clear receiver writes for no price
			// bound.
			double minPriceRange = intent.getDoubleExtra(
					"price_range_min", -1);
			double maxPriceRange = intent.getDoubleExtra(
					"price_range_max", -1);
			productFilter.setMinPrice(minPriceRange);
			productFilter.setMaxPrice(maxPriceRange);
			List<Product> products = dbManager.getProductsForOutletByFilters(outletId,
					productFilter, categoryIds, SortType.CATEGORY);
            Toolbox.logDebug(TAG, "price cat id " + String.valueOf(categoryId) + " " + products.size());
            updateEmptyView(products);
            ProductFragment.this.products.clear();
			ProductFragment.this.products.addAll(products);
			productAdapter.notifyDataSetChanged();
		}
	};

	BroadcastReceiver filterClearReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Resets both filter parts but keeps categoryIds, so the page still lists only its own
			// category.
			productFilter.setProductAttributeIds(null);
			productFilter.setMinPrice(-1);
			productFilter.setMaxPrice(-1);
			List<Product> products = dbManager.getProductsForOutletByFilters(outletId,
					productFilter, categoryIds, SortType.CATEGORY);
			updateEmptyView(products);
            ProductFragment.this.products.clear();
			ProductFragment.this.products.addAll(products);
			productAdapter.notifyDataSetChanged();
		}
	};

	private void loadProducts() {
        categoryIds = new ArrayList<>();
        categoryIds.add(categoryId);
        products = dbManager.getProductsForOutletByFilters(outletId,
                productFilter, categoryIds, SortType.CATEGORY);
		// This empty-view toggle only looks at lvProduct; the branch below sets the visibility
		// again and updateEmptyView then settles it for the mode.
		if (products.size() == 0) {
			lvProduct.setVisibility(View.GONE);
			tvNoProducts.setVisibility(View.VISIBLE);
		} else {
			lvProduct.setVisibility(View.VISIBLE);
			tvNoProducts.setVisibility(View.GONE);
		}
		// The flags come from the boolean resources read in onAttach. They are passed in the
		// constructor's order: gridMode, showImage, showQuantity, showOrderButton, showDetails.
		ProductItemVisibilityMode productItemMode = new ProductItemVisibilityMode(showGrid,
				showImage, showQuantity, showOrderButton, showDetails);
		productAdapter = new ProductAdapter(context, outletId, products, productItemMode);
		// Only the view in use gets this fragment as its scroll listener and gets the adapter. The
		// other view is hidden.
		if (showGrid) {
			lvProduct.setVisibility(View.GONE);
			gvProduct.setVisibility(View.VISIBLE);
			gvProduct.setOnScrollListener(this);
			gvProduct.setAdapter(productAdapter);
		} else {
			gvProduct.setVisibility(View.GONE);
			lvProduct.setVisibility(View.VISIBLE);
			lvProduct.setOnScrollListener(this);
			lvProduct.setAdapter(productAdapter);
		}
		updateEmptyView(products);
	}

    /**
     * When the list is empty, shows tvNoProducts and hides the view for the current mode;
     * otherwise it does the reverse. The view for the other mode is not touched.
     */
    private void updateEmptyView(List<Product> products) {
            if (products.size() == 0) {
                    if (showGrid) {
                            gvProduct.setVisibility(View.GONE);
                            tvNoProducts.setVisibility(View.VISIBLE);
                    } else {
                            lvProduct.setVisibility(View.GONE);
                            tvNoProducts.setVisibility(View.VISIBLE);
                    }
            } else {
                    if (showGrid) {
                            gvProduct.setVisibility(View.VISIBLE);
                            tvNoProducts.setVisibility(View.GONE);
                    } else {
                            lvProduct.setVisibility(View.VISIBLE);
                            tvNoProducts.setVisibility(View.GONE);
                    }
            }
    }

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product, container,
				false);
		ButterKnife.bind(this, rootView);
		// The placeholder header goes on the same view loadProducts will use. showGrid is set in
		// onAttach, which runs before onCreateView, so the choice is already known here. The
		// header takes position 0, which is why adjustScroll treats a first visible position below
		// 1 as the header.
		if (showGrid) {
			View view = inflater.inflate(R.layout.view_header_placeholder,
                                        gvProduct, false);
			gvProduct.addHeaderView(view);
		} else {
			View view = inflater.inflate(R.layout.view_header_placeholder,
                                lvProduct, false);
			lvProduct.addHeaderView(view);
		}
		return rootView;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.context = activity;
		dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
                requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
		Bundle bundle = getArguments();
		if (bundle != null) {
			categoryId = bundle.getLong("category_id");
			outletId = bundle.getLong("outlet_id");
			position = bundle.getInt("position");
		}
		// These resource flags decide grid versus list, where the header goes, and the item
		// display mode passed to the adapter.
		showImage = context.getResources().getBoolean(R.bool.show_product_item_with_image);
		showGrid = context.getResources().getBoolean(R.bool.
				show_product_as_grid_view);
		showQuantity = context.getResources().getBoolean(R.bool
				.show_product_quantity_and_soldout);
		showOrderButton = context.getResources().getBoolean(R.bool
				.show_order_button_only);
		showDetails = context.getResources().getBoolean(R.bool
				.show_product_details);
	}

	/**
	 * Brings the page in line with a header offset from the holder. It scrolls only when the
	 * offset is nonzero or the header is still the first visible item. In list mode, position 1
	 * (the first product) is placed scrollHeight pixels from the top. In grid mode, the target
	 * position is the column count, for example 2 with two columns, over a 1 ms smooth scroll.
	 */
	@Override
    public void adjustScroll(int scrollHeight) {
        if (showGrid) {
            if (scrollHeight != 0 || gvProduct.getFirstVisiblePosition() < 1) {
                Toolbox.logDebug(TAG, "scrollHeight -> " + scrollHeight);
                gvProduct.smoothScrollToPositionFromTop(gvProduct.getNumColumns(), scrollHeight, 1);
            }
        } else {
            if (scrollHeight != 0 || lvProduct.getFirstVisiblePosition() < 1) {
                Toolbox.logDebug(TAG, "scrollHeight -> " + scrollHeight);
                lvProduct.setSelectionFromTop(1, scrollHeight);
            }
        }
	}

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every onResume() and rebuilds the adapter, so filter state in productFilter carries
        // over but the list is read again.
        loadProducts();
        // Registered in onResume() and unregistered in onDestroy(), so filter broadcasts only reach the page
        // while it is in that state.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                filterTypeReceiver, new IntentFilter(
                        "filter_products_type"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                filterPriceReceiver, new IntentFilter(
                        "filter_products_price"));
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(
                filterClearReceiver, new IntentFilter(
                        "filter_products_clear"));
    }

	@Override
	public void onDestroy() {
		super.onDestroy();
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(filterTypeReceiver);
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(filterPriceReceiver);
		LocalBroadcastManager.getInstance(getActivity())
				.unregisterReceiver(filterClearReceiver);
		// The adapter's cart listener would otherwise keep this page alive with the cart.
		if (productAdapter != null)
			Cart.getInstance().removeListener(productAdapter.cartListener);
	}

	/**
	 * Forwards every scroll of the list or grid with this page's position, so the holder can tell
	 * which page moved. Nothing is sent until setTabHolder has been called.
	 */
	@Override
	public void onScroll(AbsListView view, int first, int visibleCount, int totalCount) {
    	if (tabHolder != null){
    		tabHolder.onScroll(view, first, visibleCount, totalCount, position);
    	}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
