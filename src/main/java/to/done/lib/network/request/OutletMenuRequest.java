/*
 * Request body for one outlet that sends its id plus ten last-updated timestamps, one under each
 * annotated key. The constructor starts every timestamp at 0, and callers may change individual
 * ones through the setters before Gson serializes the object. Only the outlet id lacks a setter,
 * so it is fixed once the object is built.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class OutletMenuRequest {

    /**
     * Set only in the constructor; a null passed there is kept as null.
     */
    @SerializedName(value = "outlet_id")
    private Long outletId;

    /**
     * All ten timestamp fields are boxed Long, so passing null to a setter replaces the
     * constructor's 0 with null.
     */
    @SerializedName(value = "outlet_last_updated_timestamp")
    private Long outletLastUpdatedTimestamp;

    @SerializedName(value = "ot_last_updated_timestamp")
    private Long otLastUpdatedTimestamp;

    @SerializedName(value = "categories_last_updated_timestamp")
    private Long categoriesLastUpdatedTimestamp;

    @SerializedName(value = "ocm_last_updated_timestamp")
    private Long ocmLastUpdatedTimestamp;

    @SerializedName(value = "products_last_updated_timestamp")
    private Long productsLastUpdatedTimestamp;

    @SerializedName(value = "pcm_last_updated_timestamp")
    private Long pcmLastUpdatedTimestamp;

    @SerializedName(value = "opm_last_updated_timestamp")
    private Long opmLastUpdatedTimestamp;

    @SerializedName(value = "pa_last_updated_timestamp")
    private Long paLastUpdatedTimestamp;

    @SerializedName(value = "pag_last_updated_timestamp")
    private Long pagLastUpdatedTimestamp;

    @SerializedName(value = "pam_last_updated_timestamp")
    private Long pamLastUpdatedTimestamp;

    /**
     * Setting every timestamp to 0L means a freshly built request carries a number under each key
     * rather than null. The calls run in a different order from the field declarations (pag before
     * pa), which has no effect because each call touches a separate field.
     */
    public OutletMenuRequest(Long outletId) {
        this.outletId = outletId;
        setOutletLastUpdatedTimestamp(0L);
        setOtLastUpdatedTimestamp(0L);
        setCategoriesLastUpdatedTimestamp(0L);
        setOcmLastUpdatedTimestamp(0L);
        setProductsLastUpdatedTimestamp(0L);
        setPcmLastUpdatedTimestamp(0L);
        setOpmLastUpdatedTimestamp(0L);
        setPagLastUpdatedTimestamp(0L);
        setPaLastUpdatedTimestamp(0L);
        setPamLastUpdatedTimestamp(0L);
    }

    /**
     * Each setter below stores its value as given, with no check on range or sign; for example,
     * setProductsLastUpdatedTimestamp(1500L) leaves the other nine at 0.
     */
    public void setOutletLastUpdatedTimestamp(Long outletLastUpdatedTimestamp) {
        this.outletLastUpdatedTimestamp = outletLastUpdatedTimestamp;
    }

    public void setOtLastUpdatedTimestamp(Long otLastUpdatedTimestamp) {
        this.otLastUpdatedTimestamp = otLastUpdatedTimestamp;
    }

    public void setCategoriesLastUpdatedTimestamp(Long categoriesLastUpdatedTimestamp) {
        this.categoriesLastUpdatedTimestamp = categoriesLastUpdatedTimestamp;
    }

    public void setOcmLastUpdatedTimestamp(Long ocmLastUpdatedTimestamp) {
        this.ocmLastUpdatedTimestamp = ocmLastUpdatedTimestamp;
    }

    public void setProductsLastUpdatedTimestamp(Long productsLastUpdatedTimestamp) {
        this.productsLastUpdatedTimestamp = productsLastUpdatedTimestamp;
    }

    public void setPcmLastUpdatedTimestamp(Long pcmLastUpdatedTimestamp) {
        this.pcmLastUpdatedTimestamp = pcmLastUpdatedTimestamp;
    }

    public void setOpmLastUpdatedTimestamp(Long opmLastUpdatedTimestamp) {
        this.opmLastUpdatedTimestamp = opmLastUpdatedTimestamp;
    }

    public void setPaLastUpdatedTimestamp(Long paLastUpdatedTimestamp) {
        this.paLastUpdatedTimestamp = paLastUpdatedTimestamp;
    }

    public void setPagLastUpdatedTimestamp(Long pagLastUpdatedTimestamp) {
        this.pagLastUpdatedTimestamp = pagLastUpdatedTimestamp;
    }

    public void setPamLastUpdatedTimestamp(Long pamLastUpdatedTimestamp) {
        this.pamLastUpdatedTimestamp = pamLastUpdatedTimestamp;
    }
}
