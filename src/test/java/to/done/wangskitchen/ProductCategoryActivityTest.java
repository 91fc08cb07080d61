/*
 * Robolectric tests that start the category screen with an outlet's extras and check when it
 * fetches the menu from the server or reads it from the database, what it lists or starts next,
 * how it reports a refused menu or a lost connection, and how back behaves with items in the cart.
 * sql writes straight into the app's database to shape each case, and ProductActivityTest uses it
 * too. Started intents are read from the activity's shadow, and two tests hand them to
 * ProductActivityTest.start, so the product screen opens exactly as it would from here.
 */
package to.done.wangskitchen;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.wangskitchen.activities.ProductActivity;
import to.done.wangskitchen.activities.ProductCategoryActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The categories of an outlet, opened with the extras the outlet list sends: the menu fetched
 * when it is missing or due, the top categories listed or the products opened at once, the
 * server's refusal and a lost connection, and back with a non-empty cart.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductCategoryActivityTest extends StandInServerTest {

    /**
     * Collects the texts shown as messages, so tests can wait for the refusal and connection ones.
     */
    private List<String> messages;

    @Before
    public void listenForMessages() {
        messages = messageBars(app);
    }

    /**
     * Runs a write statement with bound arguments on the writable database; it returns nothing.
     */
    static void sql(String statement, Object... args) {
        DBManager.getDatabaseHelper().getWritableDatabase().execSQL(statement, args);
    }

    private ProductCategoryActivity launch(long outletId, String outletName) {
        // The outlet name is also sent as the subarea name.
        return start(ProductCategoryActivity.class, new Intent(app, ProductCategoryActivity.class)
                .putExtra("outlet_id", outletId).putExtra("outlet_name", outletName)
                .putExtra("subarea_name", outletName));
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.lv_category);
    }

    private static String name(ListView list, int position) {
        // The category adapter's items are Category objects, so they are cast directly.
        return ((Category) list.getAdapter().getItem(position)).getName();
    }

    @Test
    public void aMissingMenuIsFetchedStoredAndItsTopCategoriesListed() throws Exception {
        storeOutlets();
        DBManager db = app.getDbManager();
        // Outlet 1 has no stored categories yet, so the screen must fetch the menu.
        assertEquals(0, db.getCategories(1));
        ProductCategoryActivity activity = launch(1, "Bandra West");
        ListView list = list(activity);
        // The adapter is set only once the fetched menu has been stored.
        waitUntil(() -> list.getAdapter() != null);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("Starters", name(list, 0));
        assertEquals("Soups", name(list, 1));
        assertEquals("Noodles and rice", name(list, 2));
        // A successful fetch records a sync time for the outlet.
        assertTrue(db.getLastProductDataSync(1) > 0);
        waitUntil(() -> "Select category".equals(
                ((TextView) activity.findViewById(R.id.toolbar_subtitle)).getText().toString()));
        // The areas and subareas follow the menu.
        waitUntil(() -> db.getAllSubsForOutlet(1L).size() > 0);

        // Clicking the first top category sends get_child_category true and leaves this screen
        // open.
        list.performItemClick(null, 0, 0);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals("Bandra West", started.getStringExtra("outlet_name"));
        assertEquals("Bandra West", started.getStringExtra("subarea_name"));
        assertEquals(1L, started.getLongExtra("category_id", 0));
        assertEquals("Starters", started.getStringExtra("category_name"));
        assertTrue(started.getBooleanExtra("get_child_category", false));
        assertFalse(activity.isFinishing());
    }

    /**
     * Every category listed opens its products: a later one, too, gets a tab per subcategory.
     */
    @Test
    public void aLaterCategoryOpensATabPerSubcategoryWithItsProducts() throws Exception {
        storeOutlets();
        storeMenu(false);
        ProductCategoryActivity activity = launch(1, "Bandra West");
        // Position 1 is Soups, which has two child categories and so two tabs.
        list(activity).performItemClick(null, 1, 0);
        ProductActivity products = ProductActivityTest.start(
                shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList("Veg soups", "Non-veg soups"), ProductActivityTest.tabs(products));
        ProductActivityTest.row(ProductActivityTest.page(products, 0).lvProduct, "Hot and sour soup");
        ProductActivityTest.row(ProductActivityTest.page(products, 1).lvProduct, "Chicken manchow soup");
    }

    @Test
    public void aStoredMenuIsUsedAsItIsUntilItIsDue() throws Exception {
        storeOutlets();
        storeMenu(false);
        // The renamed category shows whether the list came from the database or from a new fetch.
        sql("UPDATE category SET name = ? WHERE id = ?", "Soups of the day", 4);
        // Not due: listed at once from the database, without asking the server.
        assertEquals("Soups of the day", name(list(launch(1, "Bandra West")), 1));

        // 2 × 3600 × 1000 = 7,200,000 ms, old enough for the stored menu to count as due.
        long twoHoursAgo = System.currentTimeMillis() - 2 * 3600 * 1000;
        sql("UPDATE data_sync SET last_product_sync = ? WHERE outlet_id = ?", twoHoursAgo, 1);
        ListView list = list(launch(1, "Bandra West"));
        waitUntil(() -> list.getAdapter() != null);
        // The fetched menu overwrites the rename with "Soups", and the sync time moves past the
        // value set above.
        assertEquals("Soups", name(list, 1));
        assertTrue(app.getDbManager().getLastProductDataSync(1) > twoHoursAgo);
    }

    @Test
    public void whenTheFirstCategoryHasNoChildrenItsProductsOpenAtOnce() throws Exception {
        storeOutlets();
        storeMenu(false);
        // Removing category 1's children makes the screen skip its list, open the whole menu with
        // category 0 and get_child_category false, and finish itself.
        sql("DELETE FROM category WHERE parent_category_id = ?", 1);
        ProductCategoryActivity activity = launch(1, "Bandra West");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals(0L, started.getLongExtra("category_id", -1));
        assertFalse(started.getBooleanExtra("get_child_category", true));
        assertTrue(activity.isFinishing());
    }

    /**
     * Top categories with parent 0, which the product screen takes as top ones: the products
     * open at once, with a tab for each.
     */
    @Test
    public void withoutATopCategoryOfItsOwnTheProductsOpenAtOnce() throws Exception {
        storeOutlets();
        storeMenu(false);
        // Top categories get parent 0 instead of null, and the product screen then shows one tab
        // for each of them.
        sql("UPDATE category SET parent_category_id = 0 WHERE parent_category_id IS NULL");
        ProductCategoryActivity activity = launch(1, "Bandra West");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(0L, started.getLongExtra("category_id", -1));
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("Starters", "Soups", "Noodles and rice"),
                ProductActivityTest.tabs(ProductActivityTest.start(started)));
    }

    @Test
    public void aRefusedMenuAndALostConnectionShowTheirMessages() throws Exception {
        storeOutlets();
        // An outlet the server has no menu for answers 600.
        sql("INSERT INTO data_sync (outlet_id, last_product_sync) VALUES (?, ?)", 3, 0);
        launch(3, "Nowhere");
        waitUntil(() -> messages.contains(
                "There seems to be a problem while loading menu. Please try again."));

        // Once the server is stopped, the next fetch fails, the connection message appears and no
        // adapter is set.
        server.stop();
        ListView list = list(launch(1, "Bandra West"));
        waitUntil(() -> messages.contains("It seems you have turned off your internet"));
        assertEquals(null, list.getAdapter());
    }

    @Test
    public void backWithACartAsksBeforeClearingItAndLeavesAtOnceWithout() throws Exception {
        storeOutlets();
        storeMenu(false);
        ProductCategoryActivity activity = launch(1, "Bandra West");
        Cart cart = Cart.getInstance();
        // Puts one product in the cart, the first of the outlet's products under an empty filter
        // sorted by category, so back has to ask first.
        cart.addProduct(1, 1, app.getDbManager().getProductsForOutletByFilters(1,
                new ProductFilter(), null, SortType.CATEGORY).get(0));

        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Going back empties your cart. Go back?",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        // The negative button only closes the dialog, keeping both the cart and the screen.
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertEquals(1, cart.getOrderCount());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE)
                .performClick();
        // The positive button empties the cart and finishes the screen.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, cart.getOrderCount());
        assertTrue(activity.isFinishing());

        // With the cart now empty, back finishes a fresh screen at once without asking.
        ProductCategoryActivity again = launch(1, "Bandra West");
        again.onBackPressed();
        assertTrue(again.isFinishing());
    }
}
