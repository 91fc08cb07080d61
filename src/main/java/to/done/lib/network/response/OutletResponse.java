/*
 * Reply with a list of outlets and a list of outlet timings, each read from its own key. Neither
 * list is linked to the other here, and a missing key leaves its getter returning null.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.outlet.Outlet;
import to.done.lib.database.entities.outlet.OutletTiming;

public class OutletResponse {

    @SerializedName(value = "outlets")
    private List<Outlet> outlets;

    @SerializedName(value = "outlet_timing")
    private List<OutletTiming> outletTiming;

    public List<Outlet> getOutlets() {
        return outlets;
    }

    public List<OutletTiming> getOutletTiming() {
        return outletTiming;
    }
}
