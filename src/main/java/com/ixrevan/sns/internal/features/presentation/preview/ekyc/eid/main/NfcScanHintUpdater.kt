/*
 * Writes a localized NFC-scan hint into the presenter's hint state, choosing the scanning or
 * searching text by a flag.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main

import kotlinx.coroutines.CoroutineScope

/**
 * The flag is fixed at construction, so every call on one instance takes the same branch.
 */
internal class NfcScanHintUpdater(
    private val scanning: Boolean,
    private val presenter: EidMainPresenter,
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        if (scanning) {
            presenter.hintStateOf.value = presenter.getString("sns_eid_nfcScan_hint_scanning")
        } else {
            presenter.hintStateOf.value = presenter.getString("sns_eid_nfcScan_hint_searching")
            // While still searching for a chip, no status is shown.
            presenter.statusStateOf.value = null
        }
    }
}
