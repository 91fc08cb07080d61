/*
 * Shows the order history for the mobile number saved under "last_used_mobile". onAttach takes the
 * services from the application object, and onCreateView binds the views and requests the outlets.
 * onResume loads the history into a TrackOrderAdapter, or shows the empty view when no number is
 * saved. While the fragment is resumed, a local broadcast with the action "referesh_track_order"
 * reloads the history. onAttach has to run first, because the other methods use the context and
 * services it stores.
 */
package to.done.wangskitchen.trackorder;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.android.volley.Response;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import to.done.lib.database.DBManager;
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

public class TrackOrderFragment extends Fragment {

    private static final String TAG = TrackOrderFragment.class.getSimpleName();
    @Bind(R.id.lv_orders)
            ListView lvOrders;
    /**
     * Holds the activity given in onAttach; it is used for dialogs, message bars, the broadcast
     * manager and the adapter.
     */
    Context activity;
    @Bind({R.id.rel_no_orders})
            RelativeLayout relNoOrders;
    private DBManager dbManager;
    private RequestService requestService;
    private SharedPreferences preferences;
    /**
     * Holds the receiver registered in onResume, so that onPause can unregister the same instance.
     */
    private BroadcastReceiver refreshReceiver;

    /**
     * Puts higher order numbers first; order history sorts with it too.
     */
    public static final Comparator<OrderHistory> orderComparator = new Comparator<OrderHistory>()
    {
        @Override
        public int compare(OrderHistory lhs, OrderHistory rhs) 
        {
            // Order numbers 12 and 7 give -1, so 12 is placed before 7, and equal numbers give 0.
            // If either side is null the result is 1.
            if(lhs != null && rhs != null)
            {
                return lhs.getOrderNumber() > rhs.getOrderNumber() ? -1 : lhs.getOrderNumber() < rhs.getOrderNumber() ? 1 : 0;
            }
            return 1;
        }
    };

    /**
     * Requests the outlets. The response listener acts only on status 101, which shows a server
     * error dialog. A network error or a missing connection hides the progress dialog and shows a
     * message bar.
     */
    private void loadOutlets()
    {
        try
        {
            requestService.fetchOutlets(new Response.Listener<OutletWrapper>() {
                @Override
                public void onResponse(OutletWrapper response) {
                    if(response.getStatus()==101)
                    {
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity,R.style.AppTheme_Dailog);
                        builder.setTitle("Server Error");
                        builder.setMessage("Something seems to be wrong on our side. Please try again.");
                        builder.setPositiveButton("OKAY",new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        builder.show();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                    String error = GsonRequest.getErrorMessage(volleyError);
                    Toolbox.hideProgressDialog(activity);
                    Toolbox.showMessageBar(activity, null, error, 4, 3);
                }
            });
        } catch (NoInternetException e) {
            e.printStackTrace();
            Toolbox.hideProgressDialog(activity);
            Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);
        }
    }

    /**
     * Fetches the orders for mobNo with 0L as the second argument. The progress dialog shown first
     * is hidden on success, on a network error and on a missing connection. Status 151 shows the
     * empty view; any other status sorts the orders by descending number and passes them to a new
     * adapter.
     */
    private void loadLastOrder(String mobNo)
    {
        try
        {
            Toolbox.showProgressDialog(activity, "Getting your last order...");
            requestService.fetchOrderHistory(mobNo, 0L, new Response.Listener<OrderHistoryWrapper>() {
                @Override
                public void onResponse(OrderHistoryWrapper response) {
                    Toolbox.hideProgressDialog(activity);
                    if(response.getStatus()==151)
                    {
                        relNoOrders.setVisibility(View.VISIBLE);
                        lvOrders.setVisibility(View.GONE);
                    }
                    else
                    {
                        List<OrderHistory> list = response.getData().getOrders();
                        Collections.sort(list,orderComparator);
                        lvOrders.setAdapter(new TrackOrderAdapter(activity, list));
                        relNoOrders.setVisibility(View.GONE);
                        lvOrders.setVisibility(View.VISIBLE);
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(com.android.volley.VolleyError volleyError) {
                    String error = GsonRequest.getErrorMessage(volleyError);
                    Toolbox.hideProgressDialog(activity);
                    Toolbox.showMessageBar(activity, null, error, 4, 3);
                }
            });
        }
        catch (NoInternetException e)
        {
            e.printStackTrace();
            Toolbox.hideProgressDialog(activity);
            Toolbox.showMessageBar(getActivity(), null, "It seems you have turned off your internet", 4, 3);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_track_order, container, false);
        // Binding here fills lvOrders and relNoOrders, which onResume and the order response both
        // use.
        ButterKnife.bind(this, rootView);
        loadOutlets();
        return rootView;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity       = activity;
        this.dbManager       = ((DoneApp)activity.getApplicationContext()).getDbManager();
        this.requestService  = ((DoneApp)activity.getApplicationContext()).getRequestService();
        this.preferences     = SharedPreferencesManager.getPreferences(activity.getApplicationContext());
    }

    @Override
    public void onResume() {
        super.onResume();
        // The number is read once per resume and captured by the receiver, so a refresh broadcast
        // reloads the orders for the number read at that time.
        final String mobNo = preferences.getString("last_used_mobile", null);

        //Register a receiver that reloads the last order on request, until the fragment pauses
        LocalBroadcastManager.getInstance(activity).registerReceiver(refreshReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                loadLastOrder(mobNo);
            }
        }, new IntentFilter("referesh_track_order"));

        if(mobNo!=null)
        {
            loadLastOrder(mobNo);
        }
        else
        {
            lvOrders.setVisibility(View.GONE);
            relNoOrders.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPause() {
        // Unregistering here pairs with the registration in onResume, so each resume adds one
        // receiver and a paused fragment gets no refresh broadcasts.
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(refreshReceiver);
        super.onPause();
    }

}
