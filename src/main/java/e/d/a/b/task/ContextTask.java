/*
 * Base for the API classes. It runs work on a fresh background thread that holds the Context only
 * weakly, and it declares the callback interfaces and the error factory that subclasses use.
 */
package e.d.a.b.task;

import android.content.Context;
import android.os.Process;

import app.resident.core.error.ApiRequest;
import app.resident.core.error.StringRequest;

import java.lang.ref.WeakReference;

public class ContextTask {

    /**
     * Runs the callback on a new background-priority thread. The context may be collected before
     * then, so run can receive null.
     */
    protected void runInBackground(Context context, ContextCallback callback) {
        new Thread(new WeakContextRunnable(context) {
            @Override
            public void run() {
                Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
                // The reference is read once at start. A null result means the context was already
                // gone, and each callback has to report that itself.
                Context context = contextRef.get();
                callback.run(context);
            }
        }).start();
    }

    /**
     * Builds the error passed to ErrorCallback from the server message; the result is a
     * StringRequest holding that text.
     */
    public ApiRequest createRequest(Integer integer, String message) {
        return new StringRequest(message);
    }

    protected abstract static class WeakContextRunnable implements Runnable {

        protected WeakReference<Context> contextRef;

        protected WeakContextRunnable(Context context) {
            // The weak reference lets the Context be collected while the thread waits or runs,
            // instead of the thread keeping it alive.
            contextRef = new WeakReference<>(context);
        }
    }

    public interface ErrorCallback {
        void onError(Exception error);
    }

    public interface SuccessCallback<T> {
        void onSuccess(T result);
    }

    public interface ContextCallback {
        void run(Context context);
    }
}
