package to.done.lib.network.utils;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import to.done.lib.network.RequestTos;

/**
 * A Volley request built from RequestTos: it sends the JSON body with the headers that
 * RequestService puts into getHeaders' map, parses the reply with Gson into the response class,
 * and lets the DBSyncListner write it into the database before the screen's listener runs.
 */
public class GsonRequest<T> extends Request<T> {

    /**
     * One Gson instance for all requests; a Gson instance can be used from several threads.
     */
    private static final Gson gson = new Gson();
    private static final String GENERIC_ERROR =
            "Something seems to be wrong on our side. Please try again.";

    private final RequestTos<T> requestTos;
    private final DBSyncListner<T> dbSyncListner;
    /**
     * The same map is returned on every call, so the headers put into it are the ones sent.
     */
    private final Map<String, String> headers = new HashMap<String, String>();

    public GsonRequest(RequestTos<T> requestTos, DBSyncListner<T> dbSyncListner) {
        super(requestTos.getMethod(), requestTos.getUrl(), requestTos.getErrorListener());
        this.requestTos = requestTos;
        this.dbSyncListner = dbSyncListner;
        // Never answered from Volley's cache. Below, 30000 ms is the timeout of the single attempt
        // and 0 the retry count, so a slow reply ends as a TimeoutError.
        setShouldCache(false);
        // No retry: a retried save would place the order twice.
        setRetryPolicy(new DefaultRetryPolicy(30000, 0, 1f));
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        return headers;
    }

    @Override
    public String getBodyContentType() {
        return "application/json; charset=utf-8";
    }

    @Override
    public byte[] getBody() throws AuthFailureError {
        String body = requestTos.getBody();
        // Null or empty text sends no body at all.
        if (body == null || body.isEmpty()) {
            return null;
        }
        try {
            return body.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this branch never runs.
            return null;
        }
    }

    /**
     * Runs on Volley's worker thread: the reply is parsed and written into the database there,
     * so the rows are in place when deliverResponse hands the reply to the screen.
     */
    @Override
    protected Response<T> parseNetworkResponse(NetworkResponse response) {
        T data;
        try {
            // The charset comes from Content-Type, and is UTF-8 when the reply names none.
            String json = new String(response.data,
                    HttpHeaderParser.parseCharset(response.headers, "UTF-8"));
            // An empty reply gives null data, which still goes to dbSyncListner and to the
            // listener.
            data = gson.fromJson(json, requestTos.getResponseClass());
        } catch (Exception e) {
            // Syntax errors and type mismatches alike become a ParseError, which getErrorMessage
            // shows as the generic text.
            return Response.error(new ParseError(e));
        }
        try {
            if (dbSyncListner != null) {
                dbSyncListner.onSuccess(data);
            }
        } catch (RuntimeException e) {
            // A failed database write ends the request as an error, so the screen never gets a
            // reply whose rows are missing.
            return Response.error(new VolleyError(e));
        }
        return Response.success(data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(T response) {
        // The listener is optional; without one, the reply only reaches the database.
        if (requestTos.getListener() != null) {
            requestTos.getListener().onResponse(response);
        }
    }

    /**
     * A text for the message bar; never null.
     */
    public static String getErrorMessage(VolleyError error) {
        // Checked first, because these errors carry no networkResponse.
        if (error instanceof NoConnectionError) {
            return "It seems you have turned off your internet";
        }
        if (error instanceof TimeoutError) {
            return "The server took too long to answer. Please try again.";
        }
        if (error != null && error.networkResponse != null) {
            try {
                JsonObject reply = gson.fromJson(new String(error.networkResponse.data, "UTF-8"),
                        JsonObject.class);
                if (reply != null && reply.has("message")) {
                    // The server's own message wins. A "message" that is not a string throws, and
                    // that falls through to the generic text.
                    return reply.get("message").getAsString();
                }
            } catch (Exception ignored) {
                // not a JSON reply: the generic text below
            }
            // E.g. a 500 reply with an HTML page gives the generic text followed by " (500)".
            return GENERIC_ERROR + " (" + error.networkResponse.statusCode + ")";
        }
        // A ParseError's text is an exception's, not meant for the user.
        if (error != null && !(error instanceof ParseError) && error.getMessage() != null) {
            return error.getMessage();
        }
        return GENERIC_ERROR;
    }
}
