/*
 * Holds one area record as parsed by Gson. It carries area, subarea, city, state, country and
 * company identifiers together with the area and subarea names. Although it is annotated with the
 * same area table name as Area, none of its fields carry DatabaseField, so it defines no ORMLite
 * columns. toString returns the area name, so anything that renders these objects as text shows
 * the name.
 */
package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "area")
public class SolrArea {
	/**
	 * Kept as a String, unlike the long identifiers below.
	 */
	@SerializedName("area_id")
	private String areaId;

	@SerializedName("area_name")
	private String areaName;

	/**
	 * These primitive longs default to 0 when the JSON omits their key, so a 0 cannot be told
	 * apart from a missing value.
	 */
	@SerializedName("city_id")
	private long cityId;

	@SerializedName("company_id")
	private long companyId;

	@SerializedName("country_id")
	private long countryId;

	@SerializedName("id")
	private long id;

	@SerializedName("state_id")
	private long stateId;

	@SerializedName("subarea_id")
	private long subareaId;

	@SerializedName("subarea_name")
	private String subareaName;

	public String getAreaId() {
		return areaId;
	}

	public String getAreaName() {
		return areaName;
	}

	public long getCityId() {
		return cityId;
	}

	public long getCompanyId() {
		return companyId;
	}

	public long getCountryId() {
		return countryId;
	}

	public long getId() {
		return id;
	}

	public long getStateId() {
		return stateId;
	}

	public long getSubareaId() {
		return subareaId;
	}

	public String getSubareaName() {
		return subareaName;
	}

	public void setAreaId(String areaId) {
		this.areaId = areaId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setCountryId(long countryId) {
		this.countryId = countryId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStateId(long stateId) {
		this.stateId = stateId;
	}

	public void setSubareaId(long subareaId) {
		this.subareaId = subareaId;
	}

	public void setSubareaName(String subareaName) {
		this.subareaName = subareaName;
	}

	@Override
	public String toString() {
		// Returns null when area_name was absent from the JSON.
		return areaName;
	}
}
