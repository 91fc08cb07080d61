package to.done.wangskitchen;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.j256.ormlite.stmt.UpdateBuilder;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.wangskitchen.activities.AddAddressActivity;
import to.done.wangskitchen.activities.ConfirmOrderActvity;
import to.done.wangskitchen.activities.PersonalDetailsActivity;
import to.done.wangskitchen.activities.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Checkout's personal details against the stand-in server: the phone lookup (known, last used,
 * unknown, failed), edit and cancel, the field checks, the delivery tabs, the date and time slot,
 * and proceed with the server's order check. Slots are fixed by outlet 1's all-day timing and
 * later dates; today's are checked against the clock read around the pick.
 */
@RunWith(RobolectricTestRunner.class)
public class PersonalDetailsActivityTest extends StandInServerTest {

    private static final String KNOWN_PHONE = "9820012345";

    private PersonalDetailsActivity activity;

    /**
     * Outlet 1's menu and areas stored as the product screens store them; the cart filled as the
     * product list fills it.
     */
    @Before
    public void fillCart() throws Exception {
        // The product screens would normally have stored these. Checkout reads them from the
        // database, so they are stored before the cart is filled.
        storeOutlets();
        storeMenu(true);
        Cart.getInstance().addProduct(Constants.COMPANY_ID, 1,
                product(app.getDbManager().getProductsForOutlet(1, null), "Veg spring rolls"));
    }

    /**
     * Opens the screen as the cart's checkout does, closing the one open before.
     */
    private ActivityController<PersonalDetailsActivity> open() {
        // Helpers read from the activity field, so only the newest screen may stay open when a
        // test opens checkout a second time.
        closeScreens();
        ActivityController<PersonalDetailsActivity> screen = build(PersonalDetailsActivity.class,
                new Intent(app, PersonalDetailsActivity.class).putExtra("outlet_id", 1L)
                        .putExtra("outlet_name", "Bandra West"));
        activity = screen.get();
        return screen;
    }

    /**
     * Opens the screen and enters the phone the server knows.
     */
    private void openForKnownUser() throws Exception {
        open();
        ((EditText) view(R.id.edt_phone_no)).setText(KNOWN_PHONE);
        // The name showing is the sign that the phone lookup finished.
        waitUntil(() -> "Asha Rao".equals(text(R.id.tv_user_name)));
    }

    @SuppressWarnings("unchecked")
    private <T extends View> T view(int id) {
        // The cast is unchecked, so a wrong view type fails with a ClassCastException at the
        // caller's assignment.
        return (T) activity.findViewById(id);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private boolean shown(int id) {
        return view(id).getVisibility() == View.VISIBLE;
    }

    private static String text(Dialog dialog, int id) {
        TextView view = (TextView) dialog.findViewById(id);
        // Null when the dialog has no such view, for example a slot list with no message. Callers
        // can then compare without a check.
        return view == null ? null : view.getText().toString();
    }

    /**
     * The message bar's text once it shows; the bar is then cleared.
     */
    private String messageBar() throws Exception {
        // The bar's text view exists only while the message bar is shown.
        waitUntil(() -> view(R.id.txt_message) != null);
        String message = text(R.id.txt_message);
        // Clearing it makes the next call wait for a new bar, instead of reading this one again.
        Crouton.clearCroutonsForActivity(activity);
        return message;
    }

    private View tapAddress() {
        ListView list = view(R.id.lv_address);
        // This needs the list laid out, so that row 0 exists as a child. The row is returned so
        // its edit icon can be checked.
        list.performItemClick(list.getChildAt(0), 0, list.getAdapter().getItemId(0));
        return list.getChildAt(0);
    }

    /**
     * Picks the date in the shown tab's date picker; returns the dialog that follows (slots or
     * "no slots").
     */
    private AlertDialog pickDate(Calendar day) {
        // Each tab has its own button for picking a time, so the one in the shown tab is used.
        view(shown(R.id.ll_takeaway_container) ? R.id.add_pickup_time : R.id.add_deliver_time).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // Calendar.MONTH is zero-based, as the picker expects, so it is passed unchanged.
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DATE));
        click(picker.getButton(DatePickerDialog.BUTTON_POSITIVE));
        // After the date is confirmed, the latest dialog is either the slot list or the "no slots"
        // alert.
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    /**
     * Clicks and lets the main looper run what the click posts (dialog buttons, ButterKnife's
     * debounce).
     */
    private static void click(View button) {
        button.performClick();
        // Without idling, work posted by the click would not have run when the next assertion
        // reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static Calendar inDays(int days) {
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DATE, days);
        return day;
    }

    private static void choose(AlertDialog slots, int position) {
        // The slot list is single-choice: the checked row is what the positive button takes.
        slots.getListView().setItemChecked(position, true);
        click(slots.getButton(AlertDialog.BUTTON_POSITIVE));
    }

    /**
     * J13: a phone the server knows fills the user and its address, and is remembered: the next
     * visit loads them from the device alone.
     */
    @Test
    public void aKnownPhoneIsFoundAndLoadsByItselfNextTime() throws Exception {
        open();
        assertTrue(shown(R.id.ll_fill_details));
        ((EditText) view(R.id.edt_phone_no)).setText(KNOWN_PHONE);
        waitUntil(() -> "Asha Rao".equals(text(R.id.tv_user_name)));
        assertEquals(KNOWN_PHONE, SharedPreferencesManager.getSharedPreferences(app)
                .getString("last_used_mobile", null));

        // With the server stopped, everything the second visit shows must come from the device.
        server.stop();
        open();
        assertTrue(shown(R.id.rel_display_details));
        assertFalse(shown(R.id.ll_fill_details));
        assertEquals("Asha Rao", text(R.id.tv_user_name));
        assertEquals(KNOWN_PHONE, text(R.id.tv_phone_no));
        assertEquals("asha.rao@example.com", text(R.id.tv_email));
        ListView list = view(R.id.lv_address);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("Home", ((TextView) list.getChildAt(0).findViewById(R.id.tv_tag)).getText());
        assertEquals("12b, Sea Breeze, Pali Hill Road, Near The Bus Depot,\nPali Hill,Bandra",
                ((TextView) list.getChildAt(0).findViewById(R.id.tv_address)).getText().toString());
    }

    /**
     * An unknown phone opens the new-user form; a partial phone, an empty name and a bad email
     * are flagged on their fields.
     */
    @Test
    public void anUnknownPhoneOpensTheNewUserFormAndTheFieldsAreChecked() throws Exception {
        open();
        EditText phone = view(R.id.edt_phone_no);
        phone.setText("98200");
        // A partial phone only flags the field. No lookup runs and the delivery options stay
        // hidden.
        assertEquals("Please add valid phone number", phone.getError());
        assertFalse(shown(R.id.rel_deliver_option));

        phone.setText("9999912345");
        // The message bar is the lookup's answer, so waiting for it also waits for the lookup.
        assertEquals("You seem to be new here!", messageBar());
        assertNull(phone.getError());
        assertTrue(shown(R.id.float_edt_username) && shown(R.id.float_edt_email));
        assertTrue(shown(R.id.rel_deliver_option));
        assertFalse(shown(R.id.lv_address));

        EditText name = view(R.id.edt_username);
        // Moving on from an empty name is what triggers its check.
        name.onEditorAction(EditorInfo.IME_ACTION_NEXT);
        assertEquals("Please enter valid name", name.getError());
        EditText email = view(R.id.edt_email);
        email.setText("ravi@example");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertEquals("Please enter valid email", email.getError());
        email.setText("ravi@example.com");
        email.onEditorAction(EditorInfo.IME_ACTION_DONE);
        assertNull(email.getError());
    }

    /**
     * Edit reopens the form and shows cancel; cancel (menu, then back) brings back the stored
     * details, and back then leaves; on a second visit to checkout, as on the first, and once
     * back on it from another screen.
     */
    @Test
    public void editReopensTheFormAndCancelRestoresTheDetails() throws Exception {
        openForKnownUser();
        // A second visit that is paused and resumed, as when coming back from another screen.
        open().pause().resume();
        MenuItem cancel = ((Toolbar) view(R.id.toolbar)).getMenu().findItem(R.id.action_cancel);
        click(view(R.id.ic_edit_details));
        assertTrue(shown(R.id.ll_fill_details));
        assertFalse(shown(R.id.rel_display_details));
        // The cancel item's visibility changes only when the menu is rebuilt, so it is waited for.
        waitUntil(cancel::isVisible);
        ((EditText) view(R.id.edt_username)).setText("Someone Else");
        shadowOf(activity).clickMenuItem(R.id.action_cancel);
        waitUntil(() -> !cancel.isVisible());
        assertTrue(shown(R.id.rel_display_details));
        assertFalse(shown(R.id.ll_fill_details));
        assertEquals("Asha Rao", text(R.id.edt_username));

        click(view(R.id.ic_edit_details));
        waitUntil(cancel::isVisible);
        // While editing, back acts as cancel. Only the second back leaves the screen.
        activity.onBackPressed();
        waitUntil(() -> !cancel.isVisible());
        assertTrue(shown(R.id.rel_display_details));
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /**
     * J14: one tab per delivery type; deliver lists the addresses to pick, take away shows the
     * outlet's address.
     */
    @Test
    public void theTabsOfferDeliveryToAnAddressOrTakeAway() throws Exception {
        openForKnownUser();
        TabLayout tabs = view(R.id.tablayout);
        assertEquals(2, tabs.getTabCount());
        assertEquals("Deliver At", tabs.getTabAt(0).getText());
        assertEquals("Take Away", tabs.getTabAt(1).getText());
        assertEquals("Deliver", Cart.getInstance().getDeliveryType());
        View row = tapAddress();
        assertEquals(View.VISIBLE, row.findViewById(R.id.img_edit).getVisibility());

        tabs.getTabAt(1).select();
        assertTrue(shown(R.id.ll_takeaway_container));
        assertFalse(shown(R.id.ll_deliver_container));
        assertEquals("14 Hill Road, Bandra West, Mumbai 400050", text(R.id.tv_outlet_address));
        assertEquals("Take Away", Cart.getInstance().getDeliveryType());
        // The edit icon belongs to delivery addresses, so the take-away tab hides it on the row
        // tapped before.
        assertEquals(View.GONE, row.findViewById(R.id.img_edit).getVisibility());
        tabs.getTabAt(0).select();
        assertTrue(shown(R.id.ll_deliver_container));
        assertEquals("Deliver", Cart.getInstance().getDeliveryType());
    }

    /**
     * J16: the date picker spans today to pre_order_days ahead; a later day gets the outlet's
     * whole timing (all day) in 30-minute slots; today's start 30 minutes from now (none in the
     * day's last hour); an outlet with no time left says so and blocks proceeding until a day
     * with a slot is chosen.
     */
    @Test
    public void theDateAndSlotFollowTheOutletsTiming() throws Exception {
        openForKnownUser();
        view(R.id.add_deliver_time).performClick();
        DatePicker picker = ((DatePickerDialog) ShadowDialog.getLatestDialog()).getDatePicker();
        Calendar limit = Calendar.getInstance();
        limit.setTimeInMillis(picker.getMinDate());
        // Only the day is compared, because the picker's limits carry a time of day that differs
        // from the clock's.
        assertEquals(inDays(0).get(Calendar.DAY_OF_YEAR), limit.get(Calendar.DAY_OF_YEAR));
        limit.setTimeInMillis(picker.getMaxDate());
        assertEquals(inDays(7).get(Calendar.DAY_OF_YEAR), limit.get(Calendar.DAY_OF_YEAR));
        ShadowDialog.getLatestDialog().dismiss();

        Calendar day = inDays(2);
        AlertDialog slots = pickDate(day);
        ListAdapter items = slots.getListView().getAdapter();
        // An all-day timing in 30-minute slots would be 24 × 2 = 48 slots. The last one, 11:30 PM
        // - 12:00 AM, is not offered, which leaves 47.
        assertEquals(47, items.getCount());
        assertEquals("12:00 AM - 12:30 AM", items.getItem(0));
        assertEquals("11:00 PM - 11:30 PM", items.getItem(46));
        // Slot 3 counts 12:00, 12:30, 1:00, 1:30 from 0, so it is 01:30 AM - 02:00 AM.
        choose(slots, 3);
        // One is added because Calendar months are zero-based. The screen and the cart both write
        // day and month without padding.
        int year = day.get(Calendar.YEAR), month = day.get(Calendar.MONTH) + 1;
        assertEquals(day.get(Calendar.DATE) + "/" + month + "/" + year + " 01:30 AM - 02:00 AM",
                text(R.id.tv_deliver_time));
        assertEquals(year + "-" + month + "-" + day.get(Calendar.DATE), Cart.getInstance().getDeliveryDate());
        // The cart keeps slot bounds in 24-hour form with seconds.
        assertEquals("01:30:00", Cart.getInstance().getTimeSlotFrom());
        assertEquals("02:00:00", Cart.getInstance().getTimeSlot());

        // Today's first slot, for the clock read just before and just after choosing the date.
        Calendar[] now = {Calendar.getInstance(), null};
        AlertDialog today = pickDate(inDays(0));
        // A second reading after the pick covers a minute, or an hour, turning over while the
        // dialog was built.
        now[1] = Calendar.getInstance();
        List<String> expected = new ArrayList<>();
        for (Calendar time : now) {
            // Within the day's last hour, today has no slot at all.
            boolean lastHour = time.get(Calendar.HOUR_OF_DAY) == 23;
            time.add(Calendar.MINUTE, 30);
            expected.add(lastHour ? "No time slots available"
                    : new SimpleDateFormat("hh:mm a").format(time.getTime()));
        }
        // When no slot is offered, the dialog has no list and shows a message instead, so either
        // form is compared.
        String first = today.getListView() == null ? text(today, android.R.id.message)
                : ((String) today.getListView().getAdapter().getItem(0)).split(" - ")[0];
        assertTrue(first, expected.contains(first));
        today.dismiss();

        UpdateBuilder<OutletTiming, Integer> noTime = DBManager.getDatabaseHelper()
                .getOutletTimingDao().updateBuilder();
        // A duration of "+0 minutes" leaves outlet 1 with no time. The screen is reopened so that
        // it reads the changed timing.
        noTime.updateColumnValue("duration", "+0 minutes").where().eq("outlet_id", 1);
        noTime.update();
        open();
        AlertDialog none = pickDate(inDays(0));
        assertEquals("Oops", text(none, R.id.alertTitle));
        assertEquals("No time slots available", text(none, android.R.id.message));
        click(none.getButton(AlertDialog.BUTTON_POSITIVE));
        // Until a day with a slot is chosen, proceed stays disabled.
        assertFalse(view(R.id.tv_confirm_address).isEnabled());
        choose(pickDate(inDays(1)), 0);
        assertTrue(view(R.id.tv_confirm_address).isEnabled());
    }

    /**
     * A lookup that fails, with no server and then no network, ends the wait with a message;
     * with no user found, proceeding asks for the phone, and an address added is listed.
     */
    @Test
    public void aFailedLookupEndsTheWaitAndLeavesNoUserToProceedWith() throws Exception {
        open();
        server.stop();
        EditText phone = view(R.id.edt_phone_no);
        phone.setText("9999912345");
        // A stopped server and a missing network give the same message.
        assertEquals("It seems you have turned off your internet", messageBar());
        // The wait dialog must be gone after the failure, not left showing.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE))
                .setActiveNetworkInfo(null);
        phone.setText("9999912346");
        assertEquals("It seems you have turned off your internet", messageBar());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        TabLayout tabs = view(R.id.tablayout);
        tabs.getTabAt(1).select();
        // Take away needs no address, so the only detail missing is the phone.
        choose(pickDate(inDays(1)), 0);
        click(view(R.id.tv_confirm_address));
        assertEquals("Please enter your phone number", messageBar());

        tabs.getTabAt(0).select();
        click(view(R.id.add_address));
        Intent started = shadowOf(activity).getNextStartedActivity();
        AddAddressActivity add = start(AddAddressActivity.class, started);
        for (int id : new int[]{R.id.edt_address_1, R.id.edt_address_2, R.id.edt_address_3, R.id.edt_tag}) {
            ((EditText) add.findViewById(id)).setText("Home");
        }
        ((Spinner) add.findViewById(R.id.spn_out_subarea)).setSelection(1);
        // Idling lets the subarea spinner's listener run before the address is saved.
        shadowOf(Looper.getMainLooper()).idle();
        click(add.findViewById(R.id.tv_add_address));
        // The add screen's result is handed back as onActivityResult would receive it.
        shadowOf(activity).receiveResult(started, shadowOf(add).getResultCode(), shadowOf(add).getResultIntent());
        assertEquals(1, ((ListView) view(R.id.lv_address)).getAdapter().getCount());
    }

    /**
     * J13 proceed: the address, name, email and time are checked in turn, then the server's
     * order check (status 0) opens the confirmation with the outlet.
     */
    @Test
    public void proceedChecksTheDetailsThenTheServerOpensTheConfirmation() throws Exception {
        openForKnownUser();
        View proceed = view(R.id.tv_confirm_address);
        // The checks run in a fixed order: address, name, email, then time. Each message appears
        // only once the ones before it pass.
        click(proceed);
        assertEquals("Please select your address of delivery", messageBar());
        tapAddress();
        EditText name = view(R.id.edt_username);
        EditText email = view(R.id.edt_email);
        name.setText("");
        click(proceed);
        assertEquals("Please enter your name", messageBar());
        name.setText("Asha Rao");
        email.setText("asha.rao@example");
        click(proceed);
        assertEquals("Please enter valid email address", messageBar());
        email.setText("asha.rao@example.com");
        click(proceed);
        assertEquals("Please select your delivery time", messageBar());

        choose(pickDate(inDays(1)), 0);
        click(proceed);
        // Proceed waits for the server's order check, so the next screen starts later.
        waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ConfirmOrderActvity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals("Bandra West", started.getStringExtra("outlet_name"));
        assertEquals("Pali Hill Road", Cart.getInstance().getUser().getAddress().getStreet());
        // 180 for the spring rolls, 5% tax and the packing charge of 20.
        assertEquals(209.0, Cart.getInstance().getCheckOrderResponse().getTotalAmount(), 0.001);
    }

    /**
     * The server's refusals: 101 shows its message (an order whose phone was cleared); a price
     * it no longer has (155) shows the price-mismatch dialog, whose OK empties the cart and
     * reopens the outlet's products.
     */
    @Test
    public void theServersRefusalsAreShown() throws Exception {
        // The price is changed before opening, so the order checked by the server carries it.
        Cart.getInstance().getFirstOrder().getProducts().get(0).setPrice(150.0);
        openForKnownUser();
        tapAddress();
        choose(pickDate(inDays(1)), 0);
        // The phone field can be edited only after edit is tapped.
        click(view(R.id.ic_edit_details));
        EditText phone = view(R.id.edt_phone_no);
        phone.setText("");
        click(view(R.id.tv_confirm_address));
        assertEquals("The order has no phone number", messageBar());

        phone.setText(KNOWN_PHONE);
        click(view(R.id.tv_confirm_address));
        waitUntil(() -> "Prices changed".equals(text(ShadowDialog.getLatestDialog(), R.id.alertTitle)));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Some prices have changed, so your cart will be emptied.",
                text(dialog, android.R.id.message));
        // OK both empties the cart and reopens the products. Both results are checked after this
        // one click.
        click(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        assertEquals(0, Cart.getInstance().getOrderCount());
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals("Bandra West", started.getStringExtra("outlet_name"));
        // The subarea passed on is the outlet's name.
        assertEquals("Bandra West", started.getStringExtra("subarea_name"));
    }
}
