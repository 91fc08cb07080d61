package to.done.wangskitchen;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import to.done.wangskitchen.activities.PersonalDetailsActivity;
import to.done.wangskitchen.activities.ProductActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;
import static to.done.wangskitchen.ProductActivityTest.row;
import static to.done.wangskitchen.ProductCategoryActivityTest.sql;
import static to.done.wangskitchen.ProductActivityTest.text;

/**
 * The cart panel under the product pages: it slides up, lists the lines with their quantities
 * and totals, changes and removes them, and checks out; the minimum order and a closed outlet
 * hide checkout.
 */
@RunWith(RobolectricTestRunner.class)
public class CartFragmentTest extends StandInServerTest {

    /**
     * Cart row id for a line's total, used often enough to be worth the short name.
     */
    private static final int TOTAL = R.id.tv_cart_product_total_price;
    /**
     * Set by open; every test must call open before any helper that reads it.
     */
    private ProductActivity activity;

    /**
     * Opens the products of outlet 1 with its timings set so that it is open whatever the time
     * (the app compares "HH:mm aa" as text with open_time; "00:00" is not shown, so its failed
     * parse for display is only logged) or has none today, so closed.
     */
    private void open(long categoryId, String categoryName, boolean outletOpen) throws Exception {
        storeOutlets();
        storeMenu(false);
        if (outletOpen) {
            // The timing SQL runs after the stores so that it edits the rows they just wrote.
            sql("UPDATE outlet_timing SET open_time = ? WHERE outlet_id = ?", "00:00", 1);
        } else {
            sql("DELETE FROM outlet_timing WHERE outlet_id = ?", 1);
        }
        // Starts the product pages for this category and keeps the activity for the helpers.
        activity = ProductActivityTest.start(ProductActivityTest.products(app, categoryId,
                categoryName));
    }

    private void click(int page, String product, int button) throws Exception {
        // The page index picks a pager page, and the row is found on its list by product name.
        row(ProductActivityTest.page(activity, page).lvProduct, product).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private View cartRow(String product) throws Exception {
        // Cart lines are matched on the name view's text, so a product absent from the cart makes
        // the lookup fail rather than return a wrong row.
        return row((ListView) activity.findViewById(R.id.cart_list), R.id.tv_cart_product_name,
                product);
    }

    private void cartClick(String product, int button) throws Exception {
        cartRow(product).findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    private void answerDialog(int button) {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void thePanelListsTheLinesChangesAndRemovesThemAndChecksOut() throws Exception {
        open(1, "Starters", true);
        assertEquals(View.VISIBLE, visibility(R.id.rel_no_item));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_checkout));
        click(0, "Veg spring rolls", R.id.img_plus);
        click(0, "Veg spring rolls", R.id.img_plus);
        click(1, "Chilli chicken", R.id.img_plus);
        // Two spring rolls and one chilli chicken: quantity 3, cost 360 + 260 = 620, as the cart
        // rows show below.
        assertEquals("3", shown(R.id.tv_bottom_bar_total_quantity));
        assertEquals("620", shown(R.id.tv_bottom_bar_total_cost));

        SlidingUpPanelLayout panel =
                (SlidingUpPanelLayout) activity.findViewById(R.id.sliding_layout);
        activity.findViewById(R.id.bottom_bar).performClick();
        // Polling computeScroll steps the panel's slide until the activity reports it open.
        waitUntil(() -> {
            panel.computeScroll();
            return ProductActivity.isPanelOpen();
        });
        assertEquals(View.VISIBLE, visibility(R.id.tv_your_cart));
        assertEquals(View.GONE, visibility(R.id.rel_no_item));
        assertEquals("2", text(cartRow("Veg spring rolls"), R.id.tv_cart_product_qty));
        assertEquals("\u20b9360", text(cartRow("Veg spring rolls"), TOTAL));
        assertEquals("1", text(cartRow("Chilli chicken"), R.id.tv_cart_product_qty));
        assertEquals("\u20b9260", text(cartRow("Chilli chicken"), TOTAL));
        assertEquals("620", shown(R.id.tv_cart_total));
        assertEquals(View.VISIBLE, visibility(R.id.tv_checkout));

        cartClick("Veg spring rolls", R.id.img_cart_plus);
        // A third roll makes 3 × 180 = 540, and the total 540 + 260 = 800.
        assertEquals("\u20b9540", text(cartRow("Veg spring rolls"), TOTAL));
        assertEquals("800", shown(R.id.tv_cart_total));
        cartClick("Veg spring rolls", R.id.img_cart_minus);
        assertEquals("2", text(cartRow("Veg spring rolls"), R.id.tv_cart_product_qty));
        // The last one of a line goes only after the user agrees.
        cartClick("Chilli chicken", R.id.img_cart_minus);
        // Chilli chicken had quantity 1, so minus asks first; the dialog's title names the
        // product.
        assertEquals("Remove Chilli chicken", ((TextView) ShadowDialog.getLatestDialog()
                .findViewById(R.id.alertTitle)).getText().toString());
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, ((ListView) activity.findViewById(R.id.cart_list)).getAdapter().getCount());
        assertEquals("360", shown(R.id.tv_cart_total));
        // The removal also resets the product page's own quantity for that line to 0.
        assertEquals("0", text(row(ProductActivityTest.page(activity, 1).lvProduct, "Chilli chicken"), R.id.tv_product_qty));

        activity.findViewById(R.id.tv_checkout).performClick();
        // Checkout hands the outlet id and name on to the details screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(PersonalDetailsActivity.class.getName(),
                started.getComponent().getClassName());
        assertEquals(1L, started.getLongExtra("outlet_id", 0));
        assertEquals("Bandra West", started.getStringExtra("outlet_name"));

        // Back closes the panel first; the bar opens it again.
        activity.onBackPressed();
        // The panel flag drops at once, while the collapse animation finishes in the wait below.
        assertFalse(ProductActivity.isPanelOpen());
        assertFalse(activity.isFinishing());
        waitUntil(() -> {
            panel.computeScroll();
            return panel.getPanelState() == SlidingUpPanelLayout.PanelState.COLLAPSED;
        });
        activity.findViewById(R.id.bottom_bar).performClick();
        waitUntil(() -> {
            panel.computeScroll();
            return ProductActivity.isPanelOpen();
        });

        cartClick("Veg spring rolls", R.id.img_cart_delete);
        assertEquals("Are you sure you want to remove Veg spring rolls from the cart?",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message))
                        .getText().toString());
        // Declining the delete leaves the line's quantity unchanged at 2.
        answerDialog(AlertDialog.BUTTON_NEGATIVE);
        assertEquals("2", text(cartRow("Veg spring rolls"), R.id.tv_cart_product_qty));
        cartClick("Veg spring rolls", R.id.img_cart_delete);
        answerDialog(AlertDialog.BUTTON_POSITIVE);
        // Empty: the panel closes and says so, and checkout goes.
        waitUntil(() -> {
            panel.computeScroll();
            return !ProductActivity.isPanelOpen();
        });
        assertEquals(View.VISIBLE, visibility(R.id.rel_no_item));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_checkout));
        assertEquals("0", shown(R.id.tv_bottom_bar_total_quantity));
    }

    @Test
    public void belowTheMinimumOrderCheckoutIsHiddenWithAMessage() throws Exception {
        open(4, "Soups", true);
        click(0, "Hot and sour soup", R.id.img_plus);
        assertEquals(View.VISIBLE, visibility(R.id.tv_order_msg));
        // One soup is 140 (two show 280 below), under the 150 minimum, so the message shows and
        // checkout hides.
        assertEquals("Minimum order amount for this outlet is \u20b9150. Please add more items to"
                + " the cart.", shown(R.id.tv_order_msg));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_checkout));

        click(0, "Hot and sour soup", R.id.img_plus);
        // Two soups make 280, at or above 150, so the message goes and checkout returns.
        assertEquals(View.GONE, visibility(R.id.tv_order_msg));
        assertEquals(View.VISIBLE, visibility(R.id.tv_checkout));

        click(0, "Hot and sour soup", R.id.img_minus);
        // Back to one soup at 140, so the minimum message and hidden checkout come back.
        assertEquals(View.VISIBLE, visibility(R.id.tv_order_msg));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_checkout));
    }

    @Test
    public void aClosedOutletHidesCheckoutWhateverTheTotal() throws Exception {
        // With outlet 1's timings deleted it has no hours today and counts as closed.
        open(4, "Soups", false);
        click(0, "Hot and sour soup", R.id.img_plus);
        click(0, "Hot and sour soup", R.id.img_plus);
        // 280 is above the 150 minimum, so only the closed outlet explains the hidden checkout.
        assertEquals("280", shown(R.id.tv_bottom_bar_total_cost));
        assertEquals(View.VISIBLE, visibility(R.id.tv_order_msg));
        assertEquals("Sorry, the outlet is closed for ordering now. Please visit us later.",
                shown(R.id.tv_order_msg));
        assertEquals(View.INVISIBLE, visibility(R.id.tv_checkout));
    }
}
