package to.done.wangskitchen;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.cart.Cart;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.tos.Customization;
import to.done.wangskitchen.activities.ProductDetailActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The product detail screen the product list's + opens for a product with customizations: the
 * header, the customization groups with their limits, Add to the cart and Cancel.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1400dp")
public class ProductDetailActivityTest extends StandInServerTest {

    private ProductDetailActivity activity;

    /**
     * Loads outlet 1's menu as the category screen does, then opens the product with the extras
     * the product list's + sends.
     */
    static Intent menuAndExtras(StandInServerTest test, Class<?> screen, String name) throws Exception {
        test.storeOutlets();
        test.storeMenu(false);
        Product product = product(test.app.getDbManager().getProductsForOutlet(1, null), name);
        assertTrue(product.getCustCount() > 0);
        return new Intent(test.app, screen).putExtra("product_id", product.getId())
                .putExtra("outlet_product_id", product.getOutletProductId())
                .putExtra("outlet_id", 1L).putExtra("product_name", product.getName());
    }

    private void open() throws Exception {
        // This screen is built directly, not through build(), so the closing after each test does
        // not cover it.
        activity = Robolectric.buildActivity(ProductDetailActivity.class,
                menuAndExtras(this, ProductDetailActivity.class, "Chicken fried rice")).setup().get();
        // Runs the work the screen posted while starting, so the header and the groups are filled
        // before the test looks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The row of this customization in its group; the group is opened by a tap on its title
     * first if it is closed (each choice reloads the groups, which closes them).
     */
    private View row(String group, String name) {
        // Lets a reload posted by the previous tap finish first. Otherwise the search could hit
        // rows that are about to be replaced.
        shadowOf(Looper.getMainLooper()).idle();
        View found = find(root(), name, R.id.tv_product_customization_name);
        if (found == null) {
            ListView list = (ListView) activity.findViewById(R.id.ex_lst_product_customization);
            View title = find(list, group, R.id.tv_product_customization_category);
            // A tap on a group's title in the expandable list opens it. The click needs the
            // title's adapter position and item id, not only the view.
            int position = list.getPositionForView(title);
            list.performItemClick(title, position, list.getItemIdAtPosition(position));
            shadowOf(Looper.getMainLooper()).idle();
            found = find(root(), name, R.id.tv_product_customization_name);
        }
        // The name's parent is the row. The row takes the tap and holds the radio button and the
        // check box. The result is null if the name is missing even with the group open.
        return found == null ? null : (View) found.getParent();
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tap(String group, String name) {
        // There is no idle here: the reload this tap posts runs at the start of the next row()
        // call.
        row(group, name).performClick();
    }

    private boolean checked(String group, String name) {
        return checked(row(group, name));
    }

    /** The radio button or the check box of a row, whichever the group shows. */
    static boolean checked(View row) {
        CompoundButton radio = (CompoundButton) row.findViewById(R.id.img_customization_radio_box);
        CompoundButton box = (CompoundButton) row.findViewById(R.id.img_customization_check_box);
        // If the radio button is not visible, the check box is read whatever its own visibility.
        return (radio.getVisibility() == View.VISIBLE ? radio : box).isChecked();
    }

    /** The view with this id whose text is the given text or starts with it and " - ". */
    static View find(View view, String text, int id) {
        if (view.getId() == id) {
            String shown = ((TextView) view).getText().toString();
            // A title can carry the selection after " - ", as in "Portion - Half", so a group is
            // found by its bare name. "Full" does not match a text like "Full plate".
            if (shown.equals(text) || shown.startsWith(text + " - ")) {
                return view;
            }
        }
        // This is depth-first, and the first match in child order wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text, id);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The outlet product ids of a cart line's customizations, in the order they were added. */
    static List<Long> customizationIds(Product line) {
        List<Long> ids = new ArrayList<Long>();
        for (Customization customization : line.getCustomizations()) {
            ids.add(customization.getOutletProductId());
        }
        return ids;
    }

    private View root() {
        return activity.getWindow().getDecorView();
    }

    /**
     * The job: quantity 2, the Full portion and an add-on; Add puts two lines with those
     * customizations in the cart, the cart shows them as one line with its customization price,
     * and the screen goes back.
     */
    @Test
    public void addPutsTheProductWithItsCustomizationsInTheCartQuantityTimes() throws Exception {
        open();
        assertEquals("Chicken fried rice", ((TextView) activity.findViewById(R.id.tv_product_name)).getText().toString());
        assertEquals("Wok-fried rice with chicken and spring onion.",
                ((TextView) activity.findViewById(R.id.tv_product_desc)).getText().toString());
        // Quantity starts at 1: 1 + 1 + 1 - 1 = 2.
        click(R.id.img_cart_plus);
        click(R.id.img_cart_plus);
        click(R.id.img_cart_minus);
        assertEquals("2", ((TextView) activity.findViewById(R.id.tv_product_qty)).getText().toString());
        tap("Portion", "Full");
        tap("Add-ons", "Extra vegetables");
        ((EditText) activity.findViewById(R.id.edt_comments)).setText("no onion");
        click(R.id.tv_add);
        // Finishing is how the screen goes back.
        assertTrue(activity.isFinishing());
        Cart cart = Cart.getInstance();
        // Two identical lines count as 2 products but make one distinct line with a count of 2.
        assertEquals(2, cart.getProductCount(1));
        List<Product> lines = cart.getDistinctProducts(1);
        assertEquals(1, lines.size());
        assertEquals(2, cart.countProduct(1, lines.get(0)));
        // The default portion's id is gone: the radio tap on Full replaced it.
        assertEquals("[111, 113]", customizationIds(lines.get(0)).toString());
        assertEquals("no onion", lines.get(0).getComments());
        Customization shown = app.getDbManager().getCustomizationString(lines.get(0).getCustomizations());
        assertEquals(125, shown.getPrice(), 0.001);
        assertTrue(shown.getCustomizationString().contains("Full"));
        assertTrue(shown.getCustomizationString().contains("Extra vegetables"));
        // 2 × (220 + 125) = 690.
        assertEquals(2 * (220 + 125), cart.getTotal(), 0.001);
    }

    /**
     * The default portion is shown selected and goes to the cart with a plain Add (slip S15);
     * Cancel goes back and adds nothing.
     */
    @Test
    public void defaultsAreSelectedAndReachTheCart() throws Exception {
        open();
        assertTrue(checked("Portion", "Half"));
        assertFalse(checked("Portion", "Full"));
        // The group's title shows the default as its selection.
        assertNotNull(find(root(), "Portion - Half", R.id.tv_product_customization_category));
        click(R.id.tv_add);
        assertTrue(activity.isFinishing());
        assertEquals("[110]", customizationIds(Cart.getInstance().getDistinctProducts(1).get(0)).toString());
        assertEquals(220, Cart.getInstance().getTotal(), 0.001);

        // Clearing the cart lets the Cancel check below start from zero orders.
        Cart.getInstance().clear();
        // This replaces the finished screen in the field.
        open();
        click(R.id.tv_cancel);
        assertTrue(activity.isFinishing());
        assertEquals(0, Cart.getInstance().getOrderCount());
    }

    /**
     * The selection rules: a radio tap replaces the portion, an add-on past the maximum of 2 is
     * refused, a nested group (the egg's style) appears with its parent, and Add is refused while
     * it is short of its minimum.
     */
    @Test
    public void selectionsKeepToTheGroupLimits() throws Exception {
        open();
        tap("Portion", "Full");
        assertTrue(checked("Portion", "Full"));
        assertFalse(checked("Portion", "Half"));
        tap("Portion", "Half");
        assertFalse(checked("Portion", "Full"));

        // The nested group is absent until its parent choice is made.
        assertNull(find(root(), "Egg style", R.id.tv_product_customization_category));
        tap("Add-ons", "Fried egg");
        tap("Add-ons", "Extra vegetables");
        // This is the third add-on, one past the maximum of 2.
        tap("Add-ons", "Cashews");
        assertTrue(checked("Add-ons", "Fried egg"));
        assertTrue(checked("Add-ons", "Extra vegetables"));
        assertFalse(checked("Add-ons", "Cashews"));

        // Registered before Add, so the refusal's message bar is recorded. Earlier messages are
        // not.
        List<String> messages = messageBars(activity);
        click(R.id.tv_add);
        assertFalse(activity.isFinishing());
        assertEquals(0, Cart.getInstance().getOrderCount());
        // Exactly one message is expected, with this exact wording.
        assertEquals("[Please add atleast 1 customization from Egg style.]", messages.toString());

        tap("Egg style", "Scrambled");
        click(R.id.tv_add);
        assertTrue(activity.isFinishing());
        Product line = Cart.getInstance().getDistinctProducts(1).get(0);
        // The default portion comes first, then the choices in the order they were made, with the
        // nested choice last.
        assertEquals("[110, 112, 113, 116]", customizationIds(line).toString());
        // 220 + 30 + 25 + 10 = 285.
        assertEquals(220 + 30 + 25 + 10, Cart.getInstance().getTotal(), 0.001);
    }

    /** A default in an optional group can be cleared, and Add then leaves it out. */
    @Test
    public void anOptionalDefaultCanBeCleared() throws Exception {
        Intent intent = menuAndExtras(this, ProductDetailActivity.class, "Chicken fried rice");
        // This runs after the menu is stored and before the screen is built, so the screen reads
        // the changed default when it loads its groups.
        ProductCategoryActivityTest.sql("UPDATE outlet_product_mapping SET default_selected = 1 WHERE id = ?", 113);
        // There is no idle here; the first row() call idles before looking.
        activity = Robolectric.buildActivity(ProductDetailActivity.class, intent).setup().get();
        assertTrue(checked("Add-ons", "Extra vegetables"));
        tap("Add-ons", "Extra vegetables");
        assertFalse(checked("Add-ons", "Extra vegetables"));
        click(R.id.tv_add);
        // Only the required portion's default is left.
        assertEquals("[110]", customizationIds(Cart.getInstance().getDistinctProducts(1).get(0)).toString());
    }
}
