package to.done.lib.network.wrapper;

import to.done.lib.network.response.OutletResponse;

/**
 * Reply of fetchOutlets and fetchNearestOutlets.
 */
public class OutletWrapper extends BaseWrapper<OutletResponse> {
}
