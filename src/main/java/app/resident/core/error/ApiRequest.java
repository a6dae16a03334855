/*
 * Carries only the message text; no cause is recorded.
 */
package app.resident.core.error;

/**
 * A request the server refused: the reply's "state" was not 200.
 */
public class ApiRequest extends Exception {
    public ApiRequest(String message) {
        super(message);
    }
}
