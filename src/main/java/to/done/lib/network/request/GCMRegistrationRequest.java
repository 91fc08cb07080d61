/*
 * Request body describing a device: token, uuid, name, platform, version and company id, each set
 * through its own setter and serialized by Gson under the annotated keys.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

public class GCMRegistrationRequest {

    @SerializedName("device_token")
    private String deviceToken;

    @SerializedName("device_uuid")
    private String deviceUuid;

    @SerializedName("device_name")
    private String deviceName;

    @SerializedName("device_platform")
    private String devicePlatform;

    @SerializedName("device_version")
    private String deviceVersion;

    /**
     * An int, so it defaults to 0 and is still sent if setCompanyId is never called; the string
     * fields stay null instead.
     */
    @SerializedName("company_id")
    private int companyId;

    public void setCompanyId(int companyId) {
        this.companyId = companyId;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public void setDeviceUuid(String deviceUuid) {
        this.deviceUuid = deviceUuid;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDevicePlatform(String devicePlatform) {
        this.devicePlatform = devicePlatform;
    }

    public void setDeviceVersion(String deviceVersion) {
        this.deviceVersion = deviceVersion;
    }
}
