/*
 * Reply with two lists, past orders and order statuses, read by Gson from the orders and
 * order_status keys. Either getter returns null if its key is missing.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.history.OrderHistory;
import to.done.lib.database.entities.order.OrderStatus;

public class OrderHistoryResponse {

    @SerializedName(value = "orders")
    private List<OrderHistory> orders;

    @SerializedName(value = "order_status")
    private List<OrderStatus> orderStatus;

    public List<OrderHistory> getOrders() {
        return orders;
    }

    public List<OrderStatus> getOrderStatus() {
        return orderStatus;
    }
}
