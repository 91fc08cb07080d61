/*
 * Maps one order status to the ORMLite order_status table and to Gson keys of the same names. Each
 * status pairs an int id with status, display text and sr strings.
 */
package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "order_status")
public class OrderStatus {
	@DatabaseField(columnName = "display_text")
	@SerializedName("display_text")
	private String displayText;

	/**
	 * The int id is both the primary key and the column named id. It is 0 until set and is not
	 * generated.
	 */
	@DatabaseField(columnName = "id", id = true)
	@SerializedName("id")
	private int id;

	@DatabaseField(columnName = "sr")
	@SerializedName("sr")
	private String sr;

	/**
	 * status and displayText are separate strings, and nothing here derives one from the other.
	 */
	@DatabaseField(columnName = "status")
	@SerializedName("status")
	private String status;

	public String getDisplayText() {
		return displayText;
	}

	public int getId() {
		return id;
	}

	public String getSr() {
		return sr;
	}

	public String getStatus() {
		return status;
	}

	public void setDisplayText(String displayText) {
		this.displayText = displayText;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setSr(String sr) {
		this.sr = sr;
	}

	public void setStatus(String status) {
		this.status = status;
	}
}
