/*
 * Request body carrying a company id, a primary phone, a platform and a last-sync timestamp, all
 * set in the constructor through the setters.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class OrderHistoryRequest {

    @SerializedName("company_id")
    private long companyId;

    @SerializedName("platform")
    private String platform;

    /**
     * A primitive long, so it is always sent as a number and is never null.
     */
    @SerializedName("last_sync_timestamp")
    private long lastSyncTimestamp;

    @SerializedName("primary_phone")
    private String primaryPhone;

    /**
     * companyId arrives as an int and widens to the long field. The argument order is company,
     * phone, platform, timestamp, which differs from the field order.
     */
    public OrderHistoryRequest(int companyId, String primaryPhone, String platform, long lastSyncTimestamp) {
        setCompanyId(companyId);
        setPrimaryPhone(primaryPhone);
        setPlatform(platform);
        setLastSyncTimestamp(lastSyncTimestamp);
    }

    public void setCompanyId(long companyId) {
        this.companyId = companyId;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLastSyncTimestamp(long lastSyncTimestamp) {
        this.lastSyncTimestamp = lastSyncTimestamp;
    }

    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }
}
