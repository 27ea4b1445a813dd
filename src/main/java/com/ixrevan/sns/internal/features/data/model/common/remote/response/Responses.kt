/*
 * Typed replies of the applicant endpoints, and the mapping of the proof-of-address settings.
 */
package com.ixrevan.sns.internal.features.data.model.common.remote.response

data class EkycResponse(val status: String? = null, val confirmationId: String? = null)

data class EkycSkipResponse(val ok: Int? = null)

data class IdentifierConfirmationResponse(val verificationId: String? = null)

data class PoaStepSettingsResponse(val id: String? = null, val documentTypes: List<String>? = null)

data class QuestionnaireResponse(val id: String? = null, val answers: Map<String, String>? = null)

data class VideoIdentApplyResponse(val id: String? = null)

data class PoaStepSettings(val id: String, val documentTypes: List<String>)

object ResponseMapper {
    // A reply without an id is an error; a missing type list means none.
    fun map(response: PoaStepSettingsResponse): PoaStepSettings {
        val id = response.id ?: throw IllegalStateException("PoA step settings without id")
        return PoaStepSettings(id, response.documentTypes.orEmpty())
    }
}
