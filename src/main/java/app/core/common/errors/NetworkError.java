/*
 * Passes only a fixed string resource to MessageException, so its text is the same for every
 * failure.
 */
package app.core.common.errors;

import com.melrerex.landmark.R;

import core.common.app.error.MessageException;

/**
 * A file could not be fetched or read, such as a picked photo that could not be loaded.
 */
public class NetworkError extends MessageException {
    public NetworkError() {
        super(R.string.maintenance_error_network);
    }
}
