/*
 * Maps one row of the ORMLite data_sync table, which pairs an outlet id with a last product sync
 * value. The class is Serializable, so instances can be written with Java serialization.
 */
package to.done.lib.database.entities;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

@DatabaseTable(tableName = "data_sync")
public class DataSync implements Serializable {
	/**
	 * ORMLite uses this as the primary key but does not generate it, so callers must set it before
	 * saving.
	 */
	@DatabaseField(id = true)
	private Long id;

	@DatabaseField(columnName = "outlet_id")
	private long outletId;

	@DatabaseField(columnName = "last_product_sync")
	private long lastProductSync;

	public Long getId() {
		return id;
	}

	public long getLastProductSync() {
		return lastProductSync;
	}

	public long getOutletId() {
		return outletId;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setLastProductSync(long lastProductSync) {
		this.lastProductSync = lastProductSync;
	}

	public void setOutletId(long outletId) {
		this.outletId = outletId;
	}
}
