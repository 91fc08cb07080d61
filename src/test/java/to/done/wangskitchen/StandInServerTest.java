package to.done.wangskitchen;

import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.concurrent.Callable;

import butterknife.internal.DebouncingOnClickListener;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import server.StubServer;
import to.done.lib.Constants;
import to.done.lib.cart.Cart;

import static org.robolectric.Shadows.shadowOf;

/**
 * Screens as the app runs them against the stand-in server: a fresh server for each test, the
 * app pointed at it, and waits that idle the main looper while Volley's answers arrive.
 */
public abstract class StandInServerTest {

    protected StubServer server;
    protected DoneApp app;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        Constants.setBaseUrl("http://127.0.0.1:" + server.getPort() + "/");
        app = (DoneApp) RuntimeEnvironment.getApplication();
        Cart.getInstance().clear();
    }

    /**
     * Also drops what outlives a test in the libraries' statics: the message bars still queued,
     * the local broadcast manager with the receivers of this test's screens, and a click pause
     * whose end was still queued on the main looper.
     */
    @After
    public void stopServer() throws Exception {
        server.stop();
        app.getDbManager().releaseHelper();
        Crouton.cancelAllCroutons();
        setStatic(LocalBroadcastManager.class, "mInstance", null);
        setStatic(DebouncingOnClickListener.class, "enabled", true);
    }

    private static void setStatic(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /**
     * Runs the main looper, its clock moving on, until the condition holds; fails after ten
     * seconds.
     */
    protected static void waitUntil(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        }
    }
}
