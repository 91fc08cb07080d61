package to.done.wangskitchen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.RequestService;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.activities.ConfirmOrderActvity;
import to.done.wangskitchen.activities.OutletActivity;
import to.done.wangskitchen.activities.ThankYouActivity;
import to.done.wangskitchen.order.PayuPaymentGateway;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Confirming an order (J17-J21) from the state the details screen's proceed leaves: the summary,
 * a coupon, cash on delivery to the thank-you screen, the PayU stand-in leaving the order unpaid,
 * and the refusals and errors on the way.
 */
@RunWith(RobolectricTestRunner.class)
public class ConfirmOrderActivityTest extends StandInServerTest {

    private static final String PHONE = "9820012345";
    /**
     * These are positions in the payment dialog's list, as the cash on delivery test asserts.
     */
    private static final int COD = 0, PAYU = 1;
    private static final String WRONG = "Something seems to be wrong on our side. Please try again.";

    private ConfirmOrderActvity activity;
    private String slot;

    /**
     * Outlets, outlet 1's menu and areas and the known user stored through RequestService; two
     * spring rolls from the product list and Hakka noodles (Full) from the detail screen; the
     * delivery type, the user's address (none for take away) and tomorrow's 8 PM slot as the
     * details screen sets them; its check with the server, then the screen it opens.
     */
    private void proceed(String deliveryType) throws Exception {
        DBManager db = app.getDbManager();
        RequestService requests = app.getRequestService();
        storeOutlets();
        storeMenu(true);
        // The same reply object serves as both success and error listener, so call() returns
        // either way.
        call((Reply<FindMeWrapper> r) -> requests.findMe(PHONE, db.getOutlet(1), r, r));

        Cart cart = Cart.getInstance();
        List<Product> menu = db.getProductsForOutlet(1, null);
        cart.addProduct(Constants.COMPANY_ID, 1, product(menu, "Veg spring rolls"));
        cart.addProduct(Constants.COMPANY_ID, 1, product(menu, "Veg spring rolls"));
        cart.addProduct(Constants.COMPANY_ID, 1, productWith("Hakka noodles", "Full"));

        User user = db.getUserByPrimaryMobile(PHONE);
        user.setAddress(deliveryType.equals("Deliver")
                ? db.getAddressesForUser(user.getId(), 1L).get(0) : null);
        cart.setDeliveryType(deliveryType);
        // Using tomorrow keeps the 8 PM slot in the future whatever time the test runs.
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, 1);
        // Calendar.MONTH counts from 0, hence the +1. Numbers are not zero-padded, in both the
        // cart date and the slot text.
        int d = day.get(Calendar.DAY_OF_MONTH), m = day.get(Calendar.MONTH) + 1, y = day.get(Calendar.YEAR);
        cart.setDeliveryDate(y + "-" + m + "-" + d);
        cart.setDeliveryTime(new SimpleDateFormat("HH:mm:ss").format(new Date()));
        cart.setTimeSlotFrom(Toolbox.to24HourTime("08:00 PM"));
        cart.setTimeSlot(Toolbox.to24HourTime("08:30 PM"));
        // This is the slot as the screen shows it, in d/m/y order.
        slot = d + "/" + m + "/" + y + " 08:00 PM - 08:30 PM";
        cart.setUser(user);
        cart.setDate(new Date());
        cart.setPaymentType(slot);
        CheckOrderWrapper check = call((Reply<CheckOrderWrapper> r) -> requests.checkOrder(r, r));
        // Status 0 is the check's success; the stored response is where the confirm screen's
        // totals come from.
        assertEquals(0, check.getStatus().intValue());
        cart.setCheckOrderResponse(check.getData());

        activity = Robolectric.buildActivity(ConfirmOrderActvity.class, new Intent(app,
                ConfirmOrderActvity.class).putExtra("outlet_id", 1L).putExtra("outlet_name", "Bandra West"))
                .setup().get();
    }

    /**
     * The user, the address with the slot, the lines with customizations and line totals, the
     * server's total and extra charges, the screen's name for analytics; back clears the check
     * result and the address.
     */
    @Test
    public void theSummaryShowsTheOrderAndServerTotalsAndBackClearsTheCheck() throws Exception {
        proceed("Deliver");
        assertEquals("Asha Rao|9820012345|asha.rao@example.com",
                texts(activity, R.id.tv_user_name, R.id.tv_phone_no, R.id.tv_email));
        String address = texts(activity, R.id.tv_address);
        assertTrue(address, address.startsWith("Your address:") && address.contains(slot)
                && address.contains("12b, Sea Breeze, Pali Hill Road"));
        // 2 x 180 + (190 + 90) = 640, with 5% service tax (32) and the packing charge (20).
        assertEquals("\u20B9 692.0", texts(activity, R.id.tv_confirm_order_total_value));
        assertEquals(3, lines().getAdapter().getCount());
        int[] line = {R.id.tv_product_name, R.id.tv_product_qty, R.id.tv_product_price};
        assertEquals("Veg spring rolls|2|\u20B9360", texts(row(0), line));
        // Full noodles cost 190 plus 90, which makes 280.
        assertEquals("Hakka noodles (Full)|1|\u20B9280", texts(row(1), line));
        ViewGroup charges = (ViewGroup) row(2).findViewById(R.id.rel_extra_charges);
        int[] charge = {R.id.tv_extra_charge_name, R.id.tv_value};
        // Tax is 5% of 640, which is 32.
        assertEquals("Service Tax 5.0%| + \u20B932", texts(charges.getChildAt(0), charge));
        assertEquals("Packing Charge| + \u20B920", texts(charges.getChildAt(1), charge));
        List<Tracker> trackers = GoogleAnalytics.getInstance(app).getTrackers();
        assertEquals("Confirm Order Screen", trackers.get(trackers.size() - 1).getScreenName());

        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertNull(Cart.getInstance().getCheckOrderResponse());
        assertNull(Cart.getInstance().getUser().getAddress());
    }

    /**
     * For take away the outlet's name and address are shown with the slot instead.
     */
    @Test
    public void takeAwayShowsTheOutletsAddressWithTheSlot() throws Exception {
        proceed("Take Away");
        assertEquals(View.GONE, activity.findViewById(R.id.tv_address).getVisibility());
        String address = texts(activity, R.id.tv_outlet_address);
        assertTrue(address, address.startsWith("Outlet address:") && address.contains(slot)
                && address.contains("Bandra West,") && address.contains("14 Hill Road"));
    }

    /**
     * An unknown coupon shows the server's refusal and keeps the total; a known one shows the
     * discount, the new total and the server's message; back drops the coupon.
     */
    @Test
    public void aCouponIsCheckedWithTheServer() throws Exception {
        proceed("Deliver");
        applyCoupon("free100");
        waitUntil(() -> messageShown("The coupon FREE100 is not valid"));
        assertEquals("\u20B9 692.0", texts(activity, R.id.tv_confirm_order_total_value));
        assertEquals(0, ((ViewGroup) row(2).findViewById(R.id.rel_discounts)).getChildCount());

        applyCoupon("WELCOME10");
        // WELCOME10 takes 10% of 640, which is 64. Then 576 + 5% tax (28.8) + 20 packing = 624.8.
        waitUntil(() -> "\u20B9 624.8".equals(texts(activity, R.id.tv_confirm_order_total_value)));
        waitUntil(() -> messageShown("Coupon WELCOME10 applied"));
        ViewGroup discounts = (ViewGroup) row(2).findViewById(R.id.rel_discounts);
        assertEquals("WELCOME10| -\u20B964",
                texts(discounts.getChildAt(0), R.id.tv_extra_charge_name, R.id.tv_value));
        assertEquals(64.0, Cart.getInstance().getFirstOrder().getAppliedOffer().get(0)
                .getDiscountAmount(), 0.001);

        activity.onBackPressed();
        assertNull(Cart.getInstance().getPromoCode());
        assertNull(Cart.getInstance().getFirstOrder().getCouponCode());
    }

    /**
     * Cash on delivery, chosen in the payment dialog, saves the order, which the server then holds
     * with its lines, user and address; the thank-you screen shows its number and leads back to
     * the outlet screen.
     */
    @Test
    public void cashOnDeliveryReachesTheServerAndTheThankYouScreen() throws Exception {
        proceed("Deliver");
        AlertDialog choice = clickPlaceOrder();
        // Place order stays disabled from the click onwards and is enabled again only after a
        // failure.
        assertFalse(activity.findViewById(R.id.tv_place_order).isEnabled());
        assertEquals("Cash on delivery", choice.getListView().getAdapter().getItem(COD));
        assertEquals("payu", choice.getListView().getAdapter().getItem(PAYU));
        choose(choice, COD);
        Intent started = nextStarted(activity);
        assertEquals(ThankYouActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1002, started.getLongExtra("order_number", 0));

        OrderHistory order = serverOrder(1002);
        assertEquals("COD", order.getPaymentMethod());
        assertEquals("Order placed", app.getDbManager().getOrderStatus(order.getOrderStatusId()));
        assertEquals(3, order.getProducts().size());
        assertEquals(692.0, order.getTotalAmount(), 0.001);
        assertEquals("Asha Rao", order.getUser().getName());
        assertEquals("12B", order.getUser().getAddress().getFlatNo());

        ThankYouActivity thanks = Robolectric.buildActivity(ThankYouActivity.class, started).setup().get();
        assertEquals("Your order #1002 has been placed.", texts(thanks, R.id.tv_order_number));
        thanks.findViewById(R.id.tv_continue).performClick();
        assertEquals(OutletActivity.class.getName(), nextStarted(thanks).getComponent().getClassName());
    }

    /**
     * PayU saves the cart and shows the transaction id, then opens the stand-in, which takes no
     * payment: the server holds the order unpaid.
     */
    @Test
    public void payuSavesTheCartAndTheStandInLeavesTheOrderUnpaid() throws Exception {
        proceed("Deliver");
        choose(clickPlaceOrder(), PAYU);
        // The transaction dialog has no title.
        waitUntil(() -> dialogTitled(null) != null);
        AlertDialog transaction = dialogTitled(null);
        assertEquals("Transaction id is :TXN1002.Please note this transaction id for reference.",
                ((TextView) transaction.findViewById(android.R.id.message)).getText().toString());
        transaction.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent started = nextStarted(activity);
        assertEquals(PayuPaymentGateway.class.getName(), started.getComponent().getClassName());
        // The order number travels as a serializable Long, so a long literal is compared.
        assertEquals(1002L, started.getSerializableExtra("order_number"));
        List<String> post = started.getStringArrayListExtra("post_val");
        // post_val alternates key and value, so each value follows its key.
        assertEquals("TXN1002", post.get(post.indexOf("txnid") + 1));
        assertEquals("692.0", post.get(post.indexOf("amount") + 1));
        assertTrue(activity.isFinishing());

        Activity payu = Robolectric.buildActivity(PayuPaymentGateway.class, started).setup().get();
        assertEquals("Order #1002: the online payment did not go through, so the order is not paid.",
                texts(payu, R.id.tv_order_number));
        OrderHistory order = serverOrder(1002);
        assertEquals("online", order.getPaymentMethod());
        assertEquals("Awaiting payment", app.getDbManager().getOrderStatus(order.getOrderStatusId()));
    }

    /**
     * A price changed since the check: the coupon check and the order's save both show the
     * mismatch dialog, whose OK empties the cart and opens the outlet screen.
     */
    @Test
    public void aPriceChangeShowsTheMismatchDialogWhichEmptiesTheCart() throws Exception {
        proceed("Deliver");
        // A local price of 150 no longer matches the server's 180.
        Cart.getInstance().getFirstOrder().getProducts().get(0).setPrice(150.0);
        // An empty code still sends the check that finds the mismatch.
        applyCoupon("");
        waitUntil(() -> dialogTitled("Prices changed") != null);
        choose(clickPlaceOrder(), COD);
        waitUntil(() -> dialogTitled("Prices changed") != null);
        AlertDialog dialog = dialogTitled("Prices changed");
        assertEquals("Some prices have changed, so your cart will be emptied.",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, Cart.getInstance().getOrderCount());
        assertEquals(OutletActivity.class.getName(), nextStarted(activity).getComponent().getClassName());
    }

    /**
     * A server error (101) or no server at all re-enables the place-order button, for cash on
     * delivery and for PayU alike (S18); the user's address stays stored.
     */
    @Test
    public void aServerErrorOrNoServerReEnablesPlaceOrder() throws Exception {
        proceed("Deliver");
        View placeOrder = activity.findViewById(R.id.tv_place_order);
        // The stand-in answers 101 for an order without a phone number.
        Cart.getInstance().getUser().setPrimaryPhone("");
        for (int option : new int[]{COD, PAYU}) {
            choose(clickPlaceOrder(), option);
            // The bar has to be gone before the next option, or the next wait could match this
            // bar.
            waitUntil(() -> placeOrder.isEnabled() && messageShown(WRONG));
            waitUntil(() -> !messageShown(WRONG));
        }
        // With the server stopped, requests fail with no reply at all.
        server.stop();
        for (int option : new int[]{COD, PAYU}) {
            choose(clickPlaceOrder(), option);
            waitUntil(() -> placeOrder.isEnabled());
        }
        // No failure may open another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertNotNull(app.getDbManager().getAddressesForUser(Cart.getInstance().getUser().getId(), 1L));
    }

    private AlertDialog clickPlaceOrder() {
        activity.findViewById(R.id.tv_place_order).performClick();
        return dialogTitled("Choose payment option");
    }

    private static void choose(AlertDialog dialog, int option) {
        dialog.getListView().setItemChecked(option, true);
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    private void applyCoupon(String code) {
        ((TextView) activity.findViewById(R.id.edt_coupon_code)).setText(code);
        activity.findViewById(R.id.tv_redeem_coupon).performClick();
    }

    private static Intent nextStarted(Activity activity) throws Exception {
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity();
    }

    /**
     * The latest dialog if it is showing with this title (null: without one), else null.
     */
    private static AlertDialog dialogTitled(String title) {
        // instanceof is also false when no dialog has been shown.
        if (!(ShadowDialog.getLatestDialog() instanceof AlertDialog)) {
            return null;
        }
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        TextView shown = (TextView) dialog.findViewById(R.id.alertTitle);
        // An empty title counts as no title.
        String text = shown == null || shown.getText().length() == 0 ? null : shown.getText().toString();
        return dialog.isShowing() && (title == null ? text == null : title.equals(text)) ? dialog : null;
    }

    /**
     * The order as the server holds it, read back through the app's order history request.
     */
    private OrderHistory serverOrder(long orderNumber) throws Exception {
        // This reads history page 0, the first page.
        for (OrderHistory order : call((Reply<OrderHistoryWrapper> r) -> app.getRequestService()
                .fetchOrderHistory(PHONE, 0, r, r)).getData().getOrders()) {
            if (order.getOrderNumber() == orderNumber) {
                return order;
            }
        }
        throw new AssertionError("the server has no order " + orderNumber);
    }

    private ListView lines() {
        return (ListView) activity.findViewById(R.id.lv_order_details);
    }

    private View row(int position) {
        return lines().getAdapter().getView(position, null, lines());
    }

    private static String texts(Object root, int... ids) {
        StringBuilder joined = new StringBuilder();
        for (int id : ids) {
            View view = root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
            // Texts are joined with "|", with none before the first.
            joined.append(joined.length() == 0 ? "" : "|").append(((TextView) view).getText());
        }
        return joined.toString();
    }

    /**
     * Whether a message bar with this text is on the screen.
     */
    private boolean messageShown(String message) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, message, View.FIND_VIEWS_WITH_TEXT);
        // Only the first match counts, and it must be the message bar's text view, so the same
        // text in the coupon field or elsewhere does not count.
        return !found.isEmpty() && found.get(0).getId() == R.id.txt_message;
    }
}
