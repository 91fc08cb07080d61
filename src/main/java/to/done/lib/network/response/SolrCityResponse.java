/*
 * Reply whose docs key holds a list of city records, which getDocs returns as-is.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.areas.SolrCity;

public class SolrCityResponse {

    @SerializedName("docs")
    private List<SolrCity> docs;

    public List<SolrCity> getDocs() {
        return docs;
    }
}
