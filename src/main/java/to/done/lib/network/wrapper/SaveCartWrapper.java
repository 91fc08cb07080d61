package to.done.lib.network.wrapper;

import to.done.lib.network.response.SaveCartResponse;

/**
 * Reply of saveCart.
 */
public class SaveCartWrapper extends BaseWrapper<SaveCartResponse> {
}
