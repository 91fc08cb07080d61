package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * Asks for the outlets of one city. There are no setters; Gson writes the fields under snake_case
 * names.
 */
public class NearestOutletRequest {

    /**
     * Primitive ints, so both fields are always sent, 0 included; Gson leaves serviceType out when
     * it is null.
     */
    @SerializedName("company_id")
    private int companyId;

    @SerializedName("city_id")
    private int cityId;

    @SerializedName("service_type")
    private String serviceType;

    public NearestOutletRequest(int companyId, int cityId, String serviceType) {
        this.companyId = companyId;
        this.cityId = cityId;
        this.serviceType = serviceType;
    }
}
