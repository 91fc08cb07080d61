/*
 * Request body that sends a primary phone and a company id, both fixed in the constructor since
 * there are no setters.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class FindMeRequest {

    @SerializedName("primary_phone")
    private String primaryPhone;

    @SerializedName("company_id")
    private int companyId;

    public FindMeRequest(String primaryPhone, int companyId) {
        this.primaryPhone = primaryPhone;
        this.companyId = companyId;
    }
}
