/*
 * Strings the server sent for the current flow; they override the session's common strings.
 */
package com.ixrevan.sns.internal.features.data.repository.dynamic

class DynamicRepository(private val strings: Map<String, String> = emptyMap()) {
    fun getStrings(): Map<String, String> = strings
}
