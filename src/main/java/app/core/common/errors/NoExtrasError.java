/*
 * Carries no detail of which extra was missing; only its fixed string resource reaches
 * MessageException.
 */
package app.core.common.errors;

import com.melrerex.landmark.R;

import core.common.app.error.MessageException;

/**
 * Another app returned a result without the extras it should carry, such as a camera that gave
 * back no photo.
 */
public class NoExtrasError extends MessageException {
    public NoExtrasError() {
        super(R.string.maintenance_error_no_extras);
    }
}
