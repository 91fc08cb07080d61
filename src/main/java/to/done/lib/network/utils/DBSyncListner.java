package to.done.lib.network.utils;

/**
 * Writes a parsed reply into the local database. GsonRequest calls it before the screen's
 * listener runs, so the screen can read the rows back.
 */
public interface DBSyncListner<T> {

    /**
     * Runs on Volley's worker thread; a RuntimeException turns the reply into an error.
     */
    void onSuccess(T data);
}
