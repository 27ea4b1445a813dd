/*
 * Checks that EkycSourceResolver.createSources returns a Result. On success it holds the countries
 * whose source list in the eKYC config is non-empty, with the caller's names. On failure its
 * message names what is missing: the app config, the eKYC config, the countries, or any configured
 * source.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc

import com.ixrevan.sns.internal.features.data.model.common.AppConfig
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowLog

@RunWith(RobolectricTestRunner::class)
class EkycSourceResolverTest {
    private val resolver = EkycSourceResolver()

    /**
     * Unwraps the failure message. The !! makes the test throw if the call succeeds instead.
     */
    private fun failure(countries: Map<String, String>?, config: AppConfig?) =
        resolver.createSources(countries, config).exceptionOrNull()!!.message

    @Test
    fun keepsConfiguredKnownCountries() {
        val sources = resolver.createSources(mapOf("DE" to "Germany"), AppConfig(mapOf("DE" to listOf("x"))))
        assertEquals(mapOf("DE" to "Germany"), sources.getOrThrow())
    }

    @Test
    fun failuresCarryTheirMessages() {
        val config = AppConfig(mapOf("DE" to listOf("x")))
        assertEquals("E-KYC init failed: no AppConfig", failure(mapOf("DE" to "Germany"), null))
        assertEquals("E-KYC init failed: no eKycConfig", failure(mapOf("DE" to "Germany"), AppConfig()))
        assertEquals("E-KYC init failed: no countries", failure(emptyMap(), config))
        // A null country map fails the same way as an empty one.
        assertEquals("E-KYC init failed: no countries", failure(null, config))
        // The country exists but has no config entry, so nothing is left.
        assertEquals("E-KYC init failed: no sources configured", failure(mapOf("FR" to "France"), config))
    }

    @Test
    fun emptySourceListIsLoggedAndSkipped() {
        val config = AppConfig(mapOf("DE" to emptyList(), "AT" to listOf("x")))
        // DE's empty list drops it and AT is kept.
        assertEquals(mapOf("AT" to "Austria"), resolver.createSources(mapOf("DE" to "Germany", "AT" to "Austria"), config).getOrThrow())
        // The skip is logged exactly once under this tag.
        assertEquals("KIBANA: Sources for DE are empty", ShadowLog.getLogsForTag("EkycLogTags.sources").single().msg)
    }
}
