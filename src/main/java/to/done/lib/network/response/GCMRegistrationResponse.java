/*
 * Reply with a numeric code and a message under camelCase keys; responseCode is an int, so a
 * missing key reads as 0.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

public class GCMRegistrationResponse {

    @SerializedName("responseCode")
    private int responseCode;

    @SerializedName("responseMsg")
    private String responseMsg;

    public int getResponseCode() {
        return responseCode;
    }

    public String getResponseMsg() {
        return responseMsg;
    }
}
