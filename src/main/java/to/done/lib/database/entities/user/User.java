/*
 * Holds a user's identity and contact details, mapped from JSON by Gson and partly mapped to
 * database columns by ORMLite. Only id, name, primaryEmail and primaryPhone carry @DatabaseField,
 * with id as the primary key. address and isNewUser exist only in JSON, and address nests a full
 * Address object.
 */
package to.done.lib.database.entities.user;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

public class User {
    
    @SerializedName(value = "address")
    private Address address;
    @SerializedName(value = "id")
    @DatabaseField(id = true)
    private Long id;
    @SerializedName(value = "name")
    @DatabaseField(columnName = "name")
    private String name;
    @SerializedName(value = "primary_email")
    @DatabaseField(columnName = "primary_email")
    private String primaryEmail;
    @SerializedName(value = "primary_phone")
    @DatabaseField(columnName = "primary_phone")
    private String primaryPhone;
    /**
     * Boxed Integer rather than boolean, so it stays null when the JSON lacks is_new_user.
     */
    @SerializedName(value = "is_new_user")
    private Integer isNewUser;
    
    public Address getAddress() {
        return address;
    }
    
    public Long getId() {
        return id;
    }
    
    public Integer getIsNewUser() {
        return isNewUser;
    }
    
    public String getName() {
        return name;
    }
    
    public String getPrimaryEmail() {
        return primaryEmail;
    }
    
    public String getPrimaryPhone() {
        return primaryPhone;
    }
    
    public void setAddress(Address address) {
        this.address = address;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setIsNewUser(Integer newUser) {
        isNewUser = newUser;
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    public void setPrimaryEmail(String primaryEmail) {
        this.primaryEmail = primaryEmail;
    }
    
    public void setPrimaryPhone(String primaryPhone) {
        this.primaryPhone = primaryPhone;
    }
}
