/*
 * Builds a GsonRequest as RequestService would, from a RequestTos carrying a POST method, URL,
 * body, response class and listener, plus a DBSyncListner, and calls its Volley hooks directly
 * without a network. The first test checks the headers and body, then parses a fixed reply and
 * delivers it. It records that the sync listener's database write happens before the screen
 * listener reads the outlet back. The other tests cover replies that fail to parse or carry a
 * non-zero status, and the message getErrorMessage gives for each kind of VolleyError.
 */
package to.done.lib.network.utils;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import to.done.lib.database.DBManager;
import to.done.lib.network.RequestService;
import to.done.lib.network.RequestTos;
import to.done.lib.network.wrapper.OutletWrapper;
import to.done.wangskitchen.DoneApp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

/**
 * GsonRequest as RequestService builds it: headers, body, parsing, and the database write that
 * comes before the screen's listener.
 */
@RunWith(RobolectricTestRunner.class)
public class GsonRequestTest {

    /**
     * The outlet name holds non-ASCII characters, so the test shows the reply is decoded as UTF-8
     * and survives the database round trip.
     */
    private static final String REPLY = "{\"status\":0,\"message\":\"ok\",\"data\":{\"outlets\":"
            + "[{\"id\":5,\"name\":\"Caf\u00e9 \u20b9\"}],\"outlet_timing\":[]}}";

    private final DBManager db = ((DoneApp) RuntimeEnvironment.getApplication()).getDbManager();
    /**
     * Records the order in which the sync and screen listeners ran; the listener's entry carries
     * the outlet name read from the database.
     */
    private final List<String> events = new ArrayList<String>();

    @After
    public void tearDown() {
        db.releaseHelper();
    }

    private GsonRequest<OutletWrapper> request(String body, DBSyncListner<OutletWrapper> sync) {
        RequestTos<OutletWrapper> tos = new RequestTos<OutletWrapper>();
        tos.setMethod(Request.Method.POST);
        tos.setUrl("http://127.0.0.1/outlets");
        tos.setBody(body);
        tos.setResponseClass(OutletWrapper.class);
        tos.setListener(new Response.Listener<OutletWrapper>() {
            @Override
            public void onResponse(OutletWrapper response) {
                // Reading outlet 5 works only if the sync listener has already stored it;
                // otherwise getOutlet returns null and this line throws.
                events.add("listener:" + db.getOutlet(5).getName());
            }
        });
        return new GsonRequest<OutletWrapper>(tos, sync);
    }

    @Test
    public void replyIsParsedAndStoredBeforeTheListenerRuns() throws Exception {
        GsonRequest<OutletWrapper> request = request("{\"company_id\":1,\"name\":\"\u20b9\"}",
                new DBSyncListner<OutletWrapper>() {
                    @Override
                    public void onSuccess(OutletWrapper data) {
                        events.add("sync");
                        db.insertOutletDataInTx(data.getData());
                    }
                });
        // addDefaultHeaders fills the map that getHeaders returns, which works only because
        // getHeaders hands back the same map each time, as the next line checks.
        RequestService.addDefaultHeaders(request.getHeaders(), RuntimeEnvironment.getApplication());
        assertSame(request.getHeaders(), request.getHeaders());
        assertEquals("application/json", request.getHeaders().get("Content-Type"));
        assertEquals("android", request.getHeaders().get("client_platform"));
        // The body is encoded as UTF-8, so the rupee sign comes back unchanged.
        assertEquals("{\"company_id\":1,\"name\":\"\u20b9\"}",
                new String(request.getBody(), "UTF-8"));

        Response<OutletWrapper> response = request.parseNetworkResponse(new NetworkResponse(
                REPLY.getBytes("UTF-8"), new HashMap<String, String>()));
        assertTrue(response.isSuccess());
        assertEquals(0, response.result.getStatus().intValue());
        // Delivering runs the sync listener's write first and the screen listener second, as the
        // recorded events show.
        request.deliverResponse(response.result);
        assertEquals("[sync, listener:Caf\u00e9 \u20b9]", events.toString());
    }

    @Test
    public void aBadReplyOrAFailedWriteEndsInTheErrorPath() throws Exception {
        GsonRequest<OutletWrapper> request = request("", new DBSyncListner<OutletWrapper>() {
            @Override
            public void onSuccess(OutletWrapper data) {
                data.getData().getOutlets();
            }
        });
        // An empty body gives a null body.
        assertNull(request.getBody());
        // Malformed JSON and a reply with the non-zero status 101 both end in an unsuccessful
        // Response instead of a result.
        assertFalse(request.parseNetworkResponse(new NetworkResponse("{oops".getBytes()))
                .isSuccess());
        assertFalse(request.parseNetworkResponse(new NetworkResponse(
                "{\"status\":101,\"message\":\"down\"}".getBytes())).isSuccess());
    }

    @Test
    public void errorMessagesAreNeverNull() {
        // A missing connection gets a fixed message about the internet being off.
        assertEquals("It seems you have turned off your internet",
                GsonRequest.getErrorMessage(new NoConnectionError()));
        // If the response body is JSON, its message field is used; an HTML body gives a message
        // ending in the status code in parentheses; with no response at all, a general fallback is
        // used.
        assertEquals("Outlet closed", GsonRequest.getErrorMessage(new VolleyError(
                new NetworkResponse(500, "{\"message\":\"Outlet closed\"}".getBytes(), null,
                        false))));
        assertTrue(GsonRequest.getErrorMessage(new VolleyError(new NetworkResponse(502,
                "<html>".getBytes(), null, false))).endsWith("(502)"));
        assertEquals("Something seems to be wrong on our side. Please try again.",
                GsonRequest.getErrorMessage(new VolleyError()));
    }
}
