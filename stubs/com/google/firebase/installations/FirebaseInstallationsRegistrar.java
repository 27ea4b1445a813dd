/*
 * Stand-in for Firebase's FirebaseInstallationsRegistrar: a builds the installations instance
 * for the container's Context with a new installation id.
 */
package com.google.firebase.installations;

import android.content.Context;

import java.util.UUID;

import A1.d_2;

public final class FirebaseInstallationsRegistrar {
    public static Object a(d_2 container) {
        return new Installations(container.get(Context.class));
    }

    public static final class Installations {
        public final Context context;
        public final String id = UUID.randomUUID().toString();

        Installations(Context context) {
            this.context = context.getApplicationContext();
        }
    }
}
