package to.done.lib.network.wrapper;

import com.google.gson.annotations.SerializedName;

import to.done.lib.network.response.SolrSubareaResponse;

/**
 * Reply of fetchSubareas, in the search server's shape: the areas and subareas are the docs
 * under "response".
 */
public class SubareaWrapper {

    /**
     * Null when the reply has no "response" object, because Gson leaves the field unset.
     */
    @SerializedName("response")
    private SolrSubareaResponse subareaData;

    public SolrSubareaResponse getSubareaData() {
        return subareaData;
    }
}
