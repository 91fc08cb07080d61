/*
 * Reply holding the user and the order number, both boxed and so null when the JSON omits them.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import to.done.lib.database.entities.user.User;

public class SaveOrderResponse {

    @SerializedName(value = "user")
    private User user;

    @SerializedName(value = "order_number")
    private Long orderNumber;

    public User getUser() {
        return user;
    }

    public Long getOrderNumber() {
        return orderNumber;
    }
}
