/*
 * Stand-in for Sentry's BuildInfoProvider (shrunk T_2).
 */
package io.sentry.android.core

class T_2
