package to.done.wangskitchen;

import android.content.Intent;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.List;

import de.keyboardsurfer.android.widget.crouton.Crouton;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.user.Address;
import to.done.wangskitchen.activities.AddAddressActivity;
import to.done.wangskitchen.activities.PersonalDetailsActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Adding and editing a delivery address from checkout's personal details (its button, its menu,
 * an address's edit icon): the field checks, the subarea, and the address listed back with its
 * tag.
 */
@RunWith(RobolectricTestRunner.class)
public class AddAddressActivityTest extends StandInServerTest {

    private ActivityController<PersonalDetailsActivity> details;
    private Intent started;
    private ActivityController<AddAddressActivity> addController;
    private AddAddressActivity add;

    /**
     * Outlet 1's menu and areas stored as the product screens store them, a cart filled as the
     * product list fills it, and checkout opened for the user the server knows.
     */
    @Before
    public void openCheckout() throws Exception {
        storeOutlets();
        storeMenu(true);
        Cart.getInstance().addProduct(Constants.COMPANY_ID, 1,
                product(app.getDbManager().getProductsForOutlet(1, null), "Veg spring rolls"));
        Intent intent = new Intent(app, PersonalDetailsActivity.class)
                .putExtra("outlet_id", 1L).putExtra("outlet_name", "Bandra West");
        details = build(PersonalDetailsActivity.class, intent);
        ((EditText) details.get().findViewById(R.id.edt_phone_no)).setText("9820012345");
        // The address list gets its adapter some time after checkout opens, and every row read
        // below goes through that adapter, so it would fail on null without this wait.
        waitUntil(() -> addresses().getAdapter() != null);
    }

    private ListView addresses() {
        return (ListView) details.get().findViewById(R.id.lv_address);
    }

    /**
     * A text of the address row at this position, as the list draws it.
     */
    private String row(int position, int id) {
        // A null convert view makes the adapter build a fresh row, so the text does not depend on
        // which rows the list has laid out.
        View row = addresses().getAdapter().getView(position, null, addresses());
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private EditText field(int id) {
        return (EditText) add.findViewById(id);
    }

    /**
     * Builds the address screen checkout started, as checkout pauses for it. The intent is
     * parcelled on the way, as on a device, so the screen gets a copy of an address to edit.
     */
    private void openAddAddress() {
        // This takes the intent off the started queue, so each opening of the screen needs exactly
        // one earlier click that started it.
        started = shadowOf(details.get()).getNextStartedActivity();
        assertEquals(AddAddressActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        // Checkout is paused while the address screen covers it and resumed in save(), in the
        // order a device would use.
        details.pause();
        // Without the round trip, the address extra would be the same object checkout lists, and
        // an edit could reach the list without any result coming back.
        Parcel parcel = Parcel.obtain();
        started.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Intent delivered = Intent.CREATOR.createFromParcel(parcel);
        parcel.recycle();
        addController = Robolectric.buildActivity(AddAddressActivity.class, delivered).setup();
        add = addController.get();
        // The screen's delayed toolbar set-up runs while it is open, as on a device.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /**
     * Saves; the screen closes and checkout gets its result back.
     */
    private void save() {
        click(add.findViewById(R.id.tv_add_address));
        assertTrue(add.isFinishing());
        // The address screen's lifecycle ends before checkout gets the result, as on a device.
        addController.pause().stop().destroy();
        // The result is matched to the intent checkout started, which carries its request.
        shadowOf(details.get()).receiveResult(started, shadowOf(add).getResultCode(),
                shadowOf(add).getResultIntent());
        details.resume();
        // This runs the work checkout posts on resuming, so the list holds the saved address
        // before it is read.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The save button's message bar text; the bar is then cleared.
     */
    private String saveRefused() throws Exception {
        click(add.findViewById(R.id.tv_add_address));
        // The message bar appears later than the click, so its view is waited for rather than read
        // at once.
        waitUntil(() -> add.findViewById(R.id.txt_message) != null);
        String message = ((TextView) add.findViewById(R.id.txt_message)).getText().toString();
        // Clearing the bar means the next refusal's text comes from a new bar and not from this
        // one.
        Crouton.clearCroutonsForActivity(add);
        assertFalse(add.isFinishing());
        return message;
    }

    private void fill(String building, String street, String landmark, String tag, int subarea) {
        field(R.id.edt_address_1).setText(building);
        field(R.id.edt_address_2).setText(street);
        field(R.id.edt_address_3).setText(landmark);
        field(R.id.edt_tag).setText(tag);
        ((Spinner) add.findViewById(R.id.spn_out_subarea)).setSelection(subarea);
        // This lets the spinner's selection listener run before save reads the choice.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * J15 from the screen's button: each field is checked in turn, the first real subarea can be
     * chosen, and the saved address is listed back with its tag.
     */
    @Test
    public void theButtonAddsAnAddressListedWithItsTag() throws Exception {
        click(details.get().findViewById(R.id.add_address));
        openAddAddress();
        assertTrue(started.getBooleanExtra("is_new_address", false));
        Spinner subareas = (Spinner) add.findViewById(R.id.spn_out_subarea);
        assertEquals("Select locality...", subareas.getAdapter().getItem(0).toString());
        assertEquals("Hill Road", subareas.getAdapter().getItem(1).toString());

        // The fields are checked in this fixed order, and each refusal names only the first one
        // still empty.
        assertEquals("Please enter building name/wing etc", saveRefused());
        field(R.id.edt_address_1).setText("4 palm court");
        assertEquals("Please enter street", saveRefused());
        field(R.id.edt_address_2).setText("linking road");
        assertEquals("Please enter landmark", saveRefused());
        field(R.id.edt_address_3).setText("opposite the gym");
        assertEquals("Please add tag", saveRefused());
        field(R.id.edt_tag).setText("office");
        assertEquals("Please select subarea", saveRefused());

        fill("4 palm court", "linking road", "opposite the gym", "office", 1);
        save();
        // The list holds two addresses: the one the user already had, plus the new one.
        assertEquals(2, addresses().getAdapter().getCount());
        Address saved = (Address) addresses().getAdapter().getItem(1);
        assertEquals("Office", saved.getTag());
        assertEquals("Office", row(1, R.id.tv_tag));
        // Each word is capitalised. The subarea follows on a new line, with the area after a bare
        // comma.
        assertEquals("4 Palm Court, Linking Road, Opposite The Gym,\nHill Road,Bandra",
                row(1, R.id.tv_address));
    }

    /**
     * J15 from the menu: the new address is flagged as new, as from the button, and is listed
     * for the user.
     */
    @Test
    public void theMenuAddsAnAddressToo() throws Exception {
        shadowOf(details.get()).clickMenuItem(R.id.action_add_address);
        openAddAddress();
        assertTrue(started.getBooleanExtra("is_new_address", false));
        // Position 3 is Pali Hill, as the row's address line shows.
        fill("7", "turner road", "near the church", "work", 3);
        save();
        assertEquals(2, addresses().getAdapter().getCount());
        assertEquals("Work", row(1, R.id.tv_tag));
        assertEquals("7, Turner Road, Near The Church,\nPali Hill,Bandra", row(1, R.id.tv_address));
    }

    /**
     * J15 from an address's edit icon: the form holds the address, its subarea is locked, and
     * the change is listed back in place; the address picked before is dropped, so proceed asks
     * for one until the edited row is picked.
     */
    @Test
    public void anAddressIsEditedFromItsEditIcon() throws Exception {
        // This is taken before any click, and the waits at the end look in it for proceed's
        // messages.
        List<String> messages = messageBars(app);
        View first = addresses().getChildAt(0);
        // Picking the row first makes it the chosen address, which the edit then drops.
        addresses().performItemClick(first, 0, addresses().getAdapter().getItemId(0));
        first.findViewById(R.id.img_edit).performClick();
        openAddAddress();
        assertEquals("12B", field(R.id.edt_address_1).getText().toString());
        assertEquals("Pali Hill Road", field(R.id.edt_address_2).getText().toString());
        assertEquals("Near The Bus Depot", field(R.id.edt_address_3).getText().toString());
        assertEquals("Home", field(R.id.edt_tag).getText().toString());
        Spinner subareas = (Spinner) add.findViewById(R.id.spn_out_subarea);
        assertFalse(subareas.isEnabled());
        assertEquals("Pali Hill", subareas.getSelectedItem().toString());

        field(R.id.edt_address_2).setText("carter road");
        field(R.id.edt_tag).setText("beach house");
        save();
        // An edit replaces the address in place, so the count stays at one.
        assertEquals(1, addresses().getAdapter().getCount());
        assertEquals("Beach House", row(0, R.id.tv_tag));
        // "12B" is lower-cased to "12b", and "Sea Breeze" stays from the stored address although
        // it is in none of the fields edited here.
        assertEquals("12b, Sea Breeze, Carter Road, Near The Bus Depot,\nPali Hill,Bandra",
                row(0, R.id.tv_address));

        View proceed = details.get().findViewById(R.id.tv_confirm_address);
        click(proceed);
        // The edit dropped the pick, so proceed refuses until a row is picked again.
        waitUntil(() -> messages.contains("Please select your address of delivery"));
        addresses().performItemClick(addresses().getChildAt(0), 0, addresses().getAdapter().getItemId(0));
        click(proceed);
        // Being asked for a delivery time shows that the address check passed.
        waitUntil(() -> messages.contains("Please select your delivery time"));
    }
}
