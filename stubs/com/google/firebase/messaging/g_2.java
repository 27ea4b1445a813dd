/*
 * Stand-in for Firebase Messaging's EnhancedIntentService (shrunk name g_2): a finishes the task
 * started for an intent.
 */
package com.google.firebase.messaging;

import android.content.Intent;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class g_2 {
    public final List<Intent> finished = new CopyOnWriteArrayList<>();

    public void a(Intent intent) {
        finished.add(intent);
    }
}
