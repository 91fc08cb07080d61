/*
 * Exercises DBManager against a real SQLite database under Robolectric. setUp reads
 * data_layer.json from the test resources, stores its outlets and outlet 1's menu, and empties the
 * Cart singleton, so each test starts from the same rows and an empty cart. The tests read
 * outlets, products, categories, users and addresses back through DBManager's queries. They also
 * drive the Cart with products taken from those queries, and tearDown releases the helper after
 * every test.
 */
package to.done.lib.database;

import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.database.tos.Customization;
import to.done.lib.database.tos.ProductFilter;
import to.done.lib.enums.SortType;
import to.done.lib.network.response.FindMeResponse;
import to.done.lib.network.response.OutletAreaSubareaResponse;
import to.done.lib.network.response.OutletMenuResponse;
import to.done.lib.network.response.OutletResponse;
import to.done.wangskitchen.DoneApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * The local database as the app joins it: DoneApp's DBManager over DatabaseHelper and the real
 * SQLite, filled from replies shaped like the server's (data_layer.json).
 */
@RunWith(RobolectricTestRunner.class)
public class DataLayerTest {

    /**
     * Fetched from the application in each setUp, so the inserts and the assertions go through the
     * same DBManager.
     */
    private DBManager db;
    /**
     * Parsed fixture whose members outlets, menu, areas and user feed the inserts; menu is parsed
     * again where a test rebuilds the menus.
     */
    private JsonObject data;
    private final Gson gson = new Gson();

    @Before
    public void setUp() throws Exception {
        db = ((DoneApp) RuntimeEnvironment.getApplication()).getDbManager();
        // The resource is read as UTF-8 from the classpath root; if the file is missing,
        // getResourceAsStream returns null and setUp fails.
        data = gson.fromJson(new InputStreamReader(
                getClass().getResourceAsStream("/data_layer.json"), "UTF-8"), JsonObject.class);
        db.insertOutletDataInTx(gson.fromJson(data.get("outlets"), OutletResponse.class));
        // The menu insert takes a list of menu replies, so the single menu is wrapped in a
        // one-element list.
        db.insertOutletMenuInTx(Collections.singletonList(
                gson.fromJson(data.get("menu"), OutletMenuResponse.class)));
        // Cart is a singleton that outlives each test, so it is emptied here; otherwise one test's
        // products would change the next test's totals and counts.
        Cart.getInstance().clear();
    }

    @After
    public void tearDown() {
        db.releaseHelper();
    }

    @Test
    public void outletsAreReadBackWithOpenNowAndTodaysTimings() {
        List<Outlet> outlets = db.getOutletsByCompany();
        assertEquals(2, outlets.size());
        Outlet central = outlets.get(0);
        assertEquals("Central", central.getName());
        // The all-day window closes at 23:59:00, so after that the outlet counts as closed.
        Calendar now = Calendar.getInstance();
        boolean lastMinute = now.get(Calendar.HOUR_OF_DAY) == 23 && now.get(Calendar.MINUTE) == 59;
        // At 23:59, lastMinute is true and the outlet is expected closed; at any other minute it
        // is expected open.
        assertEquals(!lastMinute, central.isOutletOpen());
        // The second outlet from the fixture is closed at the current time.
        assertFalse(outlets.get(1).isOutletOpen());
        assertEquals(1, central.getOutletTimings().size());
        assertEquals("12:00 AM", central.getOutletTimings().get(0).getOpenTime());
        // The sync time is still 0 after lookupsOfMissingRowsAnswerNothing clears the outlets, so
        // a value above zero shows that outlet 1's stored menu was recorded.
        assertTrue(db.getLastProductDataSync(1) > 0);

        // Only the hour moves to 12, and the date stays today's. Outlet 1's all-day window
        // contains noon, while outlet 2 has no open window then.
        Calendar noon = Calendar.getInstance();
        noon.set(Calendar.HOUR_OF_DAY, 12);
        assertTrue(db.isOutletOpenAt(1, noon));
        assertFalse(db.isOutletOpenAt(2, noon));
    }

    @Test
    public void productsAreReadByCategoryTypePriceAndSearch() {
        // An empty filter with the category list [20] returns only the products in category 20, in
        // category order.
        assertEquals(Arrays.asList("Chilli Chicken", "Veg Noodles"), names(
                db.getProductsForOutletByFilters(1, new ProductFilter(), Arrays.asList(20L),
                        SortType.CATEGORY)));

        ProductFilter veg = new ProductFilter();
        // Attribute 115 keeps just the two products that carry it.
        veg.setProductAttributeIds(Arrays.asList(115L));
        assertEquals(Arrays.asList("Spring Roll", "Veg Noodles"),
                names(db.getProductsForOutletByFilters(1, veg, null, SortType.CATEGORY)));

        ProductFilter band = new ProductFilter();
        band.setMinPrice(100);
        band.setMaxPrice(160);
        // The band from 100 to 160 takes in Spring Roll at 120 and Chicken Soup, and leaves out
        // Chilli Chicken and Veg Noodles.
        assertEquals(Arrays.asList("Spring Roll", "Chicken Soup"),
                names(db.getProductsForOutletByFilters(1, band, null, SortType.CATEGORY)));

        // The default-selected sauce (20) counts towards the noodles' price.
        ProductFilter above = new ProductFilter();
        above.setMinPrice(190);
        // Without the sauce's 20, the noodles would fall below 190 and drop out of this list.
        assertEquals(Arrays.asList("Chilli Chicken", "Veg Noodles"),
                names(db.getProductsForOutletByFilters(1, above, null, SortType.CATEGORY)));

        // Search looks beyond the name: 'wok' finds Veg Noodles, whose name lacks it. Lowercase
        // 'chi' finds both names that start with 'Chi', so letter case does not matter.
        assertEquals(Arrays.asList("Veg Noodles"), names(db.searchProducts(1, "wok")));
        assertEquals(Arrays.asList("Chicken Soup", "Chilli Chicken"),
                names(db.searchProducts(1, "chi")));

        // Asks for the children of parent category 10; only Soups is under it.
        assertEquals(Arrays.asList("Soups"), categoryNames(db.getChildCategory(10L)));
        // Takes outlet product ids and returns customization categories with their products filled
        // in; for 1003, the first one is Extras with both add-ons.
        Category extras = db.getCustomizationCategoryWithProducts(Arrays.asList(1003L)).get(0);
        assertEquals("Extras", extras.getName());
        assertEquals(Arrays.asList("Extra Cheese", "Extra Sauce"), names(extras.getProducts()));
    }

    @Test
    public void cartAddsRemovesAndTotalsProductsWithAndWithoutCustomizations() {
        Cart cart = Cart.getInstance();
        List<Product> products = db.getProductsForOutletByFilters(1, new ProductFilter(), null,
                SortType.CATEGORY);
        // In the category-sorted list, index 0 is the roll and index 3 is the noodles.
        Product roll = products.get(0);
        Product noodles = products.get(3);
        cart.addProduct(Constants.COMPANY_ID, 1, roll);
        cart.addProduct(Constants.COMPANY_ID, 1, roll);
        // A second instance of outlet product 1003, the noodles, gets add-on 1004 worth 30, so it
        // differs from the plain noodles added below.
        Product cheesy = db.getProductByOutletProductId(1003);
        cheesy.getCustomizations().add(new Customization(1004L, 900L, 1003L, 30d));
        cart.addProduct(Constants.COMPANY_ID, 1, cheesy);
        cart.addProduct(Constants.COMPANY_ID, 1, noodles);

        // Worked total: two rolls at 120 + 120, the noodles with the add-on at 180 + 30, and plain
        // noodles at 180, which gives 630.
        assertEquals(120 + 120 + 180 + 30 + 180, cart.getTotal(), 0.001);
        // Lines are told apart by product and customizations. The two rolls share one line and the
        // two noodles do not, which gives 3.
        assertEquals(3, cart.getDistinctProducts(1).size());
        assertEquals(2, cart.countProduct(1, roll));
        assertEquals(1, cart.countProduct(1, cheesy));
        // This count goes by outlet product id whatever the customizations, so both noodles count.
        assertEquals(2, cart.countProductsInOrder(1, 1003));
        // The add-on id 1004 is turned into its product's name.
        assertEquals("Extra Cheese", db.getCustomizationString(cheesy.getCustomizations())
                .getCustomizationString());
        assertEquals(Constants.COMPANY_ID, cart.getFirstOrder().getCompanyId());

        // The list is read again, as the product screen does, so the instances differ.
        Product rollAgain = db.getProductsForOutletByFilters(1, new ProductFilter(), null,
                SortType.CATEGORY).get(0);
        // removeProduct matches by value, not identity: rollAgain is a different instance, yet one
        // roll goes.
        cart.removeProduct(1, rollAgain);
        assertEquals(1, cart.countProduct(1, roll));
        // One roll is gone, so 630 − 120 = 510.
        assertEquals(120 + 180 + 30 + 180, cart.getTotal(), 0.001);

        // Removes the line equal to cheesy with its add-on, which leaves one roll and the plain
        // noodles: 120 + 180.
        cart.removeMatchingProducts(1, cheesy);
        assertEquals(0, cart.countProduct(1, cheesy));
        assertEquals(120 + 180, cart.getTotal(), 0.001);
    }

    @Test
    public void cartKeepsApartProductsWhoseCustomizationsMatch() {
        Cart cart = Cart.getInstance();
        Product noodles = db.getProductByOutletProductId(1003);
        noodles.getCustomizations().add(new Customization(1004L, 900L, 1003L, 30d));
        Product roll = db.getProductsForOutletByFilters(1, new ProductFilter(), null,
                SortType.CATEGORY).get(0);
        roll.getCustomizations().add(new Customization(1004L, 900L, 1003L, 30d));
        cart.addProduct(Constants.COMPANY_ID, 1, noodles);
        cart.addProduct(Constants.COMPANY_ID, 1, roll);

        // The noodles and the roll carry the same add-on, yet they stay two lines, and removing
        // the noodles' line leaves only the roll.
        assertEquals(2, cart.getDistinctProducts(1).size());
        cart.removeMatchingProducts(1, noodles);
        assertEquals(Arrays.asList("Spring Roll"), names(cart.getFirstOrder().getProducts()));
    }

    @Test
    public void aProductWithTheSameAddOnTwiceIsOneCartLine() {
        Cart cart = Cart.getInstance();
        Product noodles = db.getProductByOutletProductId(1003);
        noodles.getCustomizations().add(new Customization(1004L, 900L, 1003L, 30d));
        noodles.getCustomizations().add(new Customization(1004L, 900L, 1003L, 30d));
        cart.addProduct(Constants.COMPANY_ID, 1, noodles);

        // The same add-on twice on one product still makes a single line with a count of 1.
        assertEquals(1, cart.getDistinctProducts(1).size());
        assertEquals(1, cart.countProduct(1, noodles));
        cart.removeMatchingProducts(1, noodles);
        // Removing the only line leaves no order at all, so getFirstOrder returns null.
        assertNull(cart.getFirstOrder());
    }

    @Test
    public void menusOfSeveralOutletsAreAllStored() {
        // Clearing the menus first means only the two menus inserted next are present.
        db.clearOutletMenuData();
        // Outlet 2's menu maps product 100 at 130 under outlet product id 2000.
        OutletMenuResponse harbour = gson.fromJson("{\"outlet_id\": 2, \"outlet_product_mapping\": "
                + "[{\"id\": 2000, \"product_id\": 100, \"outlet_id\": 2, \"price\": 130}]}",
                OutletMenuResponse.class);
        db.insertOutletMenuInTx(Arrays.asList(
                gson.fromJson(data.get("menu"), OutletMenuResponse.class), harbour));

        // Both menus are stored in one call: outlet 1 keeps its four products, and outlet 2 gets
        // product 100, which reads back as Spring Roll.
        assertEquals(4, db.getProductsForOutletByFilters(1, new ProductFilter(), null,
                SortType.CATEGORY).size());
        assertEquals(Arrays.asList("Spring Roll"), names(db.getProductsForOutletByFilters(2,
                new ProductFilter(), null, SortType.CATEGORY)));
    }

    @Test
    public void lookupsOfMissingRowsAnswerNothing() {
        db.clearOutletData();
        // With the outlets cleared, lookups of missing rows answer 0 or null instead of throwing;
        // no order status has id 99.
        assertEquals(0, db.getLastProductDataSync(1));
        assertNull(db.getOutlet(1));
        assertNull(db.getOrderStatus(99));
    }

    @Test
    public void userWithAddressesIsStoredForAnOutletWithItsTag() {
        // The areas reply is stored for outlet 1 first; it supplies the single subarea that
        // getAllSubsForOutlet finds.
        db.insertAreasAndSubAreaInTx(gson.fromJson(data.get("areas"),
                OutletAreaSubareaResponse.class), 1);
        FindMeResponse found = gson.fromJson(data.get("user"), FindMeResponse.class);
        // The user's addresses are stored against outlet 1, and getAddressesForUser is asked for
        // that same outlet id.
        db.insertUserAndAddressInTx(found, db.getOutlet(1));

        User user = db.getUserByPrimaryMobile("9876543210");
        assertEquals("Asha", user.getName());
        List<Address> addresses = db.getAddressesForUser(user.getId(), 1L);
        assertEquals(1, addresses.size());
        Address address = addresses.get(0);
        assertEquals("Office", address.getTag());
        assertEquals("Pali Hill", address.getSubAreaName());
        assertEquals("Sea View", address.getSociety());
        assertEquals(1, db.getAllSubsForOutlet(1L).size());
    }

    @Test
    public void upgradeRecreatesEveryTable() throws Exception {
        // The static helper is the one DBManager uses, so the upgrade from 1 to 2 drops and
        // recreates the tables that setUp filled.
        DatabaseHelper helper = DBManager.getDatabaseHelper();
        helper.onUpgrade(helper.getWritableDatabase(), helper.getConnectionSource(), 1, 2);
        assertEquals(0, db.getOutletsByCompany().size());
        // The order status table exists again after the upgrade, so queryForAll returns a list
        // instead of failing.
        assertNotNull(helper.getOrderStatusDao().queryForAll());
    }

    /**
     * Maps products to their names in list order, so the assertions check both membership and
     * order.
     */
    private static List<String> names(List<Product> products) {
        List<String> names = new ArrayList<String>();
        for (Product product : products) {
            names.add(product.getName());
        }
        return names;
    }

    /**
     * Does the same for categories.
     */
    private static List<String> categoryNames(List<Category> categories) {
        List<String> names = new ArrayList<String>();
        for (Category category : categories) {
            names.add(category.getName());
        }
        return names;
    }
}
