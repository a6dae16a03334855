/*
 * A Robolectric shadow of Instrumentation that sends the multi-screen start, made on behalf of a
 * user, into execStartActivities. Each intent of the array is then recorded as a single start is,
 * which AppHost.started and follow read.
 */
package com.melrerex.residentapp;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowInstrumentation;

/**
 * The host's record of started screens, completed: a back stack started at once (the app's
 * TaskStackBuilder calls) is recorded screen by screen, as single starts are.
 */
@Implements(Instrumentation.class)
public class HostInstrumentation extends ShadowInstrumentation {

    @Implementation
    protected int execStartActivitiesAsUser(Context who, IBinder contextThread, IBinder token, Activity target,
                                            Intent[] intents, Bundle options, int userId) {
        // The userId is ignored, and 0 is returned whatever the starts did.
        execStartActivities(who, contextThread, token, target, intents, options);
        return 0;
    }
}
