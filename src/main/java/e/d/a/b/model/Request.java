/*
 * Abstract request exposing a name and a no-argument OnDone completion callback.
 */
package e.d.a.b.model;

public abstract class Request {

    public abstract OnDone getCallback();

    public abstract String getName();

    public interface OnDone {
        void onDone();
    }
}
