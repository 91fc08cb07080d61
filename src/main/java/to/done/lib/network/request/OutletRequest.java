/*
 * Request body for a company that sends its id and seven last-updated timestamps, one under each
 * annotated key. Unlike OutletMenuRequest, the company id also has a setter, and the constructor
 * routes it through setCompanyId.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class OutletRequest {

    @SerializedName(value = "company_id")
    private Long companyId;

    /**
     * Seven boxed Long timestamps follow; each is 0 after construction and changes only through
     * its own setter.
     */
    @SerializedName(value = "outlet_last_updated_timestamp")
    private Long outletLastUpdatedTimestamp;

    @SerializedName(value = "ot_last_updated_timestamp")
    private Long otLastUpdatedTimestamp;

    @SerializedName(value = "oa_last_updated_timestamp")
    private Long oaLastUpdatedTimestamp;

    @SerializedName(value = "oam_last_updated_timestamp")
    private Long oamLastUpdatedTimestamp;

    @SerializedName(value = "oag_last_updated_timestamp")
    private Long oagLastUpdatedTimestamp;

    @SerializedName(value = "offer_last_updated_timestamp")
    private Long offerLastUpdatedTimestamp;

    @SerializedName(value = "oom_last_updated_timestamp")
    private Long oomLastUpdatedTimestamp;

    /**
     * Fills every timestamp with 0L so a new request has a number under each key. A caller can
     * then override any of them; for example, setOfferLastUpdatedTimestamp(1200L) leaves the other
     * six at 0.
     */
    public OutletRequest(Long companyId) {
        setCompanyId(companyId);
        setOutletLastUpdatedTimestamp(0L);
        setOtLastUpdatedTimestamp(0L);
        setOaLastUpdatedTimestamp(0L);
        setOamLastUpdatedTimestamp(0L);
        setOagLastUpdatedTimestamp(0L);
        setOfferLastUpdatedTimestamp(0L);
        setOomLastUpdatedTimestamp(0L);
    }

    /**
     * Stores the id as given; null is accepted because the field is boxed.
     */
    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setOutletLastUpdatedTimestamp(Long outletLastUpdatedTimestamp) {
        this.outletLastUpdatedTimestamp = outletLastUpdatedTimestamp;
    }

    public void setOtLastUpdatedTimestamp(Long otLastUpdatedTimestamp) {
        this.otLastUpdatedTimestamp = otLastUpdatedTimestamp;
    }

    public void setOaLastUpdatedTimestamp(Long oaLastUpdatedTimestamp) {
        this.oaLastUpdatedTimestamp = oaLastUpdatedTimestamp;
    }

    public void setOamLastUpdatedTimestamp(Long oamLastUpdatedTimestamp) {
        this.oamLastUpdatedTimestamp = oamLastUpdatedTimestamp;
    }

    public void setOagLastUpdatedTimestamp(Long oagLastUpdatedTimestamp) {
        this.oagLastUpdatedTimestamp = oagLastUpdatedTimestamp;
    }

    public void setOfferLastUpdatedTimestamp(Long offerLastUpdatedTimestamp) {
        this.offerLastUpdatedTimestamp = offerLastUpdatedTimestamp;
    }

    public void setOomLastUpdatedTimestamp(Long oomLastUpdatedTimestamp) {
        this.oomLastUpdatedTimestamp = oomLastUpdatedTimestamp;
    }
}
