package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.SolrCityResponse;

/**
 * Reply of fetchCities, in the search server's shape: the cities are the docs under "response".
 */
public class CityWrapper {

    /**
     * Null when the reply has no "response" object, because Gson leaves the field unset.
     */
    @SerializedName("response")
    private SolrCityResponse cityData;

    public SolrCityResponse getCityData() {
        return cityData;
    }
}
