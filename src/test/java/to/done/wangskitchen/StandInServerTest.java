package to.done.wangskitchen;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import server.StubServer;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;
import to.done.lib.database.DBManager;
import to.done.lib.database.entities.products.Category;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.Address;
import to.done.lib.database.entities.user.User;
import to.done.lib.database.tos.Customization;
import to.done.lib.network.RequestService;
import to.done.lib.network.wrapper.AreaSubareaWrapper;
import to.done.lib.network.wrapper.OutletMenuWrapper;
import to.done.lib.network.wrapper.OutletWrapper;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screens as the app runs them against the stand-in server: a fresh server for each test, the
 * app pointed at it, waits that idle the main looper while Volley's answers arrive, and the data
 * the screens before the one under test leave behind.
 */
public abstract class StandInServerTest {

    /** Screens started with start(); closed after each test, so their receivers go with them. */
    private static final List<ActivityController<?>> screens = new ArrayList<ActivityController<?>>();

    protected StubServer server;
    protected DoneApp app;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the system pick a free port. The URL below uses the port actually bound.
        server = StubServer.start(0);
        // The trailing slash lets request paths be appended directly.
        Constants.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = (DoneApp) RuntimeEnvironment.getApplication();
        // The cart is a process-wide singleton and would keep the last test's lines.
        Cart.getInstance().clear();
    }

    /**
     * Closes the screens started, then also drops what outlives a test in the libraries' statics:
     * the message bars still queued, the local broadcast manager with the receivers of this
     * test's screens, and a click pause whose end was still queued on the main looper.
     */
    @After
    public void stopServer() throws Exception {
        // Screens close before the server stops and the database is released, so their teardown
        // does not meet a closed database.
        closeScreens();
        server.stop();
        app.getDbManager().releaseHelper();
        Crouton.cancelAllCroutons();
        // The singleton keeps every registered receiver. A fresh manager for the next test drops
        // them.
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        // A click turns clicks off until a posted reset runs. If the test ended first, the next
        // test's first click would be ignored.
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Builds a screen as the app starts it, to be closed after the test.
     */
    protected static <T extends Activity> ActivityController<T> build(Class<T> type, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        screens.add(controller);
        return controller;
    }

    protected static <T extends Activity> T start(Class<T> type, Intent intent) {
        return build(type, intent).get();
    }

    /**
     * Closes the screens started, newest first, once their delayed toolbar set-up has run, so
     * their receivers (on the process-wide local broadcasts) go too.
     */
    protected static void closeScreens() {
        // 200 ms of looper time lets delayed work posted by the screens run before they are
        // destroyed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // Newest first, so a screen closes before the one it was opened from, as going back would.
        for (int i = screens.size() - 1; i >= 0; i--) {
            screens.get(i).pause().stop().destroy();
        }
        screens.clear();
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; fails after ten
     * seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        // The deadline is wall-clock time, because Volley answers on its own threads in real time.
        // The looper's clock moves 50 ms per round.
        long end = System.currentTimeMillis() + 10000;
        // A condition already true returns at once, without sleeping or idling.
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            // Gives the network threads real time to deliver before the looper is run.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }

    /**
     * Sends a request and runs the main looper, where Volley delivers the reply, until it is in;
     * fails on an error.
     */
    protected static <T> T call(Request<T> request) throws Exception {
        Reply<T> reply = new Reply<T>();
        // The same Reply serves as both the success and the error listener.
        request.send(reply);
        return reply.get();
    }

    protected interface Request<T> {
        void send(Reply<T> reply) throws Exception;
    }

    /**
     * Records the reply of one request; get() runs the main looper until it has arrived.
     */
    public static class Reply<T> implements Response.Listener<T>, Response.ErrorListener {
        private T response;
        private VolleyError error;

        @Override
        public void onResponse(T response) {
            this.response = response;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            this.error = error;
        }

        public T get() throws Exception {
            // The wait ends on either outcome. If both arrived, the error wins.
            waitUntil(() -> response != null || error != null);
            if (error != null) {
                throw new AssertionError("request failed", error);
            }
            return response;
        }
    }

    /**
     * The outlets stored through RequestService, as the outlet list stores them.
     */
    protected void storeOutlets() throws Exception {
        // A fresh process opens the database on start; here the previous test released it.
        app.getDbManager();
        RequestService requests = app.getRequestService();
        // The stored outlets are what later menu and order screens look up.
        call((Reply<OutletWrapper> r) -> requests.fetchOutlets(r, r));
    }

    /**
     * Outlet 1's menu stored as the category screen stores it, and with areas its areas and
     * subareas too.
     */
    protected void storeMenu(boolean areas) throws Exception {
        RequestService requests = app.getRequestService();
        call((Reply<OutletMenuWrapper> r) -> requests.fetchOutletMenu(1, r, r));
        // Areas and subareas are fetched only on request, and always for outlet 1.
        if (areas) {
            call((Reply<AreaSubareaWrapper> r) -> requests.fetchAreaSubarea(1, r, r));
        }
    }

    /**
     * The texts of the message bars the screens send from now on (the manager and its receivers
     * go after the test).
     */
    protected static List<String> messageBars(Context context) {
        final List<String> messages = new ArrayList<String>();
        LocalBroadcastManager.getInstance(context).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Texts are added on the main looper as the broadcasts are delivered, so only
                // after an idle.
                messages.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("intent_message_bar"));
        return messages;
    }

    protected static Product product(List<Product> products, String name) {
        for (Product product : products) {
            // Names must match exactly. The first match wins, and no match fails the test.
            if (product.getName().equals(name)) {
                return product;
            }
        }
        throw new AssertionError("no product " + name);
    }

    /**
     * A product of outlet 1's stored menu with one of its customizations chosen, as the detail
     * screen hands it to the cart.
     */
    protected Product productWith(String name, String choice) {
        DBManager db = app.getDbManager();
        Product product = product(db.getProductsForOutlet(1, null), name);
        List<Customization> customizations = new ArrayList<Customization>();
        for (Category group : db.getCustomizationCategoryWithProducts(
                Collections.singletonList(product.getOutletProductId()))) {
            for (Product option : group.getProducts()) {
                // An option is added from every group whose name matches the choice. With no
                // match, the product carries an empty list.
                if (option.getName().equals(choice)) {
                    customizations.add(new Customization(option.getOutletProductId(), option.getId(),
                            option.getDefaultParentOutletProductId(), option.getPrice()));
                }
            }
        }
        // This overwrites whatever customizations the stored product had.
        product.setCustomizations(customizations);
        return product;
    }

    /**
     * A user the server doesn't know yet, with a new address in Khar West, as the checkout makes
     * them.
     */
    protected static User newUser(String phone, String name) {
        Address address = new Address();
        address.setFlatNo("4");
        address.setSociety("Palm Court");
        address.setStreet("Linking Road");
        address.setAreaId(2L);
        address.setSubareaId(21L);
        address.setCityId(1);
        address.setStateId(1);
        address.setNewAddress(true);
        User user = new User();
        user.setName(name);
        user.setPrimaryEmail("ravi@example.com");
        user.setPrimaryPhone(phone);
        user.setAddress(address);
        return user;
    }
}
