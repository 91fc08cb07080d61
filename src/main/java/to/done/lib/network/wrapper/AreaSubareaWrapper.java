package to.done.lib.network.wrapper;

import to.done.lib.network.response.OutletAreaSubareaResponse;

/**
 * Reply of fetchAreaSubarea.
 */
public class AreaSubareaWrapper extends BaseWrapper<OutletAreaSubareaResponse> {
}
