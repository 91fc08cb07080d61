/*
 * Represents an offer applied to an order, filled from JSON by Gson and stored in the ORMLite
 * applied_offer table. Because no DatabaseField sets a columnName, each persisted column takes its
 * Java field name. offerRules has no column, so it survives only in memory and JSON, not in a
 * database round trip.
 */
package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable(tableName = "applied_offer")
public class AppliedOffer {
	@DatabaseField
	@SerializedName("coupon_code")
	private String couponCode;

	@DatabaseField
	@SerializedName("description")
	private String description;

	/**
	 * The boxed Double lets a missing discount_amt stay null instead of reading as 0.
	 */
	@DatabaseField
	@SerializedName("discount_amt")
	private Double discountAmount;

	/**
	 * The id from the JSON becomes the primary key as given; ORMLite does not generate it.
	 */
	@DatabaseField(id = true)
	@SerializedName("id")
	private Long id;

	@DatabaseField
	@SerializedName("name")
	private String name;

	/**
	 * This field has no DatabaseField, so a row read back from the table has offerRules null.
	 */
	@SerializedName("offer_rules")
	private OfferRules offerRules;

	@DatabaseField
	@SerializedName("xml")
	private String xml;

	public String getCouponCode() {
		return couponCode;
	}

	public String getDescription() {
		return description;
	}

	public Double getDiscountAmount() {
		return discountAmount;
	}

	public Long getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public OfferRules getOfferRules() {
		return offerRules;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setDiscountAmount(Double discountAmount) {
		this.discountAmount = discountAmount;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOfferRules(OfferRules offerRules) {
		this.offerRules = offerRules;
	}
}
