/*
 * Gson request body that sends a total, an order date, a coupon code, the orders, the user, a
 * delivery type and a preorder flag. It has only setters, so callers fill it and Gson reads the
 * fields by reflection.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.Collection;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

public class CheckorderRequest {
    @SerializedName("total_amount")
    private Double totalAmount;

    @SerializedName("order_date")
    private Long orderDate;

    @SerializedName("coupon_code")
    private String couponCode;

    /**
     * Typed as Collection, so any collection of orders can be passed in; Gson writes it as a JSON
     * array.
     */
    @SerializedName("orders")
    private Collection<Order> orders;

    @SerializedName("user")
    private User user;

    @SerializedName("delivery_type")
    private String deliveryType;

    /**
     * Primitive boolean, so it defaults to false and is always sent, unlike the boxed fields,
     * which stay null until set.
     */
    @SerializedName("is_preorder")
    private boolean isPreorder;

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setOrderDate(Long orderDate) {
        this.orderDate = orderDate;
    }

    public void setCouponCode(String couponCode) {
        this.couponCode = couponCode;
    }

    public void setOrders(Collection<Order> orders) {
        this.orders = orders;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setIsPreorder(boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }
}
