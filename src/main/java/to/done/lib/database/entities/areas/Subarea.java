/*
 * Maps a subarea, linked to its parent area by areaId and to an outlet by outletId. Gson reads it
 * through the keys area_id, id and subarea_name. There is no DatabaseTable annotation, so ORMLite
 * derives the table name from the class name.
 */
package to.done.lib.database.entities.areas;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

public class Subarea implements Serializable {
	@DatabaseField(columnName = "area_id")
	@SerializedName("area_id")
	private Long areaId;

	@DatabaseField(id = true)
	@SerializedName("id")
	private Long id;

	/**
	 * This field has no SerializedName, so Gson fills it only from a key with this exact name.
	 */
	@DatabaseField(columnName = "outlet_id")
	private Long outletId;

	@DatabaseField(columnName = "subarea_name")
	@SerializedName("subarea_name")
	private String subareaName;

	public Long getAreaId() {
		return areaId;
	}

	public Long getId() {
		return id;
	}

	public Long getOutletId() {
		return outletId;
	}

	public String getSubareaName() {
		return subareaName;
	}

	public void setAreaId(Long areaId) {
		this.areaId = areaId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setOutletId(Long outletId) {
		this.outletId = outletId;
	}

	public void setSubareaName(String subareaName) {
		this.subareaName = subareaName;
	}

	@Override
	public String toString() {
		// Returns the name so the object can be shown directly as text. The result is null while
		// the name is unset.
		return subareaName;
	}
}
