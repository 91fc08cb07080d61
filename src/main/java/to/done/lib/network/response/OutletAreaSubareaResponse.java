/*
 * Reply listing areas and subareas, each read by Gson from its own key. The getters hand back
 * those lists directly, or null when a key is missing.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.areas.Area;
import to.done.lib.database.entities.areas.Subarea;

public class OutletAreaSubareaResponse {

    @SerializedName(value = "subareas")
    private List<Subarea> subareas;

    @SerializedName(value = "areas")
    private List<Area> areas;

    public List<Subarea> getSubareas() {
        return subareas;
    }

    public List<Area> getAreas() {
        return areas;
    }
}
