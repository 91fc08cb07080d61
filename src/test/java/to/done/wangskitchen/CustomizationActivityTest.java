package to.done.wangskitchen;

import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Product;
import to.done.wangskitchen.activities.CustomizationActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static to.done.wangskitchen.ProductDetailActivityTest.checked;
import static to.done.wangskitchen.ProductDetailActivityTest.customizationIds;
import static to.done.wangskitchen.ProductDetailActivityTest.find;

/**
 * The compact customization screen the product list's + opens when show_product_details is off:
 * defaults pre-selected, every group open, Add to the cart.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class CustomizationActivityTest extends StandInServerTest {

    private CustomizationActivity activity;

    private View root() {
        return activity.getWindow().getDecorView();
    }

    private View row(String name) {
        // Runs pending main-thread work first, so the list shows the rows the last click added or
        // removed before the search.
        shadowOf(Looper.getMainLooper()).idle();
        View label = find(root(), name, R.id.tv_product_customization_name);
        // The label's parent is the row that takes the click and carries the checked state; null
        // means no such row is shown.
        return label == null ? null : (View) label.getParent();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The job: the default portion comes selected; with quantity 2 and a fried egg, Add is
     * refused until the egg's own group (nested, minimum 1) has a choice; then two lines with the
     * default, the egg and its style go to the cart with their customization prices, and the
     * screen goes back.
     */
    @Test
    public void addPutsTheProductWithDefaultsAndChoicesInTheCart() throws Exception {
        activity = Robolectric.buildActivity(CustomizationActivity.class, ProductDetailActivityTest
                .menuAndExtras(this, CustomizationActivity.class, "Chicken fried rice")).setup().get();
        assertTrue(checked(row("Half")));
        assertFalse(checked(row("Full")));
        assertFalse(checked(row("Fried egg")));
        click(R.id.img_cart_minus);
        click(R.id.img_cart_plus);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_product_qty)).getText().toString());

        // The egg's own group stays hidden until the egg is chosen.
        assertNull(row("Scrambled"));
        row("Fried egg").performClick();
        assertTrue(checked(row("Fried egg")));
        assertFalse(checked(row("Scrambled")));
        List<String> messages = messageBars(activity);
        click(R.id.tv_add);
        assertFalse(activity.isFinishing());
        // A refused Add leaves the cart empty and the screen open.
        assertEquals(0, Cart.getInstance().getOrderCount());
        assertEquals("[Please add atleast 1 customization from Egg style.]", messages.toString());

        row("Scrambled").performClick();
        ((EditText) activity.findViewById(R.id.edt_product_comments)).setText("crisp");
        click(R.id.tv_add);
        assertTrue(activity.isFinishing());
        Cart cart = Cart.getInstance();
        List<Product> lines = cart.getDistinctProducts(1);
        assertEquals(1, lines.size());
        assertEquals(2, cart.countProduct(1, lines.get(0)));
        // The default portion, the egg and its style, in that order.
        assertEquals("[110, 112, 116]", customizationIds(lines.get(0)).toString());
        assertEquals("crisp", lines.get(0).getComments());
        assertEquals(40, app.getDbManager().getCustomizationString(lines.get(0).getCustomizations()).getPrice(), 0.001);
        // Each unit costs 220 plus 40 in customizations, times quantity 2: 520.
        assertEquals(2 * (220 + 40), cart.getTotal(), 0.001);
    }
}
