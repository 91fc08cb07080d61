/*
 * Callback that Cart calls, through notifyListeners, after its orders change or it is cleared.
 */
package to.done.lib.cart;

public interface CartListener {

    void onCartChanged();

}
