package to.done.lib.network.wrapper;

import to.done.lib.network.response.OrderHistoryResponse;

/**
 * Reply of fetchOrderHistory; status 151 means there are no orders.
 */
public class OrderHistoryWrapper extends BaseWrapper<OrderHistoryResponse> {
}
