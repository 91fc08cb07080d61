package to.done.lib.network.wrapper;

import java.util.List;

import to.done.lib.network.response.OutletMenuResponse;

/**
 * Reply of fetchOutletMenu: one menu per outlet asked for.
 */
public class OutletMenuWrapper extends BaseWrapper<List<OutletMenuResponse>> {
}
