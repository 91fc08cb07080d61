package to.done.lib.network.wrapper;

import to.done.lib.network.response.FindMeResponse;

/**
 * Reply of findMe; status 250 means the phone number is unknown and data is null.
 */
public class FindMeWrapper extends BaseWrapper<FindMeResponse> {
}
