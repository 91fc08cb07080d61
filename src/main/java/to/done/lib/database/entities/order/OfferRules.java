package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * The rules of an applied offer, as the server sends them with the checked order. Only the id is
 * kept; the save bodies send it back.
 */
@DatabaseTable(tableName = "offer_rules")
public class OfferRules {
	/**
	 * The table's primary key, taken from the server's id rather than generated locally.
	 */
	@DatabaseField(id = true)
	@SerializedName("id")
	private Long id;

}
