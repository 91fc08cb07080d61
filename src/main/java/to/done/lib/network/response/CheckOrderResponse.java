/*
 * Reply holding a total amount and a list of orders, filled by Gson from the annotated keys. A key
 * missing from the JSON leaves its getter returning null.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.order.Order;

public class CheckOrderResponse {

    @SerializedName(value = "total_amount")
    private Double totalAmount;

    @SerializedName(value = "orders")
    private List<Order> orders;

    public Double getTotalAmount() {
        return totalAmount;
    }

    public List<Order> getOrders() {
        return orders;
    }
}
