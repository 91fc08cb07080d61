package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

/**
 * The server's envelope: a status code, a message and the payload. Each wrapper names its payload
 * type; Gson reads it from the subclass.
 */
public class BaseWrapper<D> {

    @SerializedName("status")
    private int status;

    @SerializedName("message")
    private String message;

    @SerializedName("data")
    private D data;

    /**
     * Boxed for callers that read it as an object; a missing key gives 0.
     */
    public Integer getStatus() {
        // Integer.valueOf only shares instances for small values; e.g. two results of 250 are
        // different objects, so compare them with equals, not ==.
        return Integer.valueOf(status);
    }

    public String getMessage() {
        return message;
    }

    public D getData() {
        return data;
    }
}
