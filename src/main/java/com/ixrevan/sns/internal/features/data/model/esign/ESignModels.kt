/*
 * Bodies of the e-sign endpoints.
 */
package com.ixrevan.sns.internal.features.data.model.esign

/**
 * code defaults to null, so an empty confirm body can be built.
 */
data class ESignConfirmRequest(val code: String? = null)

data class ESignRequest(val phone: String? = null)

/**
 * fields defaults to an empty map rather than null.
 */
data class ESignProvideDataRequest(val fields: Map<String, String> = emptyMap())

data class ESignSubmissionResponse(val status: String? = null)
