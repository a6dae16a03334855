/*
 * An exception that carries a string resource id instead of a fixed message. The text is resolved
 * only when toMessage or textOf is called with a context, so it follows the locale in force at
 * that moment.
 */
package core.common.app.error;

import android.content.Context;

/**
 * Base of the app's own errors: each carries a string resource, so the error dialogs can show a
 * readable, translated text instead of the exception's class.
 */
public class MessageException extends Exception {
    private final int messageRes;

    /**
     * messageRes must be a string resource id; toMessage throws when the id does not resolve.
     */
    public MessageException(int messageRes) {
        this.messageRes = messageRes;
    }

    public String toMessage(Context context) {
        return context.getString(messageRes);
    }

    /**
     * What an error dialog shows of any error: the app's own text, or else the error's message.
     */
    public static String textOf(Context context, Exception e) {
        // For any other exception the result is getMessage, which may be null.
        return e instanceof MessageException ? ((MessageException) e).toMessage(context) : e.getMessage();
    }
}
