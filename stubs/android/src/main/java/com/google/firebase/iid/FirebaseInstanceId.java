// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): the real library needs
// Google Play services and Firebase servers, which are not available in a form that runs here.
// The id and token are made on the device once and kept in a private SharedPreferences file of
// this stand-in, so they stay the same across runs of the app.
package com.google.firebase.iid;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "stand_in.firebase_instance_id";
    private static final String KEY_ID = "id";
    private static final String KEY_TOKEN = "token";

    private static final FirebaseInstanceId INSTANCE = new FirebaseInstanceId();

    private FirebaseInstanceId() {
    }

    /** The instance for the running application. */
    public static FirebaseInstanceId getInstance() {
        return INSTANCE;
    }

    /** A completed task holding this install's id and token. */
    public Task<InstanceIdResult> getInstanceId() {
        return Tasks.forResult(load());
    }

    private synchronized InstanceIdResult load() {
        // The Application is looked up on each call (not kept), so a new Application, e.g. in a
        // new test, is always the one whose preferences are used.
        SharedPreferences prefs = currentApplication().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        String id = prefs.getString(KEY_ID, null);
        String token = prefs.getString(KEY_TOKEN, null);
        if (id == null || token == null) {
            id = UUID.randomUUID().toString().replace("-", "");
            token = id + ":" + UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString(KEY_ID, id).putString(KEY_TOKEN, token).commit();
        }
        return new Result(id, token);
    }

    // The real library is started with the app by a content provider; this stand-in has no
    // provider, so it asks the framework for the running Application.
    private static Context currentApplication() {
        try {
            Object app = Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            if (app instanceof Application) {
                return (Application) app;
            }
        } catch (Exception ignored) {
            // handled below
        }
        throw new IllegalStateException("FirebaseInstanceId: no running Application");
    }

    private static final class Result implements InstanceIdResult {
        private final String id;
        private final String token;

        Result(String id, String token) {
            this.id = id;
            this.token = token;
        }

        @Override
        public String getId() {
            return id;
        }

        @Override
        public String getToken() {
            return token;
        }
    }
}
