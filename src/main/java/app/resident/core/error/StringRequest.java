/*
 * Adds nothing to ApiRequest; its type alone marks the message as server text.
 */
package app.resident.core.error;

/**
 * A refused request whose message is the server's own text, shown as it is.
 */
public class StringRequest extends ApiRequest {
    public StringRequest(String message) {
        super(message);
    }
}
