/*
 * Stand-in for Firebase's TransportRegistrar: each builds a transport factory for the "cct"
 * backend on the container's Context (a, b: legacy endpoint; c: current endpoint).
 */
package com.google.firebase.datatransport;

import android.content.Context;

import A1.d_2;

public final class TransportRegistrar {
    public static Object a(d_2 container) {
        return new Factory(container.get(Context.class), "cct", true);
    }

    public static Object b(d_2 container) {
        return new Factory(container.get(Context.class), "cct", true);
    }

    public static Object c(d_2 container) {
        return new Factory(container.get(Context.class), "cct", false);
    }

    public static final class Factory {
        public final Context context;
        public final String backend;
        public final boolean legacy;

        Factory(Context context, String backend, boolean legacy) {
            this.context = context.getApplicationContext();
            this.backend = backend;
            this.legacy = legacy;
        }
    }
}
