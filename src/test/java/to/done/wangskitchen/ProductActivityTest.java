/*
 * Robolectric tests that start the product screen with the extras the category screen would send,
 * then read its pager, tab strip, list rows and the shared Cart to check what a user sees and what
 * ends up in the cart. The static helpers (products, start, page, tabs, row, text) are also used
 * by ProductCategoryActivityTest, which hands its own started intents to start. Each test stores
 * the outlets and then the menu before the screen starts, and start waits for the filter action
 * view because the menu appears only after the activity is created. After a click, tests look a
 * row up again by its visible name instead of keeping the old view. The filter and search tests
 * also count local broadcasts and attach observers to list adapters to see whether cart changes
 * still reach them.
 */
package to.done.wangskitchen;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.DataSetObserver;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.flaviofaria.kenburnsview.KenBurnsView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Product;
import to.done.lib.network.utils.DoneVolley;
import to.done.wangskitchen.activities.ProductActivity;
import to.done.wangskitchen.activities.ProductDetailActivity;
import to.done.wangskitchen.activities.SearchResultsActivity;
import to.done.wangskitchen.product.ProductFragment;
import to.done.wangskitchen.product.ProductStatePagerAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The products of an outlet, opened with the extras the category screen sends: a tab per
 * category with its products, + and − on a row, the filters with their badge, and search.
 */
@RunWith(RobolectricTestRunner.class)
public class ProductActivityTest extends StandInServerTest {

    /**
     * Set by open, or directly by tests that start a second screen; page, names and product all
     * read whichever screen was assigned last.
     */
    private ProductActivity activity;
    private List<String> messages;

    @Before
    public void listenForMessages() {
        // Collects the texts the app shows as messages, so a test can wait until one appears with
        // a plain contains check.
        messages = messageBars(app);
    }

    /** The extras the category screen sends for outlet 1; category 0 is the whole menu. */
    static Intent products(DoneApp app, long categoryId, String categoryName) {
        // Category 0 sends get_child_category false and means the whole menu; any other id sends
        // true, so category 1 opens a tab per child category, as the first test expects.
        return new Intent(app, ProductActivity.class).putExtra("outlet_id", 1L)
                .putExtra("outlet_name", "Bandra West").putExtra("subarea_name", "Bandra West")
                .putExtra("category_id", categoryId).putExtra("category_name", categoryName)
                .putExtra("get_child_category", categoryId != 0);
    }

    /** The product screen once its menu is built. */
    static ProductActivity start(Intent intent) throws Exception {
        ProductActivity activity = start(ProductActivity.class, intent);
        // Without this wait, page and tabs could cast a pager adapter or tab strip that has not
        // been built yet.
        waitUntil(() -> activity.findViewById(R.id.rel_action_filter) != null);
        return activity;
    }

    private void open(long categoryId, String categoryName) throws Exception {
        // Outlets are stored before the menu, and both are stored before the screen starts, so it
        // finds its data in the database.
        storeOutlets();
        storeMenu(false);
        activity = start(products(app, categoryId, categoryName));
    }

    private ProductFragment page(int position) {
        return page(activity, position);
    }

    static ProductFragment page(ProductActivity activity, int position) {
        ViewPager pager = (ViewPager) activity.findViewById(R.id.vp_products);
        // The adapter's fragment list is indexed like the tabs, so position 0 is the first tab's
        // page.
        return (ProductFragment) ((ProductStatePagerAdapter) pager.getAdapter()).getFragments()
                .get(position);
    }

    /** The titles of the tabs, in order. */
    static List<String> tabs(ProductActivity activity) {
        // The strip's first child holds one TextView per tab, which is why each child is cast
        // straight to TextView below.
        ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.productsPagerTabStrip))
                .getChildAt(0);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < strip.getChildCount(); i++) {
            titles.add(((TextView) strip.getChildAt(i)).getText().toString());
        }
        return titles;
    }

    /** The names of the products a page lists, in order. */
    private List<String> names(int position) {
        List<String> names = new ArrayList<>();
        ListView list = page(position).lvProduct;
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // Adapter items that are not Product are skipped, so only product names are returned
            // and counted.
            if (list.getAdapter().getItem(i) instanceof Product) {
                names.add(((Product) list.getAdapter().getItem(i)).getName());
            }
        }
        return names;
    }

    private View product(int page, String name) throws Exception {
        return row(page(page).lvProduct, name);
    }

    static View row(ListView list, String name) throws Exception {
        return row(list, R.id.tv_product_name, name);
    }

    /** The row a list shows for a product, once it is laid out. */
    static View row(ListView list, int nameId, String name) throws Exception {
        // A one-element array, because the lambda below cannot assign a local variable; if two
        // rows match, the last one wins.
        View[] found = {null};
        // Polls until a laid-out child carries the name, so a product only matches once its row
        // has been created.
        waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                // Children without a view of that id give null and are passed over.
                TextView text = (TextView) list.getChildAt(i).findViewById(nameId);
                if (text != null && name.equals(text.getText().toString())) {
                    found[0] = list.getChildAt(i);
                }
            }
            return found[0] != null;
        });
        return found[0];
    }

    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    private static boolean shown(View row, int id) {
        return row.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The drawable an icon slot shows. */
    private static int icon(View row, int id) {
        // Asserting visibility first makes a hidden slot fail here instead of reporting whatever
        // drawable it still holds.
        assertTrue(shown(row, id));
        // The shadow reports which resource the drawable was created from, so it can be compared
        // with R.drawable ids.
        return shadowOf(((ImageView) row.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void aCategoryShowsATabPerChildWithItsProductsAndPlusAndMinusFillTheCart() throws Exception {
        // Category 1 is a top category with two children, so the pager gets exactly those two tabs
        // in this order.
        open(1, "Starters");
        assertEquals(Arrays.asList("Veg starters", "Non-veg starters"), tabs(activity));
        assertNotNull(((KenBurnsView) activity.findViewById(R.id.header_picture)).getDrawable());
        waitUntil(() -> "Starters".equals(
                ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString()));

        View rolls = product(0, "Veg spring rolls");
        assertEquals(R.drawable.img_veg, icon(rolls, R.id.img_pa_veg));
        assertFalse(shown(rolls, R.id.img_pa_nonveg));
        // The price is shown with the rupee sign in front and no decimals.
        assertEquals("\u20b9180", text(rolls, R.id.tv_product_price));
        assertEquals("0", text(rolls, R.id.tv_product_qty));
        // A product with no stock limit hides the stock label, while Chilli chicken below shows
        // its remaining count.
        assertFalse(shown(rolls, R.id.tv_product_stock));
        View chicken = product(1, "Chilli chicken");
        // Icons take the slots in turn: non-veg, then spicy.
        assertEquals(R.drawable.img_nonveg, icon(chicken, R.id.img_pa_veg));
        assertEquals(R.drawable.img_spicy, icon(chicken, R.id.img_pa_nonveg));
        assertEquals("\u20b9260", text(chicken, R.id.tv_product_price));
        assertEquals("3 item left", text(chicken, R.id.tv_product_stock));

        // Two clicks on plus should give a quantity of 2, both on the row and in the cart's count
        // for 1L.
        rolls.findViewById(R.id.img_plus).performClick();
        rolls.findViewById(R.id.img_plus).performClick();
        // The row is looked up again inside the wait instead of reading the old rolls view.
        waitUntil(() -> "2".equals(text(product(0, "Veg spring rolls"), R.id.tv_product_qty)));
        assertEquals(2, Cart.getInstance().getProductCount(1L));
        product(0, "Veg spring rolls").findViewById(R.id.img_minus).performClick();
        waitUntil(() -> "1".equals(text(product(0, "Veg spring rolls"), R.id.tv_product_qty)));
        // After plus, plus and minus one roll is left, so the total is 1 × 180 = 180.
        assertEquals(180, Cart.getInstance().getTotal(), 0.001);
    }

    @Test
    public void soldOutBlocksTheButtonsAndACustomizedProductOpensItsDetail() throws Exception {
        // Category 4 has two child tabs, and the second holds only the manchow soup.
        open(4, "Soups");
        assertEquals(Arrays.asList("Chicken manchow soup"), names(1));
        View soup = product(1, "Chicken manchow soup");
        assertEquals("Sold out", text(soup, R.id.tv_product_stock));
        // A sold-out product has both buttons disabled, so no click can reach the cart.
        assertFalse(soup.findViewById(R.id.img_plus).isEnabled());
        assertFalse(soup.findViewById(R.id.img_minus).isEnabled());

        // A second product screen is started for category 5 and assigned to activity, so product()
        // now reads its pages.
        activity = start(products(app, 5, "Noodles and rice"));
        View noodles = product(0, "Hakka noodles");
        // Plus on a product with customizations adds nothing; it starts the detail screen with the
        // product's ids, and the order count stays 0.
        noodles.findViewById(R.id.img_plus).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductDetailActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(5L, started.getLongExtra("product_id", 0));
        assertEquals(105L, started.getLongExtra("outlet_product_id", 0));
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals("Hakka noodles", started.getStringExtra("product_name"));
        assertEquals(0, Cart.getInstance().getOrderCount());

        // Minus on the same product also leaves the cart alone and only shows a message.
        noodles.findViewById(R.id.img_minus).performClick();
        waitUntil(() -> messages.contains(
                "You have added customization for this product. Please remove it from cart."));
    }

    @Test
    public void typeAndPriceFiltersRequeryEveryPageAndSetTheBadgeAndClearAllUndoesBoth() throws Exception {
        open(5, "Noodles and rice");
        // Counts only broadcasts whose attribute_id is -1, the "no type" case; a missing extra
        // reads as 0 and is not counted.
        int[] noTypeBroadcasts = {0};
        BroadcastReceiver typeFilter = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                if (intent.getIntExtra("attribute_id", 0) == -1) {
                    noTypeBroadcasts[0]++;
                }
            }
        };
        LocalBroadcastManager.getInstance(app).registerReceiver(typeFilter,
                new IntentFilter("filter_products_type"));
        View panel = activity.findViewById(R.id.rel_filter);
        TextView badge = (TextView) activity.findViewById(R.id.tv_action_filter);
        // The same action view both opens and closes the panel, and the static isFiltersOpen flag
        // follows it.
        activity.findViewById(R.id.rel_action_filter).performClick();
        waitUntil(() -> panel.getVisibility() == View.VISIBLE);
        assertTrue(ProductActivity.isFiltersOpen());

        RadioGroup types = (RadioGroup) activity.findViewById(R.id.rg_type_filter);
        assertEquals(2, types.getChildCount());
        // Each type button's label shows how many products of that type the outlet has.
        assertEquals("Veg (3)", ((TextView) types.getChildAt(0)).getText().toString());
        // Type buttons are found by numeric view id; this choice empties the second page and
        // leaves only Hakka noodles on the first.
        types.findViewById(115).performClick();
        waitUntil(() -> names(1).isEmpty());
        assertEquals(Arrays.asList("Hakka noodles"), names(0));
        assertEquals(R.drawable.filter_veg_selected,
                shadowOf(badge.getBackground()).getCreatedFromResId());

        // Veg and above 200: nothing; the page says so.
        activity.findViewById(R.id.radio_price_three).performClick();
        // The type filter and the price band together match nothing on either page, so the first
        // page shows its empty-state text.
        waitUntil(() -> names(0).isEmpty());
        assertEquals(View.VISIBLE, page(0).tvNoProducts.getVisibility());
        // With a price band chosen, the badge shows the rupee sign.
        assertEquals("\u20b9", badge.getText().toString());
        // Switching to the other type re-queries every page: only Chicken fried rice remains, and
        // the badge background changes with the type.
        types.findViewById(122).performClick();
        waitUntil(() -> names(1).size() == 1);
        assertEquals(Arrays.asList("Chicken fried rice"), names(1));
        assertEquals(Arrays.asList(), names(0));
        assertEquals(R.drawable.filter_nonveg_selected,
                shadowOf(badge.getBackground()).getCreatedFromResId());

        // Clear all drops both the type and the price filters, so every page lists its products
        // again and the badge loses both its text and its background.
        activity.findViewById(R.id.tv_clear_all).performClick();
        waitUntil(() -> names(0).size() == 1);
        assertEquals(Arrays.asList("Chicken fried rice"), names(1));
        assertEquals("", badge.getText().toString());
        assertNull(badge.getBackground());
        // clearCheck's "no type" goes out once, not twice (S11).
        assertEquals(1, noTypeBroadcasts[0]);
        // Unregistered so the receiver does not outlive this test.
        LocalBroadcastManager.getInstance(app).unregisterReceiver(typeFilter);

        // A second click hides the panel again and resets the static flag.
        activity.findViewById(R.id.rel_action_filter).performClick();
        waitUntil(() -> panel.getVisibility() == View.GONE);
        assertFalse(ProductActivity.isFiltersOpen());
    }

    @Test
    public void searchListsTheMatchingProductsOfTheOutletOrSaysThereAreNone() throws Exception {
        open(1, "Starters");
        // The search action starts the search screen with outlet_id stored as a Long extra.
        shadowOf(activity).clickMenuItem(R.id.action_search);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(SearchResultsActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(1L, started.getSerializableExtra("outlet_id"));

        // The search screen is started from the very intent the product screen sent.
        SearchResultsActivity search = start(SearchResultsActivity.class, started);
        ListView results = (ListView) search.findViewById(R.id.lv_search_results);
        View none = search.findViewById(R.id.tv_no_results);
        ((TextView) search.findViewById(R.id.edt_search)).setText("Soup");
        View soup = row(results, "Chicken manchow soup");
        // Results come in the order checked here, with the sold-out manchow soup first.
        assertEquals(2, results.getAdapter().getCount());
        assertEquals("Hot and sour soup", ((Product) results.getAdapter().getItem(1)).getName());
        assertEquals("Sold out", text(soup, R.id.tv_product_stock));
        assertEquals(View.GONE, none.getVisibility());
        View hot = row(results, "Hot and sour soup");
        assertFalse(shown(hot, R.id.tv_product_stock));
        hot.findViewById(R.id.img_plus).performClick();
        // A plus click on a search row adds to the same cart the product screen uses.
        assertEquals(1, Cart.getInstance().getProductCount(1L));

        ((TextView) search.findViewById(R.id.edt_search)).setText("pizza");
        // A term with no match empties the adapter and shows the "no results" view.
        assertEquals(0, results.getAdapter().getCount());
        assertEquals(View.VISIBLE, none.getVisibility());

        // Closed, the search screen's rows leave the cart's listeners.
        assertFalse(cartChangeRedraws(results.getAdapter(), StandInServerTest::closeScreens));
    }

    /** Whether a change of the cart, made after the step, still redraws the adapter's rows. */
    private boolean cartChangeRedraws(Adapter adapter, Runnable step) {
        // A one-element array, so the observer's callback can record that it was called.
        boolean[] notified = {false};
        adapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                notified[0] = true;
            }
        });
        // The step runs before the cart changes, so only listeners that survive it can still
        // notify the adapter.
        step.run();
        // Adds Chilli chicken taken from the outlet's stored products; the result is true only if
        // the adapter's observer then saw onChanged.
        Cart.getInstance().addProduct(1, 1, product(app.getDbManager().getProductsForOutlet(1, null),
                "Chilli chicken"));
        return notified[0];
    }

    /**
     * A return to the screen keeps one button per type; the pages it replaces leave the cart's
     * listeners.
     */
    @Test
    public void aReturnKeepsOneButtonPerTypeAndTheOldPagesLeaveTheCart() throws Exception {
        storeOutlets();
        storeMenu(false);
        // build returns a controller instead of a started screen, so the test can pause and resume
        // it.
        ActivityController<ProductActivity> screen = build(ProductActivity.class,
                products(app, 5, "Noodles and rice"));
        activity = screen.get();
        waitUntil(() -> activity.findViewById(R.id.rel_action_filter) != null);
        // Pausing and resuming replaces the pages; idling the main looper runs the posted work so
        // that the old page's adapter must no longer react to the cart.
        assertFalse(cartChangeRedraws(page(0).lvProduct.getAdapter(), () -> {
            screen.pause().resume();
            shadowOf(Looper.getMainLooper()).idle();
        }));
        // After the return there are still two type buttons, not a second set added next to the
        // first.
        assertEquals(2, ((RadioGroup) activity.findViewById(R.id.rg_type_filter)).getChildCount());
    }

    /**
     * A row shows a type 2 attribute in its second label, and a row reused for a product without
     * a photo drops the photo of the product before.
     */
    @Test
    public void rowsShowATextAttributeAndNoPhotoOfTheProductBefore() throws Exception {
        storeOutlets();
        storeMenu(false);
        // Gives one attribute display type 2, which the row shows as text in its second label.
        ProductCategoryActivityTest.sql("UPDATE product_attribute SET display_type = ? WHERE id = ?", 2, 116);
        // Points product 4's photo at the test server's port, so the manchow soup row loads an
        // image.
        ProductCategoryActivityTest.sql("UPDATE product SET photo_url = ? WHERE id = ?",
                "http://127.0.0.1:" + server.getPort() + "/soup.png", 4);
        SearchResultsActivity search = start(SearchResultsActivity.class,
                new Intent(app, SearchResultsActivity.class).putExtra("outlet_id", 1L));
        ListView results = (ListView) search.findViewById(R.id.lv_search_results);
        TextView term = (TextView) search.findViewById(R.id.edt_search);
        term.setText("Chilli");
        View chicken = row(results, "Chilli chicken");
        assertTrue(shown(chicken, R.id.tv_pa_two));
        assertEquals("SPICY", text(chicken, R.id.tv_pa_two));

        term.setText("Soup");
        ImageView photo = (ImageView) row(results, "Chicken manchow soup").findViewById(R.id.img_product);
        assertNotNull(photo.getDrawable());
        // The photo's load is dropped, so it can't land on the row later.
        DoneVolley.getRequestQueue().cancelAll(request -> true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // "sour" leaves one row, which reuses the ImageView of the soup row before it and must now
        // show no image.
        term.setText("sour");
        waitUntil(() -> results.getChildCount() == 1);
        assertEquals("Hot and sour soup", text(results.getChildAt(0), R.id.tv_product_name));
        // The same ImageView instance proves the row was reused rather than newly inflated.
        assertEquals(photo, results.getChildAt(0).findViewById(R.id.img_product));
        assertNull(photo.getDrawable());
    }
}
