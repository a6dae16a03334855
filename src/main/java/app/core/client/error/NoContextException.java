/*
 * Passes only a fixed string resource to MessageException and carries no cause or further detail.
 */
package app.core.client.error;

import com.melrerex.landmark.R;

import core.common.app.error.MessageException;

/**
 * The screen that asked was closed before the work could run.
 */
public class NoContextException extends MessageException {
    public NoContextException() {
        super(R.string.error_no_context);
    }
}
