/*
 * Shows an outlet's top-level menu categories and opens the product screen for the one tapped.
 * onAttach reads the outlet from the arguments along with the sync threshold resource, and
 * onCreateView binds the list. onResume then fetches the menu over the network when the local copy
 * is missing or stale, and otherwise builds the list from the database. A successful fetch also
 * goes through loadCategories. That method either fills the list or jumps straight to products
 * with category 0 and finishes the host activity. openProductScreen packs the outlet and category
 * into ProductActivity's extras.
 */
package to.done.wangskitchen.product;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.utils.GoogleAnalyticsManager;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.activities.ProductActivity;

public class ProductCategoryFragment extends Fragment {

	static final String TAG = ProductCategoryFragment.class.getSimpleName();
	/**
	 * Static, so every instance shares the value read by the latest onAttach. It is the threshold
	 * passed to Toolbox.isSyncDue.
	 */
	private static int fetchingThreshold;

	private List<Category> categories;
	private ProductCategoryAdapter categoryAdapter;
	DBManager dbManager;

	private String subareaName;
	private String outletName;
	/**
	 * Stays 0 when the fragment has no arguments. Every database read and menu fetch then uses
	 * outlet 0.
	 */
	long outletId;
	Context context;

	@Bind(R.id.lv_category)
	ListView lvCategory;

	private RequestService requestService;

	public ProductCategoryFragment() {

	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
		// dbManager and requestService come from the application object, so onAttach must run
		// before onResume or any fetch that uses them.
		dbManager = ((DoneApp) activity.getApplicationContext()).getDbManager();
                requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
                Bundle bundle = getArguments();
                if (bundle != null) {
                        subareaName = bundle.getString("subarea_name");
                        outletName = bundle.getString("outlet_name");
                        outletId = bundle.getLong("outlet_id");
                }
                fetchingThreshold = context.getResources().getInteger(R.integer.thershold_fetching_time);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View rootView = inflater.inflate(R.layout.fragment_product_category,
				container, false);
		ButterKnife.bind(this,rootView);
		return rootView;
	}

	@Override
	public void onStart() {
		super.onStart();
		GoogleAnalyticsManager.sendScreenView(getActivity(), "Category Screen");
	}

	@Override
	public void onResume() {
		super.onResume();
		// The menu is fetched in three cases: a sync time of 0 (never synced), a sync that
		// isSyncDue reports as older than the threshold, or an outlet with no stored categories.
		// Otherwise the database copy is used. It is loaded only when no adapter exists yet,
		// because categoryAdapter is kept between resumes.
		Long syncTime = dbManager.getLastProductDataSync(outletId);
		int count = dbManager.getCategories(outletId);
		if ((syncTime == 0 || Toolbox.isSyncDue(syncTime, fetchingThreshold)) ||
				count == 0) {
			fetchMenu(outletId);
		} else {
			if (categoryAdapter == null) {
				loadCategories();
			}
		}

		// Set on every pass through onResume(); each call replaces the previous listener.
		lvCategory.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long l) {
				Category selectedCategory = (Category) parent.getAdapter().getItem(position);
				// The outlet is read from the database on each tap, which gives openProductScreen
				// its id and name.
				Outlet outlet = dbManager.getOutlet(outletId);
				openProductScreen(outlet, selectedCategory.getId(), selectedCategory.getName());
			}
		});
	}

	final void loadCategories() {
		// Keeps categories with a null parent id and a display value of "0". For example, of three
		// categories where one has a parent and one has display "1", only the third becomes a row.
		// getDisplay() must not return null here, or equals throws.
		categories = dbManager.getCategories();
		List<Category> parentCategories = new ArrayList<>();
		for (Category category : categories) {
			if (category.getParentCategoryId() == null && category.getDisplay().equals("0")) {
				parentCategories.add(category);
			}
		}

		// When no category passes the filter, or the first parent has no children, this screen is
		// skipped: products open with category 0, and openProductScreen finishes this activity.
		List<Category> childCategories = parentCategories.isEmpty() ? null
				: dbManager.getChildCategory(parentCategories.get(0).getId());
		if (childCategories == null || childCategories.size() == 0) {
			Outlet outlet = dbManager.getOutlet(outletId);
			openProductScreen(outlet, 0, null);
		} else {
			// The adapter gets only the parent categories. It is kept in a field so later resumes
			// do not rebuild it.
			categoryAdapter = new ProductCategoryAdapter(context, parentCategories, outletId);
			lvCategory.setAdapter(categoryAdapter);
		}
	}

	/**
	 * Requests the outlet's area and subarea data after a successful menu load. Failures,
	 * including a missing connection, are only logged and never shown to the user.
	 */
	final void fetchAreaSubarea() {
		Response.Listener listener = new Response.Listener<AreaSubareaWrapper>() {
			@Override
			public void onResponse(AreaSubareaWrapper areaSubareaWrapper) {
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError err) {
				String errMsg = GsonRequest.getErrorMessage(err);
				Toolbox.logDebug(TAG, "cannot fetch area subarea -> " + errMsg);
			}
		};
		try {
                        requestService.fetchAreaSubarea(outletId, listener, errorListener);
		} catch (NoInternetException e) {
			e.printStackTrace();
			Toolbox.logDebug(TAG, "cannot fetch area subarea");
		}
	}

        /** Fetch the menu of the given outlet and show its categories */
        private void fetchMenu(long outletId) {
		Response.Listener listener = new Response.Listener<OutletMenuWrapper>() {
			@Override
			public void onResponse(OutletMenuWrapper menuWrapper) {
				// The progress dialog opened before the request is hidden on every outcome:
				// success, error response, or no-internet exception.
				Toolbox.hideProgressDialog(context);
				// status 600 means the menu could not be loaded
				if (menuWrapper.getStatus() == 600) {
					Toolbox.showMessageBar(context, null, "There seems to be a problem while loading menu. Please try again.", 4, 3);
				} else {
                                        // loadCategories runs only for statuses other than 600. On
                                        // that status the list stays as it was and the user is
                                        // asked to retry.
                                        loadCategories();
					fetchAreaSubarea();
				}
			}
		};
		Response.ErrorListener errorListener = new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError err) {
				String errMsg = GsonRequest.getErrorMessage(err);
				Toolbox.hideProgressDialog(context);
				Toolbox.showMessageBar(getActivity(), null, errMsg, 4, 3);
			}
		};

		try {
			// The dialog is shown before the request. If fetchOutletMenu throws
			// NoInternetException, the catch hides it again so it does not stay up.
			Toolbox.showProgressDialog(context, "Getting your menu...");
			requestService.fetchOutletMenu(outletId, listener, errorListener);
		} catch (NoInternetException e) {
			Toolbox.hideProgressDialog(context);
			Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);
		}
	}

	/**
	 * Builds the extras for ProductActivity: the outlet id, the outlet name under both name keys,
	 * and the category. get_child_category is true for any nonzero category id and false for 0.
	 * With category 0 the host activity is also finished, so the category screen leaves the back
	 * stack.
	 */
	private void openProductScreen(Outlet outlet, long categoryId, String categoryName) {
		Bundle bundle = new Bundle();
		bundle.putLong("outlet_id", outlet.getId());
		bundle.putString("subarea_name", outlet.getName());
		bundle.putString("outlet_name", outlet.getName());
		bundle.putLong("category_id", categoryId);
		bundle.putString("category_name", categoryName);
		if (categoryId != 0)
			bundle.putBoolean("get_child_category", true);
		else
			bundle.putBoolean("get_child_category", false);

		Intent intent = new Intent(getActivity(), ProductActivity.class);
		intent.putExtras(bundle);
		startActivity(intent);
		// The fade animations apply to this transition because overridePendingTransition is called
		// right after startActivity.
		getActivity().overridePendingTransition(R.anim.fade_in, R.anim.fade_out);

		if (categoryId == 0)
			getActivity().finish();
	}
}
