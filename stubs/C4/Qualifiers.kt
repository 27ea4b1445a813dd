/*
 * Stand-ins for Firebase's four executor qualifier annotations (Background, Blocking, Lightweight,
 * UiThread) under their shrunk names C4.a_2 .. C4.d_2.
 */
package C4

annotation class a_2

annotation class b_2

annotation class c_2

annotation class d_2
