/*
 * Describes a user's postal address both as one row of the ORMLite "address" table and as a
 * Gson-serialized object, and renders it as display text. The @DatabaseField fields round-trip
 * through the table. areaName and subAreaName carry only Gson annotations, so they are filled from
 * JSON or by AddressMapper from area_name and subarea_name result columns. buildAddress reads
 * every part through the getters, so it sees whatever a setter, Gson or the mapper last stored.
 */
package to.done.lib.database.entities.user;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

import to.done.lib.utils.WordUtils;

@DatabaseTable(tableName = "address")
public class Address implements Serializable {

    @Expose
    @DatabaseField(columnName = "flat_no")
    @SerializedName(value = "flat_no")
    private String flatNo;
    @Expose
    @DatabaseField(columnName = "society")
    @SerializedName(value = "society")
    private String society;
    @Expose
    @DatabaseField(columnName = "street")
    @SerializedName(value = "street")
    private String street;
    @Expose
    @DatabaseField(columnName = "landmark")
    @SerializedName(value = "landmark")
    private String landmark;
    /**
     * Boxed Long, so unlike cityId it stays null when no sub-area is known; areaId below behaves
     * the same way.
     */
    @Expose
    @DatabaseField(columnName = "subarea_id")
    @SerializedName(value = "subarea_id")
    private Long subareaId;
    @Expose
    @DatabaseField(columnName = "area_id")
    @SerializedName(value = "area_id")
    private Long areaId;
    /**
     * Primitive int, so a row or JSON object without city_id leaves 0 here rather than null;
     * stateId behaves the same way.
     */
    @Expose
    @DatabaseField(columnName = "city_id")
    @SerializedName(value = "city_id")
    private int cityId;
    @Expose
    @DatabaseField(columnName = "state_id")
    @SerializedName(value = "state_id")
    private int stateId;
    @DatabaseField(columnName = "user_id")
    private Long userId;
    /**
     * Persisted under "is_new_address"; getAddressesForUser's raw query reads it back as
     * "new_address", the column AddressMapper looks for.
     */
    @DatabaseField(columnName = "is_new_address")
    @SerializedName(value = "is_new_address")
    private boolean newAddress;
    /**
     * No columnName is given, so ORMLite stores it under the field name, tag.
     */
    @Expose
    @DatabaseField(canBeNull = true)
    @SerializedName(value = "tag")
    private String tag;
    @Expose
    @SerializedName(value = "area_name")
    private String areaName;
    
    @Expose
    @SerializedName(value = "subarea_name")
    private String subAreaName;
    /**
     * Primary key that is not generated, so ORMLite stores whatever id was set from JSON or
     * through setId.
     */
    @Expose
    @DatabaseField(id = true)
    @SerializedName(value = "id")
    private Long id;
    
    /**
     * Joins the non-null flat number, society, street and landmark with ", ", each passed through
     * WordUtils.capitalizeFully. With fullAddress it adds the sub-area after ",\n" and the area
     * after a bare ",". Example with society, landmark and sub-area null and fullAddress true: the
     * flat number, then ", ", then the street, then "," and the area name.
     */
    public String buildAddress(boolean fullAddress) {
        StringBuilder sb = new StringBuilder();
        // Each later part adds its separator first, once something stands before it.
        if (getFlatNo() != null) {
            sb.append(WordUtils.capitalizeFully(getFlatNo()));
        }
        if (getSociety() != null) {
            sb.append(sb.length() > 0 ? ", " : "").append(WordUtils.capitalizeFully(getSociety()));
        }
        if (getStreet() != null) {
            sb.append(sb.length() > 0 ? ", " : "").append(WordUtils.capitalizeFully(getStreet()));
        }
        if (getLandmark() != null) {
            sb.append(sb.length() > 0 ? ", " : "").append(WordUtils.capitalizeFully(getLandmark()));
        }
        // Unlike the parts above, these separators do not check sb, so with no earlier part the
        // result starts with ",\n" or ",".
        if (fullAddress) {
            if (getSubAreaName() != null) {
                sb.append(",\n").append(WordUtils.capitalizeFully(getSubAreaName()));
            }
            if (getAreaName() != null) {
                sb.append(",").append(WordUtils.capitalizeFully(getAreaName()));
            }
        }
        return sb.toString();
    }
    
    public Long getAreaId() {
        return areaId;
    }
    
    public String getAreaName() {
        return areaName;
    }
    
    public int getCityId() {
        return cityId;
    }
    
    public String getFlatNo() {
        return flatNo;
    }
    
    public Long getId() {
        return id;
    }
    
    public String getLandmark() {
        return landmark;
    }
    
    public String getSociety() {
        return society;
    }
    
    public int getStateId() {
        return stateId;
    }
    
    public String getStreet() {
        return street;
    }
    
    public String getSubAreaName() {
        return subAreaName;
    }
    
    public Long getSubareaId() {
        return subareaId;
    }
    
    public String getTag() {
        return tag;
    }
    
    public Long getUserId() {
        return userId;
    }
    
    public boolean isNewAddress() {
        return newAddress;
    }
    
    public void setAreaId(Long areaId) {
        this.areaId = areaId;
    }
    
    public void setAreaName(String areaName) {
        this.areaName = areaName;
    }
    
    public void setCityId(int cityId) {
        this.cityId = cityId;
    }
    
    public void setFlatNo(String flatNo) {
        this.flatNo = flatNo;
    }
    
    public void setId(Long id) {
        this.id = id;
    }
    
    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }
    
    public void setNewAddress(boolean newAddress) {
        this.newAddress = newAddress;
    }
    
    public void setSociety(String society) {
        this.society = society;
    }
    
    public void setStateId(int stateId) {
        this.stateId = stateId;
    }
    
    public void setStreet(String street) {
        this.street = street;
    }
    
    public void setSubAreaName(String subareaName) {
        this.subAreaName = subareaName;
    }
    
    public void setSubareaId(Long subareaId) {
        this.subareaId = subareaId;
    }
    
    public void setTag(String tag) {
        this.tag = tag;
    }
    
    public void setUserId(Long userId) {
        this.userId = userId;
    }
    
    /**
     * Lists every field except newAddress.
     */
    @Override
    public String toString() {
        return "Address{" +
                "id=" + id +
                ", flatNo='" + flatNo + '\'' +
                ", society='" + society + '\'' +
                ", street='" + street + '\'' +
                ", landmark='" + landmark + '\'' +
                ", subareaId=" + subareaId +
                ", areaId=" + areaId +
                ", cityId=" + cityId +
                ", stateId=" + stateId +
                ", userId=" + userId +
                ", tag='" + tag + '\'' +
                ", areaName='" + areaName + '\'' +
                ", subAreaName='" + subAreaName + '\'' +
                '}';
    }
}
