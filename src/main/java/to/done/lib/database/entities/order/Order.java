/*
 * Builds an order for a given company and outlet, and carries it to Gson JSON and to
 * ORMLite-annotated columns. The constructor fixes companyId and outletId and starts with an empty
 * product list. Extra charges and offers are attached later through setters and stay null until
 * then. orderDate and quantity are transient, so Gson by default neither writes nor reads them,
 * though they still carry DatabaseField annotations. appendComments grows the comments text in
 * place.
 */
package to.done.lib.database.entities.order;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;

import java.util.ArrayList;
import java.util.List;

import to.done.lib.database.entities.products.Product;

public class Order {
	@SerializedName("applied_extra_charges")
	private List<AppliedExtraCharge> appliedExtraCharges;

	@SerializedName("applied_offer")
	private List<AppliedOffer> appliedOffer;

	@SerializedName("comments")
	@DatabaseField(columnName = "comments")
	private String comments;

	@SerializedName("coupon_code")
	@DatabaseField(columnName = "coupon_code")
	private String couponCode;

	@SerializedName("device_uuid")
	private String deviceUuid;

	/**
	 * Transient, so Gson skips it: orderDate never appears in the outgoing or incoming JSON.
	 */
	@DatabaseField(columnName = "order_date")
	private transient Long orderDate;

	/**
	 * Boxed, so it stays null until the server or the caller supplies one. ORMLite uses it as the
	 * primary key without generating it.
	 */
	@SerializedName("order_id")
	@DatabaseField(id = true)
	private Long orderId;

	@SerializedName("order_number")
	@DatabaseField(columnName = "order_number")
	private int orderNumber;

	@DatabaseField(columnName = "quantity")
	private transient Integer quantity;

	/**
	 * Taken as set; nothing here sums the products, charges or offers into it.
	 */
	@SerializedName("total")
	@DatabaseField(columnName = "total")
	private double total;

	@SerializedName("products")
	private List<Product> products;

	@SerializedName("company_id")
	@DatabaseField(columnName = "company_id")
	private long companyId;

	@SerializedName("outlet_id")
	@DatabaseField(columnName = "outlet_id")
	private long outletId;

	/**
	 * There is no no-argument constructor, so Gson allocates instances without running this one.
	 * In that case products is null unless the JSON has a products key.
	 */
	public Order(long companyId, long outletId) {
		products = new ArrayList<>();

		this.companyId = companyId;
		this.outletId = outletId;
	}

	public void appendComments(String comments) {
		// A null comment is treated as empty first. Appending "ring bell" to null gives " ring
		// bell" with a leading space, and appending it to "extra hot" gives "extra hot ring bell".
		// Passing null appends the text "null".
		this.setComments((this.getComments() == null ? "" : this.getComments()) + " " + comments);
	}

	public List<AppliedExtraCharge> getAppliedExtraCharges() {
		return appliedExtraCharges;
	}

	public List<AppliedOffer> getAppliedOffer() {
		return appliedOffer;
	}

	public String getComments() {
		return comments;
	}

	public long getCompanyId() {
		return companyId;
	}

	public String getCouponCode() {
		return couponCode;
	}

	public String getDeviceUuid() {
		return deviceUuid;
	}

	public Long getOrderDate() {
		return orderDate;
	}

	public Long getOrderId() {
		return orderId;
	}

	public int getOrderNumber() {
		return orderNumber;
	}

	public long getOutletId() {
		return outletId;
	}

	public List<Product> getProducts() {
		return products;
	}

	public Integer getQuantity() {
		return quantity;
	}

	public double getTotal() {
		return total;
	}

	public void setAppliedExtraCharges(List<AppliedExtraCharge> appliedExtraCharges) {
		this.appliedExtraCharges = appliedExtraCharges;
	}

	public void setAppliedOffer(List<AppliedOffer> appliedOffer) {
		this.appliedOffer = appliedOffer;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setCompanyId(long companyId) {
		this.companyId = companyId;
	}

	public void setCouponCode(String couponCode) {
		this.couponCode = couponCode;
	}

	public void setDeviceUuid(String deviceUuid) {
		this.deviceUuid = deviceUuid;
	}

	public void setOrderDate(Long orderDate) {
		this.orderDate = orderDate;
	}

	public void setOrderId(Long orderId) {
		this.orderId = orderId;
	}

	public void setOrderNumber(int orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOutletId(long outletId) {
		this.outletId = outletId;
	}

	public void setQuantity(Integer quantity) {
		this.quantity = quantity;
	}

	public void setTotal(double total) {
		this.total = total;
	}
}
