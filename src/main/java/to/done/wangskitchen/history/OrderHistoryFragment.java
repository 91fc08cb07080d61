package to.done.wangskitchen.history;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import java.util.Collections;
import java.util.List;

import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.exception.NoInternetException;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.GsonRequest;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.DoneApp;
import to.done.wangskitchen.R;
import to.done.wangskitchen.trackorder.TrackOrderFragment;

/**
 * Shows the orders of the mobile number last used on this device, newest first, with re-order.
 * The outlets are fetched before the orders, because every row looks its outlet's name up in the
 * database and fetching the outlets empties that table until the reply is stored.
 */
public class OrderHistoryFragment extends Fragment {

    /**
     * The host activity, set in onAttach; Toolbox and the adapter need it rather than the
     * application context.
     */
    Context context;
    private RequestService requestService;
    private SharedPreferences preferences;
    private ListView lvOrders;
    private View relNoOrders;

    /**
     * Shared by both requests; showError also hides the progress dialog the outlet request opened.
     */
    private final Response.ErrorListener errorListener = new Response.ErrorListener() {
        @Override
        public void onErrorResponse(VolleyError volleyError) {
            showError(GsonRequest.getErrorMessage(volleyError));
        }
    };

    /**
     * The dialog is hidden first, so a failure at either step does not leave it up.
     */
    private void showError(String message) {
        Toolbox.hideProgressDialog(context);
        Toolbox.showMessageBar(context, null, message, 4, 3);
    }

    /**
     * The two views are exclusive; exactly one is visible.
     */
    private void showNoOrders(boolean noOrders) {
        relNoOrders.setVisibility(noOrders ? View.VISIBLE : View.GONE);
        lvOrders.setVisibility(noOrders ? View.GONE : View.VISIBLE);
    }

    private void loadOutlets(final String mobile) {
        try {
            // One dialog spans both requests. It is hidden only when the order reply arrives or on
            // an error.
            Toolbox.showProgressDialog(context, "Getting your orders...");
            requestService.fetchOutlets(new Response.Listener<OutletWrapper>() {
                @Override
                public void onResponse(OutletWrapper response) {
                    // Only status 0 goes on to the orders; any other status shows the server's
                    // message instead.
                    if (response.getStatus() == 0) {
                        loadOrderHistory(mobile);
                    } else {
                        showError(response.getMessage());
                    }
                }
            }, errorListener);
        } catch (NoInternetException e) {
            showError(e.getMessage());
        }
    }

    private void loadOrderHistory(String mobile) {
        try {
            requestService.fetchOrderHistory(mobile, 0L, new Response.Listener<OrderHistoryWrapper>() {
                @Override
                public void onResponse(OrderHistoryWrapper response) {
                    Toolbox.hideProgressDialog(context);
                    // 151 means the number has no orders.
                    if (response.getStatus() == 151) {
                        showNoOrders(true);
                    } else {
                        // Sorted in place with the comparator TrackOrderFragment uses, so both
                        // screens list the orders alike.
                        List<OrderHistory> list = response.getData().getOrders();
                        Collections.sort(list, TrackOrderFragment.orderComparator);
                        // The adapter's re-order finishes the host, so it needs the activity.
                        lvOrders.setAdapter(new OrderHistoryAdapter(context, list));
                        showNoOrders(false);
                    }
                }
            }, errorListener);
        } catch (NoInternetException e) {
            showError(e.getMessage());
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        context = activity;
        // Requires the application class to be DoneApp.
        requestService = ((DoneApp) activity.getApplicationContext()).getRequestService();
        preferences = SharedPreferencesManager.getPreferences(activity.getApplicationContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Shares the track-order layout, so that layout must contain lv_orders and rel_no_orders.
        View rootView = inflater.inflate(R.layout.fragment_track_order, container, false);
        lvOrders = (ListView) rootView.findViewById(R.id.lv_orders);
        relNoOrders = rootView.findViewById(R.id.rel_no_orders);
        return rootView;
    }

    /**
     * Loads on resume, when the host's receivers for the progress dialog and message bar are
     * registered.
     */
    @Override
    public void onResume() {
        super.onResume();
        // saveOrder and findMe store the number; without one there is nothing to ask for.
        String mobile = preferences.getString("last_used_mobile", null);
        // With no stored number no request is made, and the empty view is shown.
        if (mobile == null) {
            showNoOrders(true);
        } else {
            loadOutlets(mobile);
        }
    }
}
