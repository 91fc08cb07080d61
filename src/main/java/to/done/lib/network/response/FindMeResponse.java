/*
 * Reply describing one user by id, phone, email, name and a list of addresses, filled by Gson with
 * no setters.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.user.Address;

public class FindMeResponse {

    @SerializedName("id")
    private Long id;

    @SerializedName("primary_phone")
    private String primaryPhone;

    @SerializedName("primary_email")
    private String primaryEmail;

    @SerializedName("name")
    private String name;

    /**
     * getAddresses returns this list itself, so callers receive the same list object and must
     * handle null when the key is absent.
     */
    @SerializedName("addresses")
    private List<Address> addresses;

    public Long getId() {
        return id;
    }

    public String getPrimaryPhone() {
        return primaryPhone;
    }

    public String getPrimaryEmail() {
        return primaryEmail;
    }

    public String getName() {
        return name;
    }

    public List<Address> getAddresses() {
        return addresses;
    }
}
