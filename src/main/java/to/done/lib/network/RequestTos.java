/*
 * Bundles what a network call needs: an int method code, a URL, a string body, the class to parse
 * the reply into, and Volley success and error listeners. The shared type parameter T ties
 * responseClass to listener, so the class named for parsing matches the type the success listener
 * accepts. Every field is null or zero until its setter runs.
 */
package to.done.lib.network;

import com.android.volley.Response;

public class RequestTos<T> {

    private int method;
    private String url;
    private String body;
    private Class<T> responseClass;
    private Response.Listener<T> listener;
    private Response.ErrorListener errorListener;

    public int getMethod() {
        return method;
    }

    public void setMethod(int method) {
        this.method = method;
    }

    public void setErrorListener(Response.ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setListener(Response.Listener<T> listener) {
        this.listener = listener;
    }

    public void setResponseClass(Class<T> responseClass) {
        this.responseClass = responseClass;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getUrl() {
        return url;

    }

    public void setBody(String body) {
        this.body = body;
    }

    public Class<T> getResponseClass() {
        return responseClass;
    }

    public String getBody() {
        return body;
    }

    public Response.Listener<T> getListener() {
        return listener;
    }

    public Response.ErrorListener getErrorListener() {
        return errorListener;
    }
}
