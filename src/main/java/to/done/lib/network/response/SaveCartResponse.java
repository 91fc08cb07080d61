/*
 * Reply carrying the user, the list of orders, an order number and a transaction id, filled by
 * Gson through its annotated keys. It has no setters, so it is read-only to callers, and each
 * getter returns null when its key was absent.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.order.Order;
import to.done.lib.database.entities.user.User;

public class SaveCartResponse {

    @SerializedName(value = "user")
    private User user;

    @SerializedName(value = "orders")
    private List<Order> orders;

    @SerializedName(value = "order_number")
    private Long orderNumber;

    @SerializedName(value = "txn_id")
    private String txnId;

    public User getUser() {
        return user;
    }

    public List<Order> getOrders() {
        return orders;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }

    public String getTxnId() {
        return txnId;
    }
}
