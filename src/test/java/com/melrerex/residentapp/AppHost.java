/*
 * Starts a PortalServer on a free local port with DEFAULT_DATA, unless resident.server is already
 * set, and publishes its address in that property, which replaces the scheme and host of the app's
 * URLs. The constructor then drops the cached request queue and Retrofit client and clears stored
 * records and static flags, so each test begins from the same process state. Activities are built
 * through Robolectric. waitFor and settle pump the main looper between short real sleeps, so
 * replies that background threads post there get delivered. stop() undoes only what this host
 * started.
 */
package com.melrerex.residentapp;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.melrerex.landmark.R;
import com.melrerex.residentapp.Activity.Dashboard.DashboardActivity;
import com.melrerex.residentapp.Activity.Login.LoginActivity;
import com.melrerex.residentapp.Services.Api.RetrofitProvider;
import com.melrerex.residentapp.Services.Network.RequestManager;
import com.melrerex.residentapp.Services.PushNotificationService;

import app.common.core.data.model.realm.License;
import app.common.core.util.RetryCounter;
import app.realm.BooleanLog;
import app.realm.Branch;
import app.realm.Membership;
import app.realm.Resident;
import io.realm.Realm;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import portal.PortalServer;

import com.sun.net.httpserver.HttpServer;

/**
 * The app's host for tests and runs: the stand-in server on a free port of this machine with the
 * app pointed at it, activities started as Android would, and time let run.
 */
public class AppHost {
    /**
     * Null when resident.server was already set before construction; stop() then neither stops a
     * server nor clears that property.
     */
    public final PortalServer server;
    /** A server that answers every request alike, while the app is pointed at it. */
    private HttpServer answering;

    /**
     * Starts the stand-in with its sample data, unless resident.server already names a server.
     */
    public AppHost() throws IOException {
        // An address set beforehand wins, so a run can target another backend; the host then
        // starts no server of its own.
        if (System.getProperty("resident.server") != null) {
            server = null;
        } else {
            // Port 0 lets the system pick a free port; address() gives the URL that is published
            // just below.
            server = new PortalServer(0, PortalServer.DEFAULT_DATA);
            server.start();
            System.setProperty("resident.server", server.address());
        }
        // Runs after the property is set, so whatever request client is built later is made once
        // the address is known.
        forgetRequestQueue();
        reset();
    }

    /**
     * Forgets what an earlier test left in the process: the stored records, the session and the
     * dashboard's state.
     */
    public static void reset() {
        // Try-with-resources closes the instance; the four deletes run together inside one
        // transaction.
        try (Realm realm = Realm.getDefaultInstance()) {
            realm.executeTransaction(r -> {
                r.delete(Branch.class);
                r.delete(Resident.class);
                r.delete(Membership.class);
                r.delete(License.class);
            });
        }
        // These statics live as long as the JVM, which Robolectric tests share; left alone, a test
        // would see a flag, count or id from the one before.
        BooleanLog.clear();
        RetryCounter.setCount(0);
        PushNotificationService.hasUnreadNotification = false;
        // Goes through reflection so that fields this package cannot see can be set too;
        // notificationCount is assigned directly below.
        setStatic(DashboardActivity.class, "latestVersion", "--");
        setStatic(DashboardActivity.class, "lastAnnouncementId", null);
        DashboardActivity.notificationCount = 0;
    }

    /**
     * A missing field, or one that cannot be set, becomes an IllegalStateException, so the test
     * fails at once instead of running on stale state.
     */
    private static void setStatic(Class<?> type, String name, Object value) {
        try {
            Field field = type.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, value);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Signs in through the sign-in screen as a resident would, and waits for the answer.
     */
    public LoginActivity signIn(String username, String password) {
        // start() has already resumed the activity, so its views exist before any text is typed.
        LoginActivity login = start(LoginActivity.class);
        ((EditText) login.findViewById(R.id.edtUsername)).setText(username);
        ((EditText) login.findViewById(R.id.edtPassword)).setText(password);
        // performClick runs the button's listener right away on this thread; any request it sends
        // replies later, hence the wait.
        login.findViewById(R.id.btnLogin).performClick();
        // Stops waiting once the screen finishes (it moved on) or shows MESSAGE_DIALOG. After ten
        // seconds it returns anyway with neither, so callers must check which one happened.
        waitFor(() -> login.isFinishing() || dialogMessage(login) != null);
        return login;
    }

    /** The text of the message dialog the activity shows; null for none. */
    public static String dialogMessage(FragmentActivity activity) {
        // DialogFragment.show only commits a transaction; without running pending ones,
        // findFragmentByTag could miss a dialog that was just shown.
        activity.getSupportFragmentManager().executePendingTransactions();
        Fragment dialog = activity.getSupportFragmentManager().findFragmentByTag("MESSAGE_DIALOG");
        // Also null when the tagged fragment is not a DialogFragment or has not created its Dialog
        // yet.
        if (!(dialog instanceof DialogFragment) || ((DialogFragment) dialog).getDialog() == null) {
            return null;
        }
        TextView message = ((DialogFragment) dialog).getDialog().findViewById(android.R.id.message);
        // android.R.id.message is the message view of an AlertDialog; a custom dialog without that
        // id gives null.
        return message == null ? null : message.getText().toString();
    }

    /**
     * Points the app at a server of this machine that answers every request with this body, as a
     * backend whose reply the app does not expect; stop() points it back.
     */
    public void answerEveryRequestWith(String body) throws IOException {
        // Bound to loopback only; port 0 picks a free port, and a backlog of 0 takes the system
        // default.
        answering = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // The same body for every path and method, with status 200; nothing of the request is
        // read.
        answering.createContext("/", exchange -> {
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        answering.start();
        // Overwrites whatever address resident.server held, the constructor's included.
        System.setProperty("resident.server", "http://127.0.0.1:" + answering.getAddress().getPort());
    }

    /**
     * Stops the answering server at once (delay 0). The property is cleared only when this host
     * started the PortalServer.
     */
    public void stop() {
        if (answering != null) {
            answering.stop(0);
        }
        if (server != null) {
            server.stop();
            System.clearProperty("resident.server");
        }
    }

    /**
     * The request queue and the Retrofit client belong to the application and the server they
     * were made for; each test has its own.
     */
    public static void forgetRequestQueue() {
        // Both fields are static, so without this a test would reuse the queue and client that an
        // earlier test built for its own application and server.
        try {
            Field instance = RequestManager.class.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        setStatic(RetrofitProvider.class, "client", null);
    }

    public <T extends Activity> T start(Class<T> type) {
        // An explicit intent naming the class, with the application as its context.
        return start(type, new Intent(RuntimeEnvironment.getApplication(), type));
    }

    public <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() runs create, start, postCreate, resume and visible, so the returned activity is
        // laid out and on screen.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        return controller.get();
    }

    /**
     * Runs the main thread's work, and waits for the app's background work and requests, until
     * the condition holds (at most ten seconds).
     */
    public static boolean waitFor(BooleanSupplier condition) {
        // 1000 rounds of at least 10 ms give the ten-second ceiling; the time spent idling adds to
        // it. The condition is checked only after the looper has idled.
        for (int i = 0; i < 1000; i++) {
            ShadowLooper.idleMainLooper();
            if (condition.getAsBoolean()) {
                return true;
            }
            try {
                // A real sleep, so Volley's threads and local servers get to run and post their
                // replies to the main looper.
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Keeps the interrupt flag for the caller and gives up with false.
                Thread.currentThread().interrupt();
                return false;
            }
        }
        return false;
    }

    /** Lets the screen's requests come back: idles until nothing new arrives for a while. */
    public static void settle() {
        // Ends after 30 quiet rounds in a row (at least 300 ms) or 1000 rounds in all. For
        // example, work found in round 5 resets quiet, so rounds 6 to 35 must all find nothing.
        for (int quiet = 0, i = 0; quiet < 30 && i < 1000; i++) {
            // Read before idling, so busy tells whether this round found queued work.
            boolean busy = !ShadowLooper.shadowMainLooper().isIdle();
            ShadowLooper.idleMainLooper();
            quiet = busy ? 0 : quiet + 1;
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
                return;
            }
        }
    }

    /** The view of a list's row at the position, as the list lays it out. */
    public static View row(Activity activity, int list, int position) {
        // Only a row that is laid out has a holder; for any other position
        // findViewHolderForAdapterPosition gives null and this throws NullPointerException.
        return ((RecyclerView) activity.findViewById(list)).findViewHolderForAdapterPosition(position).itemView;
    }

    /** The text a view under the root shows. */
    public static String text(View root, int id) {
        // Throws ClassCastException if the view is not a TextView, and NullPointerException if no
        // view under the root has the id.
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** Installs an app whose activity answers the action on the scheme, such as a maps app for geo. */
    public static void install(ComponentName app, String action, String scheme) throws PackageManager.NameNotFoundException {
        // Implicit starts only resolve to filters with CATEGORY_DEFAULT, so without it the app's
        // intent would find no activity.
        IntentFilter filter = new IntentFilter(action);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme(scheme);
        // The activity must be known before a filter can be added to it; if it is already present,
        // this call leaves it as it is.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(app);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(app, filter);
    }

    /** The intents the activity has started since last asked, in order. */
    public static List<Intent> started(Activity from) {
        List<Intent> intents = new ArrayList<>();
        // Each call consumes the most recent intent, so inserting at 0 turns the newest-first
        // drain into start order. The intents are used up, so the next call sees only later
        // starts.
        for (Intent next = shadowOf(from).getNextStartedActivity(); next != null; next = shadowOf(from).getNextStartedActivity()) {
            intents.add(0, next);
        }
        return intents;
    }

    /**
     * The screen that the given one opened last, started as Android would; null for none.
     */
    public Activity follow(Activity from) {
        List<Intent> intents = started(from);
        if (intents.isEmpty()) {
            return null;
        }
        // The newest start is taken; older intents drained along with it are dropped. For a back
        // stack that HostInstrumentation recorded, this is its top screen.
        Intent next = intents.get(intents.size() - 1);
        try {
            // Needs an explicit component: an implicit intent has no component, and getClassName
            // then throws NullPointerException.
            @SuppressWarnings("unchecked")
            Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
            // Started with the same intent, so its extras reach the new activity.
            return start(type, next);
        } catch (ClassNotFoundException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A PNG of the activity's window, as the screen shows it. */
    public static File screenshot(Activity activity, String name) throws IOException {
        View root = activity.getWindow().getDecorView();
        // Uses the laid-out size; a window with zero width or height makes createBitmap throw
        // IllegalArgumentException.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // A path relative to the working directory; the same name overwrites the earlier picture.
        File file = new File("target/screens", name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }
}
