package to.done.lib.network.wrapper;

import to.done.lib.network.response.SaveOrderResponse;

/**
 * Reply of saveOrder.
 */
public class SaveOrderWrapper extends BaseWrapper<SaveOrderResponse> {
}
