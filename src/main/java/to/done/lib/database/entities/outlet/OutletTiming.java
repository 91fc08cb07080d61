/*
 * Stores one timing row for an outlet, read from JSON by Gson and stored by ORMLite in the
 * "outlet_timing" table. All values except the ids are kept as raw strings. Nothing here parses,
 * validates or compares times; any open/closed check belongs to callers. Those callers can group
 * rows by outletId and attach them to an Outlet through setOutletTimings.
 */
package to.done.lib.database.entities.outlet;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.HashMap;
import java.util.Map;

/**
 * Entity to store outlet timings
 */
@DatabaseTable(tableName = "outlet_timing")
public class OutletTiming {

    /**
     * A raw string as received; the class applies no format, so ordering or comparing times
     * requires parsing by the caller.
     */
    @SerializedName("close_time")
    @DatabaseField(columnName = "close_time")
    private String closeTime;

    @SerializedName("created_at")
    @DatabaseField(columnName = "created_at")
    private String createdAt;

    /**
     * A string rather than a number or enum, so callers must match the server's exact spelling
     * when filtering by day.
     */
    @SerializedName("day_of_week")
    @DatabaseField(columnName = "day_of_week")
    private String dayOfWeek;

    /**
     * Also kept as an unparsed string; nothing in this class checks that it agrees with openTime
     * and closeTime.
     */
    @SerializedName("duration")
    @DatabaseField(columnName = "duration")
    private String duration;
    @SerializedName("id")
    @DatabaseField(id = true)
    private Long id;
    @SerializedName("modified_at")
    @DatabaseField(columnName = "modified_at")
    private String modifiedAt;
    @SerializedName("open_time")
    @DatabaseField(columnName = "open_time")
    private String openTime;
    /**
     * Holds Outlet.id by value only; it is not declared as an ORMLite foreign field or indexed.
     */
    @SerializedName("outlet_id")
    @DatabaseField(columnName = "outlet_id")
    private Long outletId;
    @SerializedName("row_status")
    @DatabaseField(columnName = "row_status")
    private String rowStatus;
    /**
     * An empty in-memory map, not saved by ORMLite; getAdditionalProperties returns it by
     * reference.
     */
    private Map<String, Object> additionalProperties = new HashMap<>();

    public Map<String, Object> getAdditionalProperties() {
        return additionalProperties;
    }

    public String getCloseTime() {
        return closeTime;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public String getDayOfWeek() {
        return dayOfWeek;
    }

    public String getDuration() {
        return duration;
    }

    public Long getId() {
        return id;
    }

    public String getModifiedAt() {
        return modifiedAt;
    }

    public String getOpenTime() {
        return openTime;
    }

    public Long getOutletId() {
        return outletId;
    }

    public String getRowStatus() {
        return rowStatus;
    }

    public void setAdditionalProperties(Map<String, Object> additionalProperties) {
        this.additionalProperties = additionalProperties;
    }

    public void setCloseTime(String closeTime) {
        this.closeTime = closeTime;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public void setDayOfWeek(String dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setModifiedAt(String modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public void setOpenTime(String openTime) {
        this.openTime = openTime;
    }

    public void setOutletId(Long outletId) {
        this.outletId = outletId;
    }

    public void setRowStatus(String rowStatus) {
        this.rowStatus = rowStatus;
    }
}
