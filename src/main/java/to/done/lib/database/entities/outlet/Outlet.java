/*
 * Maps one outlet record between server JSON (through the Gson @SerializedName keys) and the local
 * "outlet" table (through the ORMLite @DatabaseField columns), with one getter and one setter per
 * field. Server-supplied values arrive through Gson or ORMLite, or through the setters. The
 * transient fields distanceReal, outletTimings and outletOpen have no @DatabaseField, so ORMLite
 * never stores them, and Gson skips transient fields. Callers must fill them through the setters
 * after every load, or they keep their defaults of 0, null and false.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.List;

/**
 * Entitity to contain the Outlets
 */
@DatabaseTable(tableName = "outlet")
public class Outlet {

    /**
     * Wrapper types such as this Long stay null when the JSON has no "address_id" key, so getters
     * can return null.
     */
    @SerializedName("address_id")
    @DatabaseField(columnName = "address_id")
    private Long addressId;

    @SerializedName("address_string")
    @DatabaseField(columnName = "address_string")
    private String addressString;

    /**
     * A primitive int, unlike most fields here: a missing "city_id" key leaves 0, so callers
     * cannot tell an absent city from one with id 0.
     */
    @SerializedName("city_id")
    @DatabaseField(columnName = "city_id")
    private int cityId;

    @SerializedName("city_name")
    @DatabaseField(columnName = "city_name")
    private String cityName;

    @SerializedName("code")
    @DatabaseField(columnName = "code")
    private String code;

    @SerializedName("company_id")
    @DatabaseField(columnName = "company_id")
    private Long companyId;

    @SerializedName("company_outlet_name")
    @DatabaseField(columnName = "company_outlet_name")
    private String companyOutletName;

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    @SerializedName("delivery_time")
    @DatabaseField(columnName = "delivery_time")
    private Float deliveryTime;

    @SerializedName("delivery_type")
    @DatabaseField(columnName = "delivery_type")
    private String deliveryType;

    @SerializedName("description")
    @DatabaseField(columnName = "description")
    private String description;

    /**
     * The distance value supplied by the server and stored in the table; distanceReal below is a
     * separate local value, and neither one is derived from the other here.
     */
    @SerializedName("distance")
    @DatabaseField(columnName = "distance")
    private Float distance;

    /** Distance set locally; neither serialized nor persisted */
    private transient float distanceReal = 0f;

    @SerializedName("enable_call")
    @DatabaseField(columnName = "enable_call")
    private Long enableCall;

    @SerializedName("enable_email")
    @DatabaseField(columnName = "enable_email")
    private Long enableEmail;

    @SerializedName("enable_push_notification")
    @DatabaseField(columnName = "enable_push_notification")
    private Long enablePushNotification;

    @SerializedName("enable_sms")
    @DatabaseField(columnName = "enable_sms")
    private Long enableSms;

    /**
     * With id = true this is the ORMLite primary key, stored in a column named "id". ORMLite's
     * id-based calls such as queryForId or update use it, so two objects with the same id refer to
     * the same row.
     */
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;

    /**
     * Coordinates are nullable Floats; check for null before doing arithmetic, because unboxing
     * null throws NullPointerException.
     */
    @SerializedName("lat")
    @DatabaseField(columnName = "lat")
    private Float lat;


    @SerializedName("lon")
    @DatabaseField(columnName = "lon")
    private Float lon;

    @SerializedName("min_order_amnt")
    @DatabaseField(columnName = "min_order_amnt")
    private Float minOrderAmnt;

    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;

    @SerializedName("name")
    @DatabaseField(columnName = "name")
    private String name;


    @SerializedName("rating")
    @DatabaseField(columnName = "rating")
    private Float rating;

    @SerializedName("row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;

    @SerializedName("service_type")
    @DatabaseField(columnName = "service_type")
    private String serviceType;

    /**
     * Primitive like cityId: a missing "state_id" key leaves 0.
     */
    @SerializedName("state_id")
    @DatabaseField(columnName = "state_id")
    private int stateId;

    @SerializedName("taxes")
    @DatabaseField(columnName = "taxes")
    private Float taxes;

    /**
     * Transient fields to store timing:
     */
    private transient List<OutletTiming> outletTimings;

    /**
     * Transient field to store whether outlet is open or not
     */
    private transient boolean outletOpen;

    public Long getAddressId() {
        return addressId;
    }

    public String getAddressString() {
        return addressString;
    }

    public int getCityId() {
        return cityId;
    }

    public String getCityName() {
        return cityName;
    }

    public String getCode() {
        return code;
    }

    public Long getCompanyId() {
        return companyId;
    }

    public String getCompanyOutletName() {
        return companyOutletName;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public Float getDeliveryTime() {
        return deliveryTime;
    }

    public String getDeliveryType() {
        return deliveryType;
    }

    public String getDescription() {
        return description;
    }

    public Float getDistance() {
        return distance;
    }

    /**
     * Autoboxes the primitive float, so this never returns null; it returns 0 until
     * setDistanceReal is called.
     */
    public Float getDistanceReal() {
        return distanceReal;
    }

    public Long getEnableCall() {
        return enableCall;
    }

    public Long getEnableEmail() {
        return enableEmail;
    }

    public Long getEnablePushNotification() {
        return enablePushNotification;
    }

    public Long getEnableSms() {
        return enableSms;
    }

    public Long getId() {
        return id;
    }

    public Float getLat() {
        return lat;
    }

    public Float getLon() {
        return lon;
    }

    public Float getMinOrderAmnt() {
        return minOrderAmnt;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public String getName() {
        return name;
    }

    /**
     * Returns the stored list reference itself, or null if setOutletTimings was never called on
     * this instance; neither Gson nor ORMLite fills it.
     */
    public List<OutletTiming> getOutletTimings() {
        return outletTimings;
    }

    public Float getRating() {
        return rating;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public String getServiceType() {
        return serviceType;
    }

    public int getStateId() {
        return stateId;
    }

    public Float getTaxes() {
        return taxes;
    }

    /**
     * False until setOutletOpen(true) is called; the value is not persisted, so an outlet re-read
     * from the database starts closed.
     */
    public boolean isOutletOpen() {
        return outletOpen;
    }

    public void setAddressId(Long addressId) {
        this.addressId = addressId;
    }

    public void setAddressString(String addressString) {
        this.addressString = addressString;
    }

    public void setCityId(int cityId) {
        this.cityId = cityId;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public void setCompanyId(Long companyId) {
        this.companyId = companyId;
    }

    public void setCompanyOutletName(String companyOutletName) {
        this.companyOutletName = companyOutletName;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDeliveryTime(Float deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDistance(Float distance) {
        this.distance = distance;
    }

    /**
     * The Float argument is unboxed into a primitive, so passing null throws NullPointerException.
     */
    public void setDistanceReal(Float distanceReal) {
        this.distanceReal = distanceReal;
    }

    public void setEnableCall(Long enableCall) {
        this.enableCall = enableCall;
    }

    public void setEnableEmail(Long enableEmail) {
        this.enableEmail = enableEmail;
    }

    public void setEnablePushNotification(Long enablePushNotification) {
        this.enablePushNotification = enablePushNotification;
    }

    public void setEnableSms(Long enableSms) {
        this.enableSms = enableSms;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setLat(Float lat) {
        this.lat = lat;
    }

    public void setLon(Float lon) {
        this.lon = lon;
    }

    public void setMinOrderAmnt(Float minOrderAmnt) {
        this.minOrderAmnt = minOrderAmnt;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setOutletOpen(boolean outletOpen) {
        this.outletOpen = outletOpen;
    }

    /**
     * Keeps the caller's list reference without copying it, so later changes to that list are seen
     * through getOutletTimings.
     */
    public void setOutletTimings(List<OutletTiming> outletTimings) {
        this.outletTimings = outletTimings;
    }

    public void setRating(Float rating) {
        this.rating = rating;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public void setStateId(int stateId) {
        this.stateId = stateId;
    }

    public void setTaxes(Float taxes) {
        this.taxes = taxes;
    }

}
