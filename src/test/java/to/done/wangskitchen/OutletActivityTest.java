package to.done.wangskitchen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.app.AlertDialog;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListAdapter;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLocationManager;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;
import to.done.lib.utils.Toolbox;
import to.done.wangskitchen.activities.OrderHistoryActivity;
import to.done.wangskitchen.activities.OutletActivity;
import to.done.wangskitchen.activities.PlaceHolderActivity;
import to.done.wangskitchen.activities.ProductCategoryActivity;
import to.done.wangskitchen.activities.TrackOrderActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The entry screen: the outlets from the stand-in, their order by distance, a tap on one, the
 * drawer, back and the notification dialog.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletActivityTest extends StandInServerTest {

    /**
     * Kept so a test can pause, resume, stop and destroy the same activity that launch set up.
     */
    private ActivityController<OutletActivity> controller;
    private OutletActivity activity;
    private GridView grid;

    private void launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(OutletActivity.class, intent).setup();
        activity = controller.get();
        grid = (GridView) activity.findViewById(R.id.outlet_grid);
        // Polls until the adapter exists and holds more than two items; outletAt reads positions
        // from numColumns onwards, so tests rely on this load having finished.
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
    }

    /**
     * The outlets in the grid's order; the slider header takes the first row.
     */
    private Outlet outletAt(int index) {
        ListAdapter adapter = grid.getAdapter();
        // The header fills the first numColumns positions, so with two columns outletAt(0) reads
        // position 2 and outletAt(1) reads position 3.
        return (Outlet) adapter.getItem(grid.getNumColumns() + index);
    }

    /**
     * The drawer slides as it is drawn, and nothing draws here, so each step is driven by hand.
     */
    private static boolean drawerSettled(DrawerLayout drawer) {
        // computeScroll advances the drawer's scroller one step; returning true lets it lead an &&
        // chain, so each waitUntil poll moves the drawer before its open state is checked.
        drawer.computeScroll();
        return true;
    }

    @Test
    public void outletsAreSortedNearestFirstOnceALocationIsKnown() throws Exception {
        LocationManager locationManager =
                (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        ShadowLocationManager shadowManager = shadowOf(locationManager);
        // The GPS provider is enabled before launch, so the screen is built with a provider on and
        // the later simulated fix can reach it.
        shadowManager.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        launch(new Intent());
        // With no fix yet, Bandra West leads the grid.
        assertEquals("Bandra West", outletAt(0).getName());

        Location pune = new Location(LocationManager.GPS_PROVIDER);
        pune.setLatitude(18.52);
        pune.setLongitude(73.85);
        pune.setTime(System.currentTimeMillis());
        shadowManager.simulateLocation(pune);
        // A fix near Pune at 18.52, 73.85 should move Koregaon Park to the front; the re-sort
        // follows the fix, so the test polls instead of asserting at once.
        waitUntil(() -> "Koregaon Park".equals(outletAt(0).getName()));
        assertTrue(outletAt(0).getDistanceReal() < 10);
        assertTrue(outletAt(1).getDistanceReal() > 100);
    }

    @Test
    public void tappingAnOutletOpensItsCategories() throws Exception {
        launch(new Intent());
        // numColumns + 1 is the second outlet after the header, Koregaon Park, whose intent
        // carries id 2 and its name as both outlet and subarea name.
        int position = grid.getNumColumns() + 1;
        grid.performItemClick(null, position, grid.getAdapter().getItemId(position));
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), started.getComponent().getClassName());
        assertEquals(2L, started.getLongExtra("outlet_id", 0));
        assertEquals("Koregaon Park", started.getStringExtra("outlet_name"));
        assertEquals("Koregaon Park", started.getStringExtra("subarea_name"));

    }

    @Test
    @SuppressWarnings("unchecked")
    public void everyDrawerItemOpensItsScreen() throws Exception {
        launch(new Intent());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        NavigationView navigation = (NavigationView) activity.findViewById(R.id.nav_view);
        // id, screen, title extra, load_view, place_holder, the title the screen shows
        Object[][] items = {
                {R.id.nav_history, OrderHistoryActivity.class, "History", 0, 0, "Order history"},
                {R.id.nav_track_your_order, TrackOrderActivity.class, "History", 0, 0,
                        "Track your order"},
                {R.id.nav_social, PlaceHolderActivity.class, "Social", 2, 14, "Social"},
                {R.id.nav_about, PlaceHolderActivity.class, "About us", 1, 12, "About us"},
                {R.id.nav_feedback, PlaceHolderActivity.class, "Feedback", 1, 11, "Feedback"},
                {R.id.nav_contact, PlaceHolderActivity.class, "Contact us", 1, 15, "Contact us"},
                {R.id.nav_offers, PlaceHolderActivity.class, "Offers", 1, 13, "Offers"},
                {R.id.nav_wallet, PlaceHolderActivity.class, "Wallet", 0, 0, "Wallet"},
                {R.id.nav_referral, PlaceHolderActivity.class, "Referral", 0, 0, "Referral"}};
        // Each pass opens the drawer, fires one item, checks the started intent's class and extras
        // against the table row, waits for the drawer to close, then builds the started screen to
        // check its toolbar title.
        for (Object[] item : items) {
            drawer.openDrawer(Gravity.START);
            waitUntil(() -> drawerSettled(drawer) && drawer.isDrawerOpen(Gravity.START));
            // Fires the menu item as a tap on the navigation view would, without drawing it.
            navigation.getMenu().performIdentifierAction((Integer) item[0], 0);
            waitUntil(() -> shadowOf(activity).peekNextStartedActivity() != null);
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(((Class<?>) item[1]).getName(), started.getComponent().getClassName());
            assertEquals(item[2], started.getStringExtra("title"));
            assertEquals(item[3], started.getIntExtra("load_view", 0));
            assertEquals(item[4], started.getIntExtra("place_holder", 0));
            // The drawer has to be fully closed again before the next pass reopens it.
            waitUntil(() -> drawerSettled(drawer) && !drawer.isDrawerOpen(Gravity.START));

            // The screen opens and shows its title in the toolbar.
            Activity screen = Robolectric.buildActivity((Class<? extends Activity>) item[1],
                    started).setup().get();
            TextView title = (TextView) screen.findViewById(R.id.toolbar_title);
            // The title is polled, not read once, so a title set after setup still counts.
            waitUntil(() -> item[5].equals(title.getText().toString()));
        }
    }

    @Test
    public void theToggleOpensTheDrawerAndBackClosesItThenExitsOnASecondPress() throws Exception {
        launch(new Intent());
        DrawerLayout drawer = (DrawerLayout) activity.findViewById(R.id.drawer_layout);
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // Clicks each ImageButton child of the toolbar, which includes the drawer toggle, without
        // needing its id.
        for (int i = 0; i < toolbar.getChildCount(); i++) {
            if (toolbar.getChildAt(i) instanceof ImageButton) {
                toolbar.getChildAt(i).performClick();
            }
        }
        waitUntil(() -> drawerSettled(drawer) && drawer.isDrawerOpen(Gravity.START));

        // With the drawer open, back only closes it and the screen stays.
        activity.onBackPressed();
        waitUntil(() -> drawerSettled(drawer) && !drawer.isDrawerOpen(Gravity.START));
        assertFalse(activity.isFinishing());

        // Once the drawer is closed, the first back press keeps the screen and only a second one
        // finishes it.
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aNotificationShowsADialogThatOkayCloses() throws Exception {
        // Extras as a notification would bring them; the dialog shows them in title case, so "new
        // offer" becomes "New Offer".
        launch(new Intent().putExtra("title", "new offer").putExtra("message", "half price today"));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("New Offer", ((TextView) dialog.findViewById(R.id.alertTitle)).getText()
                .toString());
        assertEquals("Half Price Today",
                ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitUntil(() -> !dialog.isShowing());
        // Pressing OK dismisses the dialog and also finishes the screen.
        assertTrue(activity.isFinishing());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /**
     * Each row shows its own outlet's timings and description: the first row too, and a row
     * recycled for an outlet with neither shows none.
     */
    @Test
    public void eachRowShowsItsOwnOutletsTimingsAndDescription() throws Exception {
        launch(new Intent());
        // The first outlet sits right after the header's numColumns positions.
        int first = grid.getNumColumns();
        View row = grid.getAdapter().getView(first, null, grid);
        assertEquals("Bandra West", text(row, R.id.tv_outlet_name));
        assertEquals("12:00 AM to 11:59 PM", text(row, R.id.tv_timing));

        // Outlet 1 loses its description and timings and is drawn into the view just used for
        // outlet 0, so any timing or subtext left from Bandra West would show up as stale text.
        outletAt(1).setDescription("");
        outletAt(1).setOutletTimings(new ArrayList<OutletTiming>());
        grid.getAdapter().getView(first + 1, row, grid);
        assertEquals("Koregaon Park", text(row, R.id.tv_outlet_name));
        assertEquals("", text(row, R.id.tv_outlet_subtext));
        assertEquals("", text(row, R.id.tv_timing));
    }

    /**
     * Paused, the screen takes no toolbar colour, and resumed it takes it again; closed, its
     * header slider's timer stops.
     */
    @Test
    public void pausedTheScreenTakesNoColourAndClosedItsSliderStops() throws Exception {
        // Threads alive before launch are recorded so that only "Timer-" threads, the default name
        // of java.util.Timer threads, started by this launch are counted.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        launch(new Intent());
        List<Thread> timers = new ArrayList<Thread>();
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().startsWith("Timer-") && !before.contains(thread)) {
                timers.add(thread);
            }
        }
        assertFalse(timers.isEmpty());
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        int red = activity.getResources().getColor(R.color.md_red_400);
        // Lets 200 ms of main looper time pass before pausing; a colour sent while paused must
        // leave the toolbar background unchanged.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        controller.pause();
        Toolbox.sendActionBarColor(activity, R.color.md_red_400, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotEquals(red, ((ColorDrawable) toolbar.getBackground()).getColor());
        // After resume and another 200 ms, the same colour call must turn the toolbar red.
        controller.resume();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        Toolbox.sendActionBarColor(activity, R.color.md_red_400, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(red, ((ColorDrawable) toolbar.getBackground()).getColor());

        // Full teardown; each timer thread found at launch must have ended within a two second
        // join.
        controller.pause().stop().destroy();
        for (Thread timer : timers) {
            timer.join(2000);
            assertFalse(timer.isAlive());
        }
    }
}
