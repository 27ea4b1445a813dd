/*
 * Runs NfcScanHintUpdater against an EidMainPresenter backed by two localized strings. With true,
 * it sets the scanning hint and keeps the current status. With false, it sets the searching hint
 * and clears the status.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main

import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import kotlinx.coroutines.runBlocking
import org.junit.Assert.*
import org.junit.Test

class NfcScanHintUpdaterTest {
    @Test
    fun scanningAndSearchingHints() = runBlocking {
        val presenter = EidMainPresenter(CommonRepository(mapOf(
            "sns_eid_nfcScan_hint_scanning" to "Hold still", "sns_eid_nfcScan_hint_searching" to "Searching")))
        presenter.statusStateOf.value = "Chip found"
        NfcScanHintUpdater(true, presenter)(this)
        assertEquals("Hold still", presenter.hintStateOf.value)
        assertEquals("Chip found", presenter.statusStateOf.value)
        NfcScanHintUpdater(false, presenter)(this)
        assertEquals("Searching", presenter.hintStateOf.value)
        assertNull(presenter.statusStateOf.value)
    }
}
