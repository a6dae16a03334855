/*
 * Hands its message resource to MessageException, so the shown text follows the app's string
 * resources.
 */
package app.core.client.error;

import com.melrerex.landmark.R;

import core.common.app.error.MessageException;

/**
 * A reply of the server could not be read.
 */
public class InvalidResponseException extends MessageException {
    public InvalidResponseException() {
        super(R.string.error_invalid_response);
    }
}
