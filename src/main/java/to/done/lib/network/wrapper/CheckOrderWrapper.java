package to.done.lib.network.wrapper;

import to.done.lib.network.response.CheckOrderResponse;

/**
 * Reply of checkOrder.
 */
public class CheckOrderWrapper extends BaseWrapper<CheckOrderResponse> {
}
