/*
 * Maps a city entry both from Gson JSON and to the ORMLite cities table, using the same name for
 * each JSON key and its column. id is the primary key and cityId is stored separately, so the two
 * values can differ. toString gives the city name, so code that prints these objects shows the
 * name.
 */
package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "cities")
public class SolrCity {
	@SerializedName("city_id") @DatabaseField(columnName = "city_id")
	private long cityId;

	@SerializedName("city_name") @DatabaseField(columnName = "city_name")
	private String cityName;

	@SerializedName("company_id") @DatabaseField(columnName = "company_id")
	private long companyId;

	/**
	 * As a primitive long, the id is 0 until it is set. ORMLite uses the value as given rather
	 * than generating one.
	 */
	@SerializedName("id") @DatabaseField(id = true)
	private long id;

	@SerializedName("state_name") @DatabaseField(columnName = "state_name")
	private String stateName;

	public long getCityId() {
		return cityId;
	}

	public String getCityName() {
		return cityName;
	}

	public long getCompanyId() {
		return companyId;
	}

	public long getId() {
		return id;
	}

	public String getStateName() {
		return stateName;
	}

	public void setCityId(long cityId) {
		this.cityId = cityId;
	}

	public void setCityName(String cityName) {
		this.cityName = cityName;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setId(long id) {
		this.id = id;
	}

	public void setStateName(String stateName) {
		this.stateName = stateName;
	}

	@Override
	public String toString() {
		// Yields null if city_name was missing from the JSON.
		return cityName;
	}
}
