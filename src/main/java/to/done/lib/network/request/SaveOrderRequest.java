/*
 * Request body carrying a total, a date, a payment method, a delivery type, the orders, the user,
 * a preorder flag and four delivery scheduling strings. It has only setters, so callers fill it
 * and Gson reads the fields by reflection; any field left unset stays null.
 */
package to.done.lib.network.request;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

public class SaveOrderRequest {

    @SerializedName("total_amount")
    private Double totalAmount;

    @SerializedName("order_date")
    private Long orderDate;

    @SerializedName("payment_method")
    private String paymentMethod;

    @SerializedName("delivery_type")
    private String deliveryType;

    @SerializedName("orders")
    private List<Order> orders;

    @SerializedName("user")
    private User user;

    /**
     * Boxed Boolean here, so it stays null unless setIsPreorder runs, whereas a primitive flag
     * would default to false.
     */
    @SerializedName("is_preorder")
    private Boolean isPreorder;

    /**
     * The JSON keys mix styles: DeliveryDate and DeliveryTime are capitalized while the slot keys
     * are all lowercase. Keep the annotation strings exactly as written, since they alone set the
     * keys; renaming the Java fields does not change them.
     */
    @SerializedName("DeliveryDate")
    private String deliveryDate;

    @SerializedName("DeliveryTime")
    private String deliveryTime;

    @SerializedName("deliverytimeslotfrom")
    private String deliveryTimeSlotFrom;

    @SerializedName("deliverytimeslotto")
    private String deliveryTimeSlotTo;

    public void setIsPreorder(Boolean isPreorder) {
        this.isPreorder = isPreorder;
    }

    public void setTotalAmount(Double totalAmount) {
        this.totalAmount = totalAmount;
    }

    public void setOrderDate(Long orderDate) {
        this.orderDate = orderDate;
    }

    public void setPaymentMethod(String paymentMethod) {
        this.paymentMethod = paymentMethod;
    }

    public void setOrders(List<Order> orders) {
        this.orders = orders;
    }

    public void setUser(User user) {
        this.user = user;
    }

    public void setDeliveryType(String deliveryType) {
        this.deliveryType = deliveryType;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public void setDeliveryTime(String deliveryTime) {
        this.deliveryTime = deliveryTime;
    }

    public void setDeliveryTimeSlotFrom(String deliveryTimeSlotFrom) {
        this.deliveryTimeSlotFrom = deliveryTimeSlotFrom;
    }

    public void setDeliveryTimeSlotTo(String deliveryTimeSlotTo) {
        this.deliveryTimeSlotTo = deliveryTimeSlotTo;
    }
}
