/*
 * Holds one past order as deserialized by Gson; it has no ORMLite mapping. It nests the full
 * Outlet, User, product list and applied extra charges alongside the flat amounts, status id and
 * order identifiers, so a single JSON object fills the whole graph. The accessors only get and set
 * fields and derive nothing.
 */
package to.done.lib.database.entities.history;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.order.AppliedExtraCharge;
import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.products.Product;
import to.done.lib.database.entities.user.User;

public class OrderHistory {
	/**
	 * Gson leaves a list null when its key is absent rather than supplying an empty one, so
	 * callers should check for null before iterating.
	 */
	@SerializedName("applied_extra_charges")
	private List<AppliedExtraCharge> appliedExtraCharges;

	@SerializedName("client_platform")
	private String clientPlatform;

	@SerializedName("comments")
	private String comments;

	/**
	 * The field is named deliverType while its JSON key is delivery_type, and the getter and
	 * setter follow the field name.
	 */
	@SerializedName("delivery_type")
	private String deliverType;

	/**
	 * orderId and orderNumber come from distinct keys, and neither is derived from the other here.
	 */
	@SerializedName("order_id")
	private long orderId;

	@SerializedName("order_number")
	private long orderNumber;

	/**
	 * Only the numeric status is kept; no status text or OrderStatus object is attached.
	 */
	@SerializedName("order_status_id")
	private long orderStatusId;

	/**
	 * originalAmount and totalAmount are both read as given. Nothing here computes either one from
	 * the products or charges, so any difference between them is whatever the JSON carried.
	 */
	@SerializedName("original_amount")
	private double originalAmount;

	/**
	 * The nested outlet and outletId are filled independently. The Outlet may be null while
	 * outletId holds a value, and outletId reads 0 when its key is absent.
	 */
	@SerializedName("outlet")
	private Outlet outlet;

	@SerializedName("outlet_id")
	private long outletId;

	@SerializedName("payment_method")
	private String paymentMethod;

	@SerializedName("products")
	private List<Product> products;

	@SerializedName("total_amount")
	private double totalAmount;

	@SerializedName("user")
	private User user;

	public List<AppliedExtraCharge> getAppliedExtraCharges() {
		return appliedExtraCharges;
	}

	public String getClientPlatform() {
		return clientPlatform;
	}

	public String getComments() {
		return comments;
	}

	public String getDeliverType() {
		return deliverType;
	}

	public long getOrderId() {
		return orderId;
	}

	public long getOrderNumber() {
		return orderNumber;
	}

	public long getOrderStatusId() {
		return orderStatusId;
	}

	public double getOriginalAmount() {
		return originalAmount;
	}

	public Outlet getOutlet() {
		return outlet;
	}

	public long getOutletId() {
		return outletId;
	}

	public String getPaymentMethod() {
		return paymentMethod;
	}

	public List<Product> getProducts() {
		return products;
	}

	public double getTotalAmount() {
		return totalAmount;
	}

	public User getUser() {
		return user;
	}

	public void setAppliedExtraCharges(List<AppliedExtraCharge> appliedExtraCharges) {
		this.appliedExtraCharges = appliedExtraCharges;
	}

	public void setClientPlatform(String clientPlatform) {
		this.clientPlatform = clientPlatform;
	}

	public void setComments(String comments) {
		this.comments = comments;
	}

	public void setDeliverType(String deliverType) {
		this.deliverType = deliverType;
	}

	public void setOrderId(long orderId) {
		this.orderId = orderId;
	}

	public void setOrderNumber(long orderNumber) {
		this.orderNumber = orderNumber;
	}

	public void setOrderStatusId(long orderStatusId) {
		this.orderStatusId = orderStatusId;
	}

	public void setOriginalAmount(double originalAmount) {
		this.originalAmount = originalAmount;
	}

	public void setOutlet(Outlet outlet) {
		this.outlet = outlet;
	}

	public void setOutletId(long outletId) {
		this.outletId = outletId;
	}

	public void setPaymentMethod(String paymentMethod) {
		this.paymentMethod = paymentMethod;
	}

	public void setProducts(List<Product> products) {
		this.products = products;
	}

	public void setTotalAmount(double totalAmount) {
		this.totalAmount = totalAmount;
	}

	public void setUser(User user) {
		this.user = user;
	}
}
