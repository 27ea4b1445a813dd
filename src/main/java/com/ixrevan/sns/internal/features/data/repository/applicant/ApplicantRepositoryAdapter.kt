/*
 * Implements ApplicantDataSource by forwarding every call to an ApplicantRepository and adapting
 * argument shapes where the two interfaces differ. Most overrides pass their arguments straight
 * through and return the repository's result, so errors propagate unchanged. The File upload names
 * its arguments and sets externalScope to null, while the stream upload passes its arguments by
 * position. Three different data-source calls, for an MRTD error, document pages and document
 * metadata, all funnel into the one repository.submitMrtdData. Each fills different ones of its
 * last four arguments and leaves the others null.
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
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.ResponseMapper
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsRequest
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsResponse
import java.io.File
import java.io.InputStream

/**
 * The repository is a JvmField, so Java code reads it as a plain field and can reach the
 * repository directly, past this adapter.
 */
internal class ApplicantRepositoryAdapter(
    @JvmField val repository: ApplicantRepository
) : ApplicantDataSource {

    override suspend fun uploadIdDocumentFile(
        applicantId: String,
        metadata: String,
        file: File,
        idDocSetType: String,
        side: IdentitySide,
        headers: Map<String, String>,
        documentType: DocumentType,
    ): IdDocUploadResponse {
        // Named arguments keep the String parameters applicantId, metadata and idDocSetType bound
        // correctly even if the repository's parameter order changes.
        return repository.uploadIdDocument(
            applicantId = applicantId,
            metadata = metadata,
            file = file,
            idDocSetType = idDocSetType,
            side = side,
            headers = headers,
            documentType = documentType,
            externalScope = null,
        )
    }

    /**
     * Like most overrides below, this forwards with no mapping, so the result and any exception
     * are the repository's own.
     */
    override suspend fun applyVideoIdent(): VideoIdentApplyResponse {
        return repository.applyVideoIdent()
    }

    override suspend fun confirmVideoIdent(): ApiResponse {
        return repository.confirmVideoIdent()
    }

    override suspend fun getVideoIdentLanguages(): AvailableLanguages {
        return repository.getVideoIdentLanguages()
    }

    override suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse {
        return repository.getQuestionnaire(questionnaireId)
    }

    override suspend fun uploadIdDocumentStream(
        applicantId: String,
        metadata: String,
        stream: InputStream,
        idDocSetType: String,
        side: IdentitySide,
        headers: Map<String, String>,
        documentType: DocumentType,
    ): IdDocUploadResponse {
        // This call is positional. If the stream overload reorders applicantId, metadata or
        // idDocSetType, which are all Strings, it still compiles but sends the wrong values.
        return repository.uploadIdDocument(applicantId, metadata, stream, idDocSetType, side, headers, documentType)
    }

    override suspend fun skipEkyc(applicantId: String): EkycSkipResponse {
        return repository.skipEkyc(applicantId)
    }

    /**
     * This returns nothing, and whatever the repository throws for a failed delete reaches the
     * caller unchanged.
     */
    override suspend fun deleteSdkResource(resourceId: Int) {
        repository.deleteSdkResource(resourceId)
    }

    override suspend fun submitMrtdData(
        applicantId: String,
        metadata: String,
        idDocSetType: String,
        error: MRTDError
    ): ApiResponse {
        // Of the four trailing arguments, only the last is set, to a list of error.value alone.
        // The pages, country code and document type slots filled by the two methods below stay
        // null.
        return repository.submitMrtdData(
            applicantId,
            metadata,
            idDocSetType,
            null,
            null,
            null,
            listOf(error.value),
        )
    }

    override suspend fun uploadDocumentPages(
        applicantId: String,
        metadata: String,
        idDocSetType: String,
        pages: List<File>
    ): ApiResponse {
        // Only the fourth argument carries data. With two page files, the call becomes
        // (applicantId, metadata, idDocSetType, [page1, page2], null, null, null).
        return repository.submitMrtdData(
            applicantId,
            metadata,
            idDocSetType,
            pages,
            null,
            null,
            null,
        )
    }

    override suspend fun submitDocumentMetadata(
        applicantId: String,
        metadata: String,
        idDocSetType: String,
        countryCode: String,
        documentType: String
    ): ApiResponse {
        // countryCode and documentType sit in the fifth and sixth slots and are both Strings.
        // Swapping them here would compile and send each value in the other's place.
        return repository.submitMrtdData(
            applicantId,
            metadata,
            idDocSetType,
            null,
            countryCode,
            documentType,
            null,
        )
    }

    override suspend fun submitAgreementList(agreements: List<ApplicantAgreementsRequest>): List<ApplicantAgreementsResponse> {
        return repository.submitAgreementList(agreements)
    }

    override suspend fun uploadBytes(applicantId: String, bytes: ByteArray): ApiResponse {
        return repository.uploadBytes(applicantId, bytes)
    }

    override suspend fun skipLocation(): ApiResponse {
        return repository.skipLocation()
    }

    override suspend fun submitEkyc(
        applicantId: String,
        idDocSetType: String,
        request: EkycSubmitRequest
    ): EkycResponse {
        return repository.submitEkyc(applicantId, idDocSetType, request)
    }

    override suspend fun confirmEkyc(
        applicantId: String,
        confirmationId: String,
        request: EkycConfirmRequest
    ): EkycResponse {
        return repository.confirmEkyc(applicantId, confirmationId, request)
    }

    /**
     * The return type is inferred from ResponseMapper.map, so it changes with that function and
     * must keep matching the type ApplicantDataSource declares.
     */
    override suspend fun getPoaStepSettings(poaStepSettingId: String) =
        ResponseMapper.map(repository.getPoaStepSettings(poaStepSettingId))
}
