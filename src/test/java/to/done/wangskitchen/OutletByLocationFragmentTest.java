package to.done.wangskitchen;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;


import to.done.lib.Constants;
import to.done.wangskitchen.activities.OutletActivity;
import to.done.wangskitchen.activities.ProductCategoryActivity;
import to.done.wangskitchen.outlet.OutletByLocationFragment;
import to.done.wangskitchen.outlet.locationadapter.AreaAdapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * The outlet picker by place, shown by the entry screen when show_outlet_location_selection is on:
 * a city, then an area with its subarea, then one of that city's outlets.
 */
@RunWith(RobolectricTestRunner.class)
public class OutletByLocationFragmentTest extends StandInServerTest {

    private OutletActivity activity;
    private Spinner city;
    private Spinner area;
    private Spinner outlet;

    /**
     * The shipped bool is off and a bool can't be switched in a test without another main
     * resource, so the entry screen is opened and the picker put in its place with the
     * transaction OutletActivity.onCreate runs when the bool is on (replaceFragment with an empty
     * Bundle: the same container, no animation, no back stack). The outlet list it replaces
     * has its outlets first, so that its download can't land after the picker's.
     */
    private void launch() throws Exception {
        // The outlet list loads its outlets as soon as the entry screen opens. That download must
        // finish before the picker replaces the list, or it could land afterwards.
        activity = start(OutletActivity.class, new Intent());
        GridView grid = (GridView) activity.findViewById(R.id.outlet_grid);
        waitUntil(() -> grid.getAdapter() != null && grid.getAdapter().getCount() > 2);
        OutletByLocationFragment fragment = new OutletByLocationFragment();
        fragment.setArguments(new Bundle());
        activity.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
        // A commit only runs later, so the pending transaction is run here first. Without it, the
        // spinner lookups below would find no views.
        activity.getSupportFragmentManager().executePendingTransactions();
        city = (Spinner) activity.findViewById(R.id.spn_city);
        area = (Spinner) activity.findViewById(R.id.spn_area);
        outlet = (Spinner) activity.findViewById(R.id.spn_outlet);
        // The city spinner holding 3 rows is the sign that the cities have arrived. Choosing
        // before then would report the city as not offered.
        waitUntil(() -> city.getCount() == 3);
    }

    /**
     * Picks the row of the drop-down that shows this text.
     */
    private static void choose(Spinner spinner, String text) throws Exception {
        for (int i = 0; i < spinner.getCount(); i++) {
            // A fresh drop-down row is built for each position, so the match is on the text the
            // list offers, not on the selected view.
            View row = spinner.getAdapter().getDropDownView(i, null, spinner);
            if (text.equals(((TextView) row.findViewById(R.id.addressText)).getText().toString())) {
                select(spinner, i);
                return;
            }
        }
        // Failing here names the missing text, instead of leaving a later wait to time out.
        throw new AssertionError(text + " not offered");
    }

    /**
     * Picks the row of the area drop-down that holds this subarea (each row shows its area).
     */
    private void chooseSubarea(String subarea) throws Exception {
        AreaAdapter adapter = (AreaAdapter) area.getAdapter();
        // The search starts at position 1, so a subarea held by row 0 is reported as not offered.
        for (int i = 1; i < adapter.getCount(); i++) {
            if (subarea.equals(adapter.getArea(i).getSubareaName())) {
                select(area, i);
                return;
            }
        }
        throw new AssertionError(subarea + " not offered");
    }

    private static void select(Spinner spinner, int position) throws Exception {
        spinner.setSelection(position);
        // The spinner's listener can run later than setSelection, so this waits until the choice
        // reads back.
        waitUntil(() -> spinner.getSelectedItemPosition() == position);
    }

    /**
     * Whether a view showing this text is on the screen (the message bar is added to the window).
     */
    private static boolean shows(View view, String text) {
        // Depth-first over the whole window: the first matching TextView ends the search.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Pune's areas and subareas and its nearest outlet arrive once it is chosen; the chosen
     * subarea is kept for a new address, and the chosen outlet opens its categories with that
     * subarea.
     */
    @Test
    public void choosingCityAreaAndOutletOpensTheOutlet() throws Exception {
        launch();
        choose(city, "Pune");
        // The areas and the outlets both load only after a city is chosen, so both counts are
        // awaited.
        waitUntil(() -> area.getCount() == 4 && outlet.getCount() == 2);

        chooseSubarea("North Main Road");
        // The name is saved once the area spinner's listener has run, so the ids saved with it are
        // read only after this.
        waitUntil(() -> "North Main Road".equals(Constants.selectedSubareaName));
        assertEquals(Long.valueOf(32), Constants.selectedSubareaId);
        assertEquals(Long.valueOf(3), Constants.selectedAreaId);

        choose(outlet, "Koregaon Park");
        activity.findViewById(R.id.tv_proceed).performClick();
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ProductCategoryActivity.class.getName(), started.getComponent().getClassName());
        // A missing extra reads as 0 and fails this check.
        assertEquals(2L, started.getLongExtra("outlet_id", 0));
        assertEquals("Koregaon Park", started.getStringExtra("outlet_name"));
        assertEquals("North Main Road", started.getStringExtra("subarea_name"));
        ListView categories = (ListView) start(ProductCategoryActivity.class, started)
                .findViewById(R.id.lv_category);
        // The categories loading shows the extras alone are enough to open the outlet.
        waitUntil(() -> categories.getAdapter() != null && categories.getAdapter().getCount() > 0);
    }

    /**
     * Proceeding before an area and an outlet are chosen asks for them and opens nothing.
     */
    @Test
    public void proceedingWithoutAChoiceAsksForOne() throws Exception {
        launch();
        choose(city, "Mumbai");
        // Waiting for both lists means the click tests a missing choice, not data that hasn't
        // arrived yet.
        waitUntil(() -> area.getCount() == 4 && outlet.getCount() == 2);
        activity.findViewById(R.id.tv_proceed).performClick();
        View window = activity.getWindow().getDecorView();
        waitUntil(() -> shows(window, "Please select your city, area and outlet"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
