/*
 * Drives each RequestService call against the server set up by StandInServerTest, checking the
 * reply the listener receives and the rows DBManager holds afterwards. Each call receives one
 * Reply as both its success and error listener, and get() returns what arrived; the helpers near
 * the end wrap that pattern. Tests that read menus or areas fetch outlets first. fillCart builds a
 * cart from outlet 1's stored menu before checkOrder, saveOrder or saveCart sends it. Status 0 is
 * the success code in every reply checked here, and the refusals tested answer 151, 155, 156, 250
 * and 600.
 */
package to.done.lib.network;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.network.response.GCMRegistrationResponse;
import to.done.lib.network.utils.SharedPreferencesManager;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.CheckOrderWrapper;
import to.done.lib.network.wrapper.CityWrapper;
import to.done.lib.network.wrapper.FindMeWrapper;
import to.done.lib.network.wrapper.OrderHistoryWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.lib.network.wrapper.SaveCartWrapper;
import to.done.lib.network.wrapper.SaveOrderWrapper;
import to.done.lib.network.wrapper.SubareaWrapper;
import to.done.wangskitchen.StandInServerTest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/**
 * Every RequestService call against the stand-in server, through the services DoneApp joins: what
 * the listener receives and what lands in the database; and the server's rules the screens rest on.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestServiceTest extends StandInServerTest {

    /**
     * The server knows this phone: it has a user with one address and past order 1001.
     */
    private static final String KNOWN_PHONE = "9820012345";
    /**
     * The server has no user or order history for this phone; placing an order in a test creates
     * its user.
     */
    private static final String NEW_PHONE = "9999912345";

    private DBManager db;
    private RequestService requestService;

    @Before
    public void setUp() {
        // Both services come from the app that StandInServerTest provides, so replies are written
        // to the same database the assertions read.
        db = app.getDbManager();
        requestService = app.getRequestService();
    }

    @Test
    public void fetchCitiesStoresTheCities() throws Exception {
        Reply<CityWrapper> reply = new Reply<CityWrapper>();
        // fetchCities hands the two cities to the listener and also stores them, where they read
        // back as Mumbai then Pune.
        requestService.fetchCities(reply, reply);
        assertEquals(2, reply.get().getCityData().getDocs().size());
        assertEquals("Mumbai", db.getCities().get(0).getCityName());
        assertEquals("Pune", db.getCities().get(1).getCityName());
    }

    @Test
    public void fetchSubareasAnswersTheCitysSubareas() throws Exception {
        Reply<SubareaWrapper> reply = new Reply<SubareaWrapper>();
        // Only the reply is checked here; city 2's first subarea is Lane 6 in Koregaon Park.
        requestService.fetchSubareas(2, reply, reply);
        assertEquals(3, reply.get().getSubareaData().getDocs().size());
        assertEquals("Koregaon Park", reply.get().getSubareaData().getDocs().get(0).getAreaName());
        assertEquals("Lane 6", reply.get().getSubareaData().getDocs().get(0).getSubareaName());
    }

    @Test
    public void registerGcmRegistersTheDevice() throws Exception {
        // The registration id is saved in shared preferences under GCM_ID before the call, and a
        // response code of 0 is the success reply.
        SharedPreferencesManager.saveString(app, "GCM_ID", "registration-1");
        Reply<GCMRegistrationResponse> reply = new Reply<GCMRegistrationResponse>();
        requestService.registerGcm(reply, reply);
        assertEquals(0, reply.get().getResponseCode());
    }

    @Test
    public void fetchOutletsStoresOutletsAndTimings() throws Exception {
        assertEquals(0, fetchOutlets().getStatus().intValue());
        List<Outlet> outlets = db.getOutletsByCompany();
        assertEquals(2, outlets.size());
        assertEquals("Bandra West", outlets.get(0).getName());
        // Every weekday has a timing, so both outlets have one today.
        assertEquals(1, outlets.get(0).getOutletTimings().size());
        assertEquals(1, outlets.get(1).getOutletTimings().size());
        // No menu has been fetched for outlet 2 yet, so its last product sync time is still 0.
        assertEquals(0, db.getLastProductDataSync(2));
    }

    @Test
    public void fetchNearestOutletsStoresTheCitysOutlets() throws Exception {
        Reply<OutletWrapper> reply = new Reply<OutletWrapper>();
        // Only city 2's outlet is stored, so exactly one outlet reads back.
        requestService.fetchNearestOutlets(2, reply, reply);
        assertEquals(1, reply.get().getData().getOutlets().size());
        assertEquals(1, db.getOutletsByCompany().size());
        assertEquals("Koregaon Park", db.getOutletsByCompany().get(0).getName());
    }

    @Test
    public void fetchOutletMenuStoresTheMenu() throws Exception {
        fetchOutlets();
        assertEquals(0, fetchMenu(1).getStatus().intValue());
        // Category 1 comes first, and two child categories sit under it.
        assertEquals(1, db.getCategories().get(0).getId().longValue());
        assertEquals(2, db.getChildCategory(1L).size());
        List<Product> products = db.getProductsForOutlet(1, null);
        // Asking with null returns all six products of outlet 1's menu.
        assertEquals(6, products.size());
        assertEquals(2, db.getProductAttribute(1L).size());
        assertTrue(db.getLastProductDataSync(1) > 0);
        Product noodles = product(products, "Hakka noodles");
        // The noodles have three customizations spread over two customization categories.
        assertEquals(3, noodles.getCustCount().intValue());
        assertEquals(2, db.getCustomizationCategoryWithProducts(
                Collections.singletonList(noodles.getOutletProductId())).size());
        // Stock 0 is kept as stored, and the product is still listed.
        assertEquals(0, product(products, "Chicken manchow soup").getCurrentStock());
        assertEquals(2, db.getAttributesForProduct(2L).size());
        // An outlet without a menu answers 600.
        assertEquals(600, fetchMenu(99).getStatus().intValue());
    }

    @Test
    public void fetchAreaSubareaStoresTheOutletsAreas() throws Exception {
        fetchOutlets();
        assertEquals(0, fetchAreas(1).getStatus().intValue());
        // Outlet 1's area reply yields three subareas, and area 1 is Bandra.
        assertEquals(3, db.getAllSubsForOutlet(1L).size());
        assertEquals("Bandra", db.getAreaById(1).getAreaName());
    }

    @Test
    public void findMeStoresTheUserAndAddresses() throws Exception {
        fetchOutlets();
        fetchAreas(1);
        Reply<FindMeWrapper> reply = new Reply<FindMeWrapper>();
        // findMe takes the outlet, and the addresses are then read back for outlet 1.
        requestService.findMe(KNOWN_PHONE, db.getOutlet(1), reply, reply);
        assertEquals(0, reply.get().getStatus().intValue());
        User user = db.getUserByPrimaryMobile(KNOWN_PHONE);
        assertEquals("Asha Rao", user.getName());
        List<Address> addresses = db.getAddressesForUser(user.getId(), 1L);
        assertEquals(1, addresses.size());
        assertEquals("12B", addresses.get(0).getFlatNo());
    }

    @Test
    public void findMeAnswers250ForAnUnknownPhone() throws Exception {
        fetchOutlets();
        Reply<FindMeWrapper> reply = new Reply<FindMeWrapper>();
        requestService.findMe(NEW_PHONE, db.getOutlet(1), reply, reply);
        // For an unknown phone, status 250 comes with no data, and no user is written.
        assertEquals(250, reply.get().getStatus().intValue());
        assertNull(reply.get().getData());
        assertNull(db.getUserByPrimaryMobile(NEW_PHONE));
    }

    @Test
    public void checkOrderPricesTheCartWithExtraCharges() throws Exception {
        fillCart(null);
        CheckOrderWrapper reply = checkOrder();
        assertEquals(0, reply.getStatus().intValue());
        // 180 + 190 + 90 = 460, with 5% service tax (23) and a packing charge (20).
        assertEquals(503.0, reply.getData().getTotalAmount(), 0.001);
        Order order = reply.getData().getOrders().get(0);
        // The service tax is the first extra charge: 5% of 460 is 23, with type 'percent'.
        assertEquals(23.0, order.getAppliedExtraCharges().get(0).getExtraChargedAmt(), 0.001);
        assertEquals("percent", order.getAppliedExtraCharges().get(0).getType());
        // No promo code was set, so no offer is applied.
        assertNull(order.getAppliedOffer());
    }

    @Test
    public void checkOrderAppliesAKnownCoupon() throws Exception {
        fillCart("welcome10");
        CheckOrderWrapper reply = checkOrder();
        assertEquals(0, reply.getStatus().intValue());
        Order order = reply.getData().getOrders().get(0);
        // welcome10 takes 10% of 460, which is 46. Tax is then charged on the discounted 414 (5%
        // gives 20.7) and the 20 packing charge is added, for 454.7.
        assertEquals(46.0, order.getAppliedOffer().get(0).getDiscountAmount(), 0.001);
        assertEquals("welcome10", order.getCouponCode());
        assertEquals(460 - 46 + 20.7 + 20, reply.getData().getTotalAmount(), 0.001);
    }

    @Test
    public void checkOrderRefusesAnUnknownCoupon() throws Exception {
        fillCart("free100");
        CheckOrderWrapper reply = checkOrder();
        assertEquals(600, reply.getStatus().intValue());
        // The refusal message gives the coupon in upper case.
        assertEquals("The coupon FREE100 is not valid", reply.getMessage());
    }

    @Test
    public void checkOrderAnswers155WhenAPriceDiffers() throws Exception {
        fillCart(null);
        // Setting the first product's price to 150 makes it differ from the server's menu, and
        // checkOrder answers 155.
        Cart.getInstance().getFirstOrder().getProducts().get(0).setPrice(150.0);
        assertEquals(155, checkOrder().getStatus().intValue());
    }

    @Test
    public void saveOrderStoresTheUserAndNewAddress() throws Exception {
        fillCart(null);
        fetchAreas(1);
        // saveOrder is sent with instructions COD and its order reads back as placed, while
        // saveCart below is sent with online and its order awaits payment.
        Cart.getInstance().setInstructions("COD");
        Reply<SaveOrderWrapper> reply = new Reply<SaveOrderWrapper>();
        requestService.saveOrder(reply, reply);
        assertEquals(0, reply.get().getStatus().intValue());
        // The server numbers this order 1002, after the known phone's order 1001.
        assertEquals(1002, reply.get().getData().getOrderNumber().longValue());
        User user = db.getUserByPrimaryMobile(NEW_PHONE);
        // The user and address are stored under the ids the server gave them, and the address is
        // no longer marked new.
        assertEquals(reply.get().getData().getUser().getId(), user.getId());
        List<Address> addresses = db.getAddressesForUser(user.getId(), 1L);
        assertEquals(1, addresses.size());
        assertEquals(reply.get().getData().getUser().getAddress().getId(), addresses.get(0).getId());
        assertFalse(addresses.get(0).isNewAddress());
        // The phone used for the order is kept in preferences under last_used_mobile.
        assertEquals(NEW_PHONE, SharedPreferencesManager.getSharedPreferences(app)
                .getString("last_used_mobile", null));
        // The server's history for the new phone shows this order with the checked total of 503
        // and status Order placed.
        OrderHistory saved = fetchOrderHistory(NEW_PHONE).getData().getOrders().get(0);
        assertEquals(1002, saved.getOrderNumber());
        assertEquals(503.0, saved.getTotalAmount(), 0.001);
        assertEquals("Order placed", db.getOrderStatus(saved.getOrderStatusId()));
    }

    @Test
    public void saveOrderAnswers156WhenTheTotalDiffers() throws Exception {
        fillCart(null);
        // Only the first order is sent, while the total covers the second outlet's too.
        fetchMenu(2);
        // A product from outlet 2 becomes a second order in the cart, which raises the cart total
        // above the first order's own total.
        Cart.getInstance().addProduct(Constants.COMPANY_ID, 2,
                product(db.getProductsForOutlet(2, null), "Veg spring rolls"));
        Cart.getInstance().setInstructions("COD");
        Reply<SaveOrderWrapper> reply = new Reply<SaveOrderWrapper>();
        requestService.saveOrder(reply, reply);
        assertEquals(156, reply.get().getStatus().intValue());
        // The refused order saves nothing, so no user exists for the new phone.
        assertNull(db.getUserByPrimaryMobile(NEW_PHONE));
    }

    @Test
    public void saveCartStoresTheOrderUnpaid() throws Exception {
        fillCart(null);
        Cart.getInstance().setInstructions("online");
        Reply<SaveCartWrapper> reply = new Reply<SaveCartWrapper>();
        requestService.saveCart("", reply, reply);
        assertEquals(0, reply.get().getStatus().intValue());
        assertEquals("TXN1002", reply.get().getData().getTxnId());
        assertNotNull(reply.get().getData().getOrders().get(0).getOrderId());
        // isNewUser is 1 because NEW_PHONE had no user before this cart, and the local user has
        // the server's id.
        assertEquals(1, reply.get().getData().getUser().getIsNewUser().intValue());
        assertEquals(reply.get().getData().getUser().getId(), db.getUserByPrimaryMobile(NEW_PHONE).getId());
        OrderHistory saved = fetchOrderHistory(NEW_PHONE).getData().getOrders().get(0);
        // The unpaid order's status id resolves locally to Awaiting payment.
        assertEquals("Awaiting payment", db.getOrderStatus(saved.getOrderStatusId()));
    }

    @Test
    public void fetchOrderHistoryStoresTheOrderStatuses() throws Exception {
        OrderHistoryWrapper reply = fetchOrderHistory(KNOWN_PHONE);
        assertEquals(0, reply.getStatus().intValue());
        OrderHistory order = reply.getData().getOrders().get(0);
        assertEquals(1001, order.getOrderNumber());
        assertEquals(2, order.getProducts().size());
        // The history reply's statuses are stored, so the order's status id resolves locally to
        // Delivered.
        assertEquals("Delivered", db.getOrderStatus(order.getOrderStatusId()));
    }

    @Test
    public void fetchOrderHistoryAnswers151WithoutOrders() throws Exception {
        // A phone without past orders answers 151 rather than an empty list.
        assertEquals(151, fetchOrderHistory(NEW_PHONE).getStatus().intValue());
    }

    /**
     * Each helper gives its call a fresh Reply and returns what arrived.
     */
    private OutletWrapper fetchOutlets() throws Exception {
        Reply<OutletWrapper> reply = new Reply<OutletWrapper>();
        requestService.fetchOutlets(reply, reply);
        return reply.get();
    }

    private OutletMenuWrapper fetchMenu(long outletId) throws Exception {
        Reply<OutletMenuWrapper> reply = new Reply<OutletMenuWrapper>();
        requestService.fetchOutletMenu(outletId, reply, reply);
        return reply.get();
    }

    private AreaSubareaWrapper fetchAreas(long outletId) throws Exception {
        Reply<AreaSubareaWrapper> reply = new Reply<AreaSubareaWrapper>();
        requestService.fetchAreaSubarea(outletId, reply, reply);
        return reply.get();
    }

    private CheckOrderWrapper checkOrder() throws Exception {
        Reply<CheckOrderWrapper> reply = new Reply<CheckOrderWrapper>();
        requestService.checkOrder(reply, reply);
        return reply.get();
    }

    private OrderHistoryWrapper fetchOrderHistory(String phone) throws Exception {
        Reply<OrderHistoryWrapper> reply = new Reply<OrderHistoryWrapper>();
        requestService.fetchOrderHistory(phone, 0, reply, reply);
        return reply.get();
    }

    /**
     * Fills the cart from outlet 1's stored menu as the product screens do (spring rolls, and Hakka
     * noodles with the full portion), for a new user with a new address, as the checkout does.
     */
    private void fillCart(String promoCode) throws Exception {
        fetchOutlets();
        fetchMenu(1);
        Cart cart = Cart.getInstance();
        List<Product> products = db.getProductsForOutlet(1, null);
        // The plain spring rolls come from the stored list, and the noodles come through
        // productWith so that the Full portion is selected.
        cart.addProduct(Constants.COMPANY_ID, 1, product(products, "Veg spring rolls"));
        cart.addProduct(Constants.COMPANY_ID, 1, productWith("Hakka noodles", "Full"));
        // The user for NEW_PHONE is unknown to the server, so saving the order creates the user
        // and the address.
        cart.setUser(newUser(NEW_PHONE, "Ravi Kumar"));
        cart.setDeliveryType("Deliver");
        cart.setDate(new Date());
        cart.setPaymentType("8:00 PM - 8:30 PM");
        // A null promo code sends no coupon, and checkOrder then applies no offer.
        cart.setPromoCode(promoCode);
    }
}
