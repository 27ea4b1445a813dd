/*
 * Stand-in for Firebase Messaging's RequestDeduplicator (shrunk name j): b maps a pending
 * request's key to its task.
 */
package com.google.firebase.messaging;

import maps.KeyedMap;

public class j {
    public final KeyedMap b = new KeyedMap();
}
