package to.done.wangskitchen;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.Date;
import java.util.function.Consumer;

import server.StubServer;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Product;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.wangskitchen.activities.ConfirmOrderActvity;
import to.done.wangskitchen.activities.OrderHistoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Order history from the drawer: the last used phone's orders from the stand-in server, the
 * empty panel, and re-order into the confirmation screen or the closed-outlet message.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderHistoryActivityTest extends StandInServerTest {

    static final String NEW_PHONE = "9999912345";
    /**
     * The seed's delivery order 1001 belongs to this phone.
     */
    static final String KNOWN_PHONE = "9820012345";

    private OrderHistoryActivity activity;
    private ListView list;
    private View noOrders;

    /**
     * Opens a screen of orders (history or tracking) with the drawer's intent, closing the ones
     * before, and waits for its rows or its empty panel.
     */
    static <T extends Activity> T openOrders(DoneApp app, Class<T> type) throws Exception {
        // A fresh process opens the database on start; here the previous test released it.
        app.getDbManager();
        closeScreens();
        T activity = start(type, new Intent(app, type).putExtra("title", "History"));
        ListView list = (ListView) activity.findViewById(R.id.lv_orders);
        View noOrders = activity.findViewById(R.id.rel_no_orders);
        // Either the rows or the empty panel ends the wait, so an empty reply does not time out.
        waitUntil(() -> list.getChildCount() > 0 || noOrders.getVisibility() == View.VISIBLE);
        return activity;
    }

    private void open() throws Exception {
        activity = openOrders(app, OrderHistoryActivity.class);
        list = (ListView) activity.findViewById(R.id.lv_orders);
        noOrders = activity.findViewById(R.id.rel_no_orders);
    }

    /**
     * An order placed through the app is listed with all its details; re-order refills the cart
     * with a new slot, the server checks it, and the confirmation screen opens.
     */
    @Test
    public void anOrderPlacedThroughTheAppIsListedAndReorderRefillsTheCartForConfirmation()
            throws Exception {
        placeOrder(this, NEW_PHONE, "Ravi Kumar");
        open();
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getChildAt(0);
        assertEquals("1002", text(row, R.id.tv_order_no));
        assertEquals("Order placed", text(row, R.id.tv_order_status));
        assertEquals("COD", text(row, R.id.tv_payment_type));
        assertEquals("Bandra West", text(row, R.id.tv_outlet_name));
        assertEquals("Ravi Kumar", text(row, R.id.tv_user_name));
        assertEquals(NEW_PHONE, text(row, R.id.tv_phone_no));
        assertEquals("4, Palm Court, Linking Road,\nKhar West,Khar", text(row, R.id.tv_address));
        LinearLayout details = (LinearLayout) row.findViewById(R.id.ll_product_details);
        // Two product lines, then one line per extra charge.
        assertEquals(4, details.getChildCount());
        assertEquals("Veg spring rolls 2 \u20b9 360.0", texts(details.getChildAt(0)));
        assertEquals("Hakka noodles(Full) 1 \u20b9 280.0", texts(details.getChildAt(1)));
        assertEquals("Service Tax 5.0%  + \u20b932", texts(details.getChildAt(2)));
        assertEquals("Packing Charge  + \u20b920", texts(details.getChildAt(3)));
        // 360 + 280 = 640 for the dishes, plus 5% tax of 32 and packing of 20: 692.
        assertEquals("692", text(row, R.id.tv_total_value));

        // Re-order checks the outlet's timings against the clock; this keeps outlet 1 open
        // whenever the test runs.
        openAllDay();
        row.findViewById(R.id.tv_reorder).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActvity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals("Bandra West", started.getStringExtra("outlet_name"));
        assertTrue(activity.isFinishing());
        Cart cart = Cart.getInstance();
        // The cart holds only the dishes (640); the charges come back in the server's check (692).
        assertEquals(640, cart.getTotal(), 0.001);
        assertEquals(NEW_PHONE, cart.getUser().getPrimaryPhone());
        assertEquals("Deliver", cart.getDeliveryType());
        // The new slot depends on the current time, so only its shape is checked.
        assertTrue(cart.getPaymentType().matches("\\d\\d:\\d\\d [AP]M - \\d\\d:\\d\\d [AP]M"));
        assertEquals(692, cart.getCheckOrderResponse().getTotalAmount(), 0.001);
        // The history's outlet download emptied the stored menu; the line keeps its portion.
        ListView lines = (ListView) start(ConfirmOrderActvity.class, started)
                .findViewById(R.id.lv_order_details);
        assertEquals("Hakka noodles (Full) 1 \u20b9280", texts(lines.getAdapter().getView(1, null, lines)));
    }

    /**
     * No saved phone, and a phone the server has no orders for, both show the empty panel.
     */
    @Test
    public void withoutASavedPhoneOrWithoutOrdersTheEmptyPanelShows() throws Exception {
        open();
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // A saved phone that the server has no orders for.
        SharedPreferencesManager.saveString(app, "last_used_mobile", NEW_PHONE);
        open();
        assertEquals(View.VISIBLE, noOrders.getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    /**
     * Re-order of the seeded order while its outlet is closed shows the closed message and opens
     * nothing.
     */
    @Test
    public void reorderFromAClosedOutletSaysSoAndStays() throws Exception {
        SharedPreferencesManager.saveString(app, "last_used_mobile", KNOWN_PHONE);
        open();
        View row = list.getChildAt(0);
        assertEquals("1001", text(row, R.id.tv_order_no));
        assertEquals("Delivered", text(row, R.id.tv_order_status));

        // With no timings left, outlet 1 is closed at every hour.
        DBManager.getDatabaseHelper().getOutletTimingDao()
                .updateRaw("DELETE FROM outlet_timing WHERE outlet_id = ?", "1");
        row.findViewById(R.id.tv_reorder).performClick();
        String closed = "Sorry, the outlet is closed for ordering now. Please visit us later.";
        waitUntil(() -> shows(activity, closed));
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(activity.isFinishing());
    }

    /**
     * Fried rice twice, with other add-ons ending alike, and again with an add-on listed twice;
     * noodles and soup with the same add-on: each is a line of its own, and re-order refills the
     * cart with each line's add-ons. A delivery order drawn in a pickup order's row shows its
     * address.
     */
    @Test
    public void eachDishAndAddOnSetIsListedApartAndReorderedAsOrdered() throws Exception {
        seedMixedOrders(this);
        SharedPreferencesManager.saveString(app, "last_used_mobile", KNOWN_PHONE);
        open();
        // The delivery row is drawn into the recycled pickup row, so its address must become
        // visible again.
        View row = mixedRows(list);
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_address).getVisibility());

        openAllDay();
        row.findViewById(R.id.tv_reorder).performClick();
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        // The two rice lines of order 1001: 220 + 100 + 40 = 360 and 220 + 25 + 40 = 285.
        assertEquals(360 + 285, Cart.getInstance().getTotal(), 0.001);
    }

    /**
     * Draws seedMixedOrders' take-away order, then the delivery order in its row, checks the lines
     * of both and gives back the delivery row.
     */
    static View mixedRows(ListView list) {
        View pickup = list.getAdapter().getView(0, null, list);
        assertEquals(MIXED_LINES, texts(pickup.findViewById(R.id.ll_product_details)));
        // Passing the pickup row as the view to reuse checks that no lines or fields carry over.
        View row = list.getAdapter().getView(1, pickup, list);
        assertEquals(RICE_LINES, texts(row.findViewById(R.id.ll_product_details)));
        return row;
    }

    /**
     * 190 + 25 = 215, 140 + 25 = 165, and 220 + 25 + 25 = 270, because the add-on listed twice is
     * charged twice.
     */
    private static final String MIXED_LINES = "Hakka noodles(Extra vegetables) 1 \u20b9 215.0"
            + " Hot and sour soup(Extra vegetables) 1 \u20b9 165.0"
            + " Chicken fried rice(Extra vegetables, Extra vegetables) 1 \u20b9 270.0";
    /**
     * 220 + 100 + 40 = 360 and 220 + 25 + 40 = 285; both lines end with cashews.
     */
    private static final String RICE_LINES = "Chicken fried rice(Full, Cashews) 1 \u20b9 360.0"
            + " Chicken fried rice(Extra vegetables, Cashews) 1 \u20b9 285.0"
            + " Service Tax 5.0%  + \u20b923 Packing Charge  + \u20b920";

    /**
     * The seeded delivery order 1001 with fried rice twice (full and cashews, extra vegetables and
     * cashews), and a take-away order 1002 of the same phone with MIXED_LINES' dishes.
     */
    static void seedMixedOrders(StandInServerTest test) throws Exception {
        // Left open after "customization:[", so each use appends its own add-ons; cashews and
        // noodlesVeg close the array and the product.
        String rice = "{id:6,outlet_product_id:106,name:'Chicken fried rice',price:220,customization:[";
        String cashews = "{outlet_product_id:114,name:Cashews,price:40}]}";
        String veg = "{outlet_product_id:113,name:'Extra vegetables',price:25}";
        String noodlesVeg = "{outlet_product_id:109,name:'Extra vegetables',price:25}]}";
        reseed(test, orders -> {
            JsonObject delivery = orders.get(0).getAsJsonObject();
            // A copy made by reparsing the text, so edits to the pickup order do not touch the
            // delivery order.
            JsonObject pickup = json(delivery.toString()).getAsJsonObject();
            delivery.add("products", json("[" + rice + "{outlet_product_id:111,name:Full,price:100},"
                    + cashews + "," + rice + veg + "," + cashews + "]"));
            pickup.add("products", json("[{id:5,outlet_product_id:105,name:'Hakka noodles',price:190,"
                    + "customization:[" + noodlesVeg + ",{id:3,outlet_product_id:103,name:'Hot and sour soup',"
                    + "price:140,customization:[" + noodlesVeg + "," + rice + veg + "," + veg + "]}]"));
            pickup.addProperty("order_id", 2);
            pickup.addProperty("order_number", 1002);
            pickup.addProperty("delivery_type", "Take Away");
            // The take-away order carries no extra charges.
            pickup.add("applied_extra_charges", new JsonArray());
            orders.add(pickup);
        });
    }

    static JsonElement json(String text) {
        return new JsonParser().parse(text);
    }

    /**
     * Restarts the test's stand-in server with the seed's orders changed by the edit.
     */
    static void reseed(StandInServerTest test, Consumer<JsonArray> edit) throws Exception {
        // The path is relative to the working directory the tests run in.
        JsonObject seed = new JsonParser().parse(new FileReader("stubs/server/seed.json"))
                .getAsJsonObject();
        edit.accept(seed.getAsJsonArray("orders"));
        File file = File.createTempFile("seed", ".json");
        file.deleteOnExit();
        FileWriter writer = new FileWriter(file);
        writer.write(seed.toString());
        writer.close();
        test.server.stop();
        // The seed path is read only while the server starts. Clearing it in finally means later
        // servers use the default seed, even if this start fails.
        System.setProperty("stub.seed", file.getPath());
        try {
            test.server = StubServer.start(0);
        } finally {
            System.clearProperty("stub.seed");
        }
        Constants.setBaseUrl("http://127.0.0.1:" + test.server.getPort() + "/");
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * The texts of a view's text views, joined by spaces.
     */
    static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        }
        // Views that are neither text nor groups add nothing but still get a separating space.
        if (!(view instanceof ViewGroup)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        ViewGroup group = (ViewGroup) view;
        for (int i = 0; i < group.getChildCount(); i++) {
            // An empty child still adds its space, so the joined text can hold two spaces in a
            // row.
            builder.append(i == 0 ? "" : " ").append(texts(group.getChildAt(i)));
        }
        return builder.toString();
    }

    /**
     * Whether a message bar (or any view) on the screen shows this text.
     */
    static boolean shows(Activity activity, String message) {
        // A match inside a longer text counts too.
        return texts(activity.getWindow().getDecorView()).contains(message);
    }

    /**
     * Outlet 1's timings made to hold at every minute of the day, whatever the clock says (the
     * app compares "HH:mm aa" as text with open_time).
     */
    static void openAllDay() throws Exception {
        DBManager.getDatabaseHelper().getOutletTimingDao()
                .updateRaw("UPDATE outlet_timing SET open_time = ? WHERE outlet_id = ?", "00:00", "1");
    }

    /**
     * Places an order the way the app does: outlets and menu stored through RequestService, the
     * cart filled as the details screen leaves it (two spring rolls, Hakka noodles with the full
     * portion, a user with a new address, the slot), then the cash-on-delivery save, which stores
     * the phone as last_used_mobile.
     */
    static void placeOrder(StandInServerTest test, String phone, String name) throws Exception {
        test.storeOutlets();
        test.storeMenu(false);
        Cart cart = Cart.getInstance();
        Product rolls = product(test.app.getDbManager().getProductsForOutlet(1, null), "Veg spring rolls");
        // Added twice, so the history shows the spring rolls with quantity 2.
        cart.addProduct(Constants.COMPANY_ID, 1, rolls);
        cart.addProduct(Constants.COMPANY_ID, 1, rolls);
        cart.addProduct(Constants.COMPANY_ID, 1, test.productWith("Hakka noodles", "Full"));
        cart.setUser(newUser(phone, name));
        cart.setDeliveryType("Deliver");
        cart.setDate(new Date());
        cart.setDeliveryDate("2026-1-15");
        cart.setDeliveryTime("19:40:00");
        cart.setTimeSlotFrom("20:00:00");
        cart.setTimeSlot("20:30:00");
        cart.setPaymentType("08:00 PM - 08:30 PM");
        cart.setInstructions("COD");
        call((Reply<SaveOrderWrapper> r) -> test.app.getRequestService().saveOrder(r, r));
        // The cart is emptied, so a later re-order starts from nothing and its totals come only
        // from the re-ordered lines.
        cart.clear();
    }
}
