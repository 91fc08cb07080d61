/*
 * Request body that sends one outlet id, fixed in the constructor and written by Gson under
 * outlet_id.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class OutletAreaSubareaRequest {

    @SerializedName(value = "outlet_id")
    private Long outletId;

    public OutletAreaSubareaRequest(Long outletId) {
        this.outletId = outletId;
    }

}
