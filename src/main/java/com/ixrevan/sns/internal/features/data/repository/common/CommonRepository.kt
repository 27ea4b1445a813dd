/*
 * The localized strings loaded for the SDK session.
 */
package com.ixrevan.sns.internal.features.data.repository.common

class CommonRepository(private val strings: Map<String, String>) {
    fun getStrings(): Map<String, String> = strings
}
