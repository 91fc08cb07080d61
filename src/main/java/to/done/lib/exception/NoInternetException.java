/*
 * A checked exception that keeps its message both in the superclass and in its own field.
 */
package to.done.lib.exception;

public class NoInternetException extends Exception {
    String message;

    public NoInternetException(String message) {
        super(message);
        this.message = message;
    }
}
