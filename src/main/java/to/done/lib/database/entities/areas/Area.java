/*
 * Maps one row of the ORMLite area table. Gson fills it from JSON through the keys area_name and
 * id.
 */
package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "area")
public class Area implements Serializable {
	@DatabaseField(columnName = "area_name")
	@SerializedName("area_name")
	private String areaName;

	/**
	 * The JSON id is stored as the primary key exactly as given. ORMLite does not generate it.
	 */
	@DatabaseField(id = true)
	@SerializedName("id")
	private Long id;

	/**
	 * This field has no SerializedName, so Gson fills it only from a JSON key named outletId.
	 * Otherwise it stays null until setOutletId is called.
	 */
	@DatabaseField(columnName = "outlet_id")
	private Long outletId;

	public String getAreaName() {
		return areaName;
	}

	public Long getId() {
		return id;
	}

	public Long getOutletId() {
		return outletId;
	}

	public void setAreaName(String areaName) {
		this.areaName = areaName;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}
}
