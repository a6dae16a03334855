/*
 * Holds no cause or timing detail, only the string resource it passes to MessageException.
 */
package app.domain.core.exception;

import com.melrerex.landmark.R;

import core.common.app.error.MessageException;

/**
 * The server did not answer in time.
 */
public class NetworkUnavailableException extends MessageException {
    public NetworkUnavailableException() {
        super(R.string.error_network_unavailable);
    }
}
