/*
 * Bodies sent to and received from the applicant endpoints.
 */
package com.ixrevan.sns.internal.features.data.model.common.remote

import com.google.gson.JsonElement

data class ApiResponse(val ok: Int? = null, val description: String? = null)

data class ApplicantDataForm(val fields: Map<String, String> = emptyMap())

data class ApplicantDataResponse(val id: String? = null, val fields: Map<String, String>? = null)

data class AvailableLanguages(val languages: List<String> = emptyList())

data class EkycConfirmRequest(val code: String? = null)

data class EkycSubmitRequest(val country: String? = null, val fields: Map<String, String> = emptyMap())

data class GpsAddressRequest(val latitude: Double = 0.0, val longitude: Double = 0.0)

data class IdentifierRequestCode(val identifier: String? = null)

/**
 * One submission of chip (MRTD) data: exactly one of pages, countryCode with documentType, or
 * errors is filled. pages hold the Base64 of the read files.
 */
data class NfcDataRequest(
    val applicantId: String? = null,
    val metadata: JsonElement? = null,
    val idDocSetType: String? = null,
    val pages: List<String>? = null,
    val countryCode: String? = null,
    val documentType: String? = null,
    val errors: List<String>? = null,
)

data class IdDocUploadResponse(val idDocType: String? = null, val country: String? = null, val errors: List<String>? = null)

data class ActionResourceResponse(val id: Int? = null)
