/*
 * The applicant calls the identity-check screens make.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.MRTDError
import com.ixrevan.sns.internal.features.data.model.common.remote.ApiResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.AvailableLanguages
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycConfirmRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycSubmitRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.IdDocUploadResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSkipResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.PoaStepSettings
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsRequest
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsResponse
import java.io.File
import java.io.InputStream

/**
 * Suspend versions of the applicant calls in typed form: one MRTDError per failure where
 * ApplicantRepository takes a list of error strings, and mapped PoaStepSettings where the
 * repository returns the raw reply.
 */
internal interface ApplicantDataSource {
    /**
     * Document upload from a File; the stream variant below takes the same metadata, set type,
     * side, headers and document type.
     */
    suspend fun uploadIdDocumentFile(applicantId: String, metadata: String, file: File, idDocSetType: String, side: IdentitySide, headers: Map<String, String>, documentType: DocumentType): IdDocUploadResponse
    suspend fun applyVideoIdent(): VideoIdentApplyResponse
    suspend fun confirmVideoIdent(): ApiResponse
    suspend fun getVideoIdentLanguages(): AvailableLanguages
    suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse
    /**
     * In ApplicantRepositoryImpl the stream variant reads the whole stream into memory and names
     * the part after documentType and side.
     */
    suspend fun uploadIdDocumentStream(applicantId: String, metadata: String, stream: InputStream, idDocSetType: String, side: IdentitySide, headers: Map<String, String>, documentType: DocumentType): IdDocUploadResponse
    suspend fun skipEkyc(applicantId: String): EkycSkipResponse
    suspend fun deleteSdkResource(resourceId: Int)
    /**
     * Reports one chip-read failure; the server gets MRTDError.value, e.g. READ_FAILED sends
     * "readFailed".
     */
    suspend fun submitMrtdData(applicantId: String, metadata: String, idDocSetType: String, error: MRTDError): ApiResponse
    /**
     * This and submitDocumentMetadata cover the other two NfcDataRequest alternatives, chip pages
     * or country with document type, so each call fills exactly one of them.
     */
    suspend fun uploadDocumentPages(applicantId: String, metadata: String, idDocSetType: String, pages: List<File>): ApiResponse
    suspend fun submitDocumentMetadata(applicantId: String, metadata: String, idDocSetType: String, countryCode: String, documentType: String): ApiResponse
    /**
     * One response per agreement, in list order; ApplicantRepositoryImpl sends each agreement as
     * its own request.
     */
    suspend fun submitAgreementList(agreements: List<ApplicantAgreementsRequest>): List<ApplicantAgreementsResponse>
    suspend fun uploadBytes(applicantId: String, bytes: ByteArray): ApiResponse
    suspend fun skipLocation(): ApiResponse
    suspend fun submitEkyc(applicantId: String, idDocSetType: String, request: EkycSubmitRequest): EkycResponse
    suspend fun confirmEkyc(applicantId: String, confirmationId: String, request: EkycConfirmRequest): EkycResponse
    /**
     * ResponseMapper.map builds this result: a reply without an id throws IllegalStateException,
     * and a missing type list becomes empty.
     */
    suspend fun getPoaStepSettings(poaStepSettingId: String): PoaStepSettings
}
