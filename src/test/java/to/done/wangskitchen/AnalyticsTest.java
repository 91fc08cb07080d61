package to.done.wangskitchen;

import android.app.Activity;
import android.content.Intent;

import com.crashlytics.android.Crashlytics;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import to.done.wangskitchen.activities.AddAddressActivity;
import to.done.wangskitchen.activities.CustomizationActivity;
import to.done.wangskitchen.activities.OutletActivity;
import to.done.wangskitchen.activities.PersonalDetailsActivity;
import to.done.wangskitchen.activities.PlaceHolderActivity;
import to.done.wangskitchen.activities.ProductActivity;
import to.done.wangskitchen.activities.ProductCategoryActivity;
import to.done.wangskitchen.activities.ProductDetailActivity;

import static org.junit.Assert.assertSame;

/**
 * Analytics and crash reporting: each screen hands its name to the analytics stand-in's tracker,
 * and crash reporting starts with the app.
 */
@RunWith(RobolectricTestRunner.class)
public class AnalyticsTest extends StandInServerTest {

    private List<Tracker> trackers() {
        return GoogleAnalytics.getInstance(app).getTrackers();
    }

    /**
     * Opens the screen with the extras the app sends it and waits until a tracker handed out
     * since then has its name.
     */
    private void opens(Class<? extends Activity> screen, Intent extras, String name) throws Exception {
        // Only trackers handed out after this point count, so a name reported by an earlier screen
        // cannot satisfy this wait.
        int from = trackers().size();
        start(screen, new Intent(app, screen).putExtras(extras));
        // The screen may set its tracker's name after it starts, so this polls rather than
        // checking once.
        waitUntil(() -> {
            List<Tracker> trackers = trackers();
            // The sub-list is a view of the trackers from index "from" up to the current size.
            for (Tracker tracker : trackers.subList(from, trackers.size())) {
                if (name.equals(tracker.getScreenName())) {
                    return true;
                }
            }
            return false;
        });
    }

    /**
     * The screens from the outlet list to a new address, the sharing screen and the notification
     * dialog each report their name.
     */
    @Test
    public void eachScreenReportsItsName() throws Exception {
        opens(OutletActivity.class, new Intent(), "Outlet Screen");
        // Both outlets are stored before the later screens open on outlet 1.
        waitUntil(() -> app.getDbManager().getOutletsByCompany().size() == 2);
        // With title and message extras, the outlet screen reports itself as the notification
        // screen.
        opens(OutletActivity.class, new Intent().putExtra("title", "offer").putExtra("message", "today"),
                "Notification Screen");
        Intent outlet = new Intent().putExtra("outlet_id", 1L).putExtra("outlet_name", "Bandra West")
                .putExtra("subarea_name", "Bandra West");
        opens(ProductCategoryActivity.class, outlet, "Category Screen");
        // The categories are stored before the menu screen opens on category 1.
        waitUntil(() -> app.getDbManager().getCategories(1L) > 0);
        opens(ProductActivity.class, new Intent(outlet).putExtra("category_id", 1L)
                .putExtra("category_name", "Starters").putExtra("get_child_category", true), "Menu Screen");
        Intent product = new Intent().putExtra("product_id", 5L).putExtra("outlet_product_id", 105L)
                .putExtra("outlet_id", 1L).putExtra("product_name", "Hakka noodles");
        opens(ProductDetailActivity.class, product, "Product Detail Screen");
        opens(CustomizationActivity.class, product, "Product Customization Screen");
        opens(PersonalDetailsActivity.class, outlet, "Personal Details Screen");
        opens(AddAddressActivity.class, new Intent().putExtra("outlet_id", 1L).putExtra("is_new_address", true),
                "Add Address Screen");
        opens(PlaceHolderActivity.class, new Intent().putExtra("title", "Social").putExtra("load_view", 2)
                .putExtra("place_holder", 14), "Share App Screen");
    }

    /**
     * Crash reporting is started with the application.
     */
    @Test
    public void crashReportingStartsWithTheApp() {
        // Crashlytics records the context it was started with, and that context must be this
        // application.
        assertSame(app, Crashlytics.getStartedWith());
    }
}
