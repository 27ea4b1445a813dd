/*
 * Request bodies and value types shared by the applicant calls.
 */
package com.ixrevan.sns.internal.features.data.model.common

data class QuestionnaireRequest(val id: String? = null, val answers: Map<String, String> = emptyMap())

data class ApplicantActionsRequest(val actionId: String? = null, val answers: Map<String, String> = emptyMap())

enum class DocumentType { PASSPORT, ID_CARD, DRIVERS, RESIDENCE_PERMIT, SELFIE }

enum class IdentitySide { FRONT_SIDE, BACK_SIDE }

/**
 * Why reading a travel document's chip failed; value is the code sent to the server.
 */
enum class MRTDError(val value: String) {
    NFC_DISABLED("nfcDisabled"),
    CHIP_NOT_FOUND("chipNotFound"),
    READ_FAILED("readFailed"),
}

/**
 * eKycConfig maps a country code to the e-KYC sources configured for it.
 */
data class AppConfig(val eKycConfig: Map<String, List<String>>? = null)
