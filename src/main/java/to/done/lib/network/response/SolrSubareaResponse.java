/*
 * Reply whose docs key holds a list of area records, which getDocs returns as-is, or null if docs
 * is absent.
 */
package to.done.lib.network.response;

import com.google.gson.annotations.SerializedName;

import java.util.List;

import to.done.lib.database.entities.areas.SolrArea;

public class SolrSubareaResponse {

    @SerializedName("docs")
    private List<SolrArea> docs;

    public List<SolrArea> getDocs() {
        return docs;
    }
}
