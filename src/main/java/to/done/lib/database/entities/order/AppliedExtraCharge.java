package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;

/**
 * An extra charge the server added to an order, such as a tax. It arrives with the checked order
 * and with the order history, and is never stored.
 */
public class AppliedExtraCharge {
	@SerializedName("name")
	private String name;

	/**
	 * "percent" or "flat".
	 */
	@SerializedName("type")
	private String type;

	/**
	 * A primitive, like extraChargedAmt: Gson fills it, there are no setters, and a missing key
	 * leaves 0.
	 */
	@SerializedName("value")
	private double value;

	@SerializedName("extra_charged_amt")
	private double extraChargedAmt;

	public String getName() {
		return name;
	}

	public String getType() {
		return type;
	}

	public double getValue() {
		return value;
	}

	public double getExtraChargedAmt() {
		return extraChargedAmt;
	}
}
