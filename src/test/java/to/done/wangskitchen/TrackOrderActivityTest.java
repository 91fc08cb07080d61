package to.done.wangskitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.wangskitchen.activities.TrackOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static to.done.wangskitchen.OrderHistoryActivityTest.KNOWN_PHONE;
import static to.done.wangskitchen.OrderHistoryActivityTest.NEW_PHONE;
import static to.done.wangskitchen.OrderHistoryActivityTest.json;
import static to.done.wangskitchen.OrderHistoryActivityTest.mixedRows;
import static to.done.wangskitchen.OrderHistoryActivityTest.placeOrder;
import static to.done.wangskitchen.OrderHistoryActivityTest.reseed;
import static to.done.wangskitchen.OrderHistoryActivityTest.seedMixedOrders;
import static to.done.wangskitchen.OrderHistoryActivityTest.text;
import static to.done.wangskitchen.OrderHistoryActivityTest.texts;

/**
 * Order tracking from the drawer: the outlets refreshed and the last used phone's orders newest
 * first with their status, or the empty panel.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackOrderActivityTest extends StandInServerTest {

    private ListView list;
    private View noOrders;

    private void open() throws Exception {
        TrackOrderActivity activity = OrderHistoryActivityTest.openOrders(app, TrackOrderActivity.class);
        list = (ListView) activity.findViewById(R.id.lv_orders);
        noOrders = activity.findViewById(R.id.rel_no_orders);
    }

    private long orderNumber(int position) {
        // Adapter items are OrderHistory rows in list order, newest first.
        return ((OrderHistory) list.getAdapter().getItem(position)).getOrderNumber();
    }

    /**
     * An order placed through the app is listed above the seeded one, with its status and
     * details and no re-order button, after the outlets were downloaded again.
     */
    @Test
    public void anOrderPlacedThroughTheAppShowsAboveTheEarlierOneWithItsStatus() throws Exception {
        placeOrder(this, KNOWN_PHONE, "Asha Rao");
        open();
        assertEquals(2, list.getAdapter().getCount());
        // The app's order 1002 lists above the seeded 1001.
        assertEquals(1002, orderNumber(0));
        assertEquals(1001, orderNumber(1));
        // Child 0 is the top row, because the list has not been scrolled.
        View row = list.getChildAt(0);
        assertEquals("1002", text(row, R.id.tv_order_no));
        assertEquals("Order placed", text(row, R.id.tv_order_status));
        assertEquals("COD", text(row, R.id.tv_payment_type));
        assertEquals("Bandra West", text(row, R.id.tv_outlet_name));
        assertEquals("Asha Rao", text(row, R.id.tv_user_name));
        LinearLayout details = (LinearLayout) row.findViewById(R.id.ll_product_details);
        assertEquals("Hakka noodles(Full) 1 \u20b9 280.0", texts(details.getChildAt(1)));
        assertEquals("692", text(row, R.id.tv_total_value));
        assertEquals(View.GONE, row.findViewById(R.id.tv_reorder).getVisibility());
        // The outlets were downloaded again for the screen.
        assertEquals(2, app.getDbManager().getOutletsByCompany().size());
    }

    /**
     * No saved phone, and a phone the server has no orders for, both show the empty panel.
     */
    @Test
    public void withoutASavedPhoneOrWithoutOrdersTheEmptyPanelShows() throws Exception {
        open();
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // This phone has no orders on the server, which is the second empty case.
        SharedPreferencesManager.saveString(app, "last_used_mobile", NEW_PHONE);
        open();
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Forty orders answered out of order (enough for the sort to merge runs) still come newest
     * first.
     */
    @Test
    public void manyOrdersAnsweredOutOfOrderComeNewestFirst() throws Exception {
        reseed(this, orders -> {
            String first = orders.get(0).toString();
            for (int i = 1; i < 40; i++) {
                // Each copy is parsed again from the first order's text, so every added order is
                // its own object.
                JsonObject order = json(first).getAsJsonObject();
                // Distinct order ids, 2 to 40.
                order.addProperty("order_id", i + 1);
                // The remainder binds before the sum: (i * 17) % 40. Because 17 and 40 share no
                // factor, i from 1 to 39 gives 1 to 39 once each, in scrambled order. For example,
                // i = 1 gives 1018 and i = 2 gives 1035. With the seeded 1001, the numbers are
                // 1001 to 1040.
                order.addProperty("order_number", 1001 + i * 17 % 40);
                orders.add(order);
            }
        });

        SharedPreferencesManager.saveString(app, "last_used_mobile", KNOWN_PHONE);
        open();
        assertEquals(40, list.getAdapter().getCount());
        for (int i = 0; i < 40; i++) {
            // Position 0 holds 1040 and position 39 holds 1001.
            assertEquals(1040 - i, orderNumber(i));
        }
    }

    /**
     * The history's dishes and add-ons each get their own line here too, and a delivery order
     * drawn in a pickup order's row shows its address.
     */
    @Test
    public void eachDishAndAddOnSetIsListedApartAndADeliveryRowShowsItsAddress() throws Exception {
        seedMixedOrders(this);
        SharedPreferencesManager.saveString(app, "last_used_mobile", KNOWN_PHONE);
        open();
        View row = mixedRows(list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_add).getVisibility());
    }

    /**
     * A refresh request reloads the orders once after the screen was paused and resumed, and not
     * while it is paused.
     */
    @Test
    public void aRefreshReloadsOnceWhileShownAndNotWhilePaused() throws Exception {
        // Opens the database the previous test released, as storeOutlets does.
        app.getDbManager();
        SharedPreferencesManager.saveString(app, "last_used_mobile", KNOWN_PHONE);
        ActivityController<TrackOrderActivity> screen =
                build(TrackOrderActivity.class, new Intent(app, TrackOrderActivity.class));
        final List<Intent> loads = new ArrayList<Intent>();
        LocalBroadcastManager broadcasts = LocalBroadcastManager.getInstance(app);
        // Registered after set-up, so only progress messages with this text from here on are
        // counted.
        broadcasts.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if ("Getting your last order...".equals(intent.getStringExtra("message"))) {
                    loads.add(intent);
                }
            }
        }, new IntentFilter("intent_progress_dialog"));
        // While the screen is paused, the refresh request below must load nothing.
        screen.pause();
        broadcasts.sendBroadcast(new Intent("referesh_track_order"));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, loads.size());
        screen.resume();
        broadcasts.sendBroadcast(new Intent("referesh_track_order"));
        shadowOf(Looper.getMainLooper()).idle();
        // Two loads follow the resume and the second request. None came while the screen was
        // paused.
        assertEquals(2, loads.size());
    }
}
