/*
 * The applicant server calls, and their implementation over Retrofit. submitMrtdData sends chip
 * data (pages, document details or read errors) to the NFC endpoint; uploadBytes sends raw bytes
 * as the applicant's location info.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.google.gson.Gson
import com.google.gson.JsonParser
import com.ixrevan.sns.internal.features.data.model.common.DocumentType
import com.ixrevan.sns.internal.features.data.model.common.IdentitySide
import com.ixrevan.sns.internal.features.data.model.common.remote.ApiResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.AvailableLanguages
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycConfirmRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycSubmitRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.IdDocUploadResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.NfcDataRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSkipResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.PoaStepSettingsResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsRequest
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsResponse
import java.io.File
import java.io.InputStream
import java.util.Base64
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async
import okhttp3.MediaType
import okhttp3.MultipartBody
import okhttp3.RequestBody
import retrofit2.HttpException
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * submitMrtdData takes pages, countryCode, documentType and errors as nullable values, so this one
 * method serves every NFC submission and the caller picks which to fill.
 */
internal interface ApplicantRepository {
    /**
     * When externalScope is not null the upload runs as an async in that scope and this call
     * awaits it.
     */
    suspend fun uploadIdDocument(applicantId: String, metadata: String, file: File, idDocSetType: String, side: IdentitySide, headers: Map<String, String>, documentType: DocumentType, externalScope: CoroutineScope?): IdDocUploadResponse
    suspend fun uploadIdDocument(applicantId: String, metadata: String, stream: InputStream, idDocSetType: String, side: IdentitySide, headers: Map<String, String>, documentType: DocumentType): IdDocUploadResponse
    suspend fun applyVideoIdent(): VideoIdentApplyResponse
    suspend fun confirmVideoIdent(): ApiResponse
    suspend fun getVideoIdentLanguages(): AvailableLanguages
    suspend fun getQuestionnaire(questionnaireId: String): QuestionnaireResponse
    suspend fun skipEkyc(applicantId: String): EkycSkipResponse
    suspend fun deleteSdkResource(resourceId: Int)
    /**
     * Null arguments stay null in the request body; nothing here checks that only one alternative
     * is filled.
     */
    suspend fun submitMrtdData(applicantId: String, metadata: String, idDocSetType: String, pages: List<File>?, countryCode: String?, documentType: String?, errors: List<String>?): ApiResponse
    suspend fun submitAgreementList(agreements: List<ApplicantAgreementsRequest>): List<ApplicantAgreementsResponse>
    suspend fun uploadBytes(applicantId: String, bytes: ByteArray): ApiResponse
    suspend fun skipLocation(): ApiResponse
    suspend fun submitEkyc(applicantId: String, idDocSetType: String, request: EkycSubmitRequest): EkycResponse
    suspend fun confirmEkyc(applicantId: String, confirmationId: String, request: EkycConfirmRequest): EkycResponse
    suspend fun getPoaStepSettings(poaStepSettingId: String): PoaStepSettingsResponse
}

/**
 * Uses two Retrofit services: api for the JSON calls and resourceApi for document uploads and
 * resource deletion; gson only reshapes the location reply.
 */
internal class ApplicantRepositoryImpl(
    private val api: ApplicantApi,
    private val resourceApi: ApplicantResourceApi,
    private val gson: Gson = Gson(),
) : ApplicantRepository {

    companion object {
        /**
         * Content type of the raw bodies: document file or stream content and the location bytes.
         */
        private val OCTET_STREAM = MediaType.parse("application/octet-stream")
        /**
         * Content type of the metadata part that goes with each document upload.
         */
        private val JSON = MediaType.parse("application/json")

        // baseUrl is the server root, ending in "/"
        fun retrofit(baseUrl: String): Retrofit =
            Retrofit.Builder().baseUrl(baseUrl).addConverterFactory(GsonConverterFactory.create()).build()

        /**
         * Both services come from one Retrofit instance, so they share the base URL and the Gson
         * converter; gson stays the default Gson().
         */
        fun create(baseUrl: String): ApplicantRepositoryImpl {
            val retrofit = retrofit(baseUrl)
            return ApplicantRepositoryImpl(retrofit.create(ApplicantApi::class.java), retrofit.create(ApplicantResourceApi::class.java))
        }
    }

    override suspend fun uploadIdDocument(applicantId: String, metadata: String, file: File, idDocSetType: String, side: IdentitySide, headers: Map<String, String>, documentType: DocumentType, externalScope: CoroutineScope?): IdDocUploadResponse {
        // The multipart part is called content and keeps the file's own name; OkHttp reads the
        // file only when the request body is written.
        val part = MultipartBody.Part.createFormData("content", file.name, RequestBody.create(OCTET_STREAM, file))
        // With an external scope the upload runs there, so it is not cancelled with the caller.
        return externalScope?.async { upload(applicantId, part, metadata, headers, idDocSetType) }?.await()
            ?: upload(applicantId, part, metadata, headers, idDocSetType)
    }

    /**
     * Stream variant: it has no external scope, so the upload always runs in the caller's
     * coroutine.
     */
    override suspend fun uploadIdDocument(applicantId: String, metadata: String, stream: InputStream, idDocSetType: String, side: IdentitySide, headers: Map<String, String>, documentType: DocumentType): IdDocUploadResponse {
        // The whole stream is read into a byte array first; use closes the stream even when
        // reading throws.
        val bytes = stream.use { it.readBytes() }
        // The part's filename joins the enum names, e.g. PASSPORT and FRONT_SIDE give
        // PASSPORT_FRONT_SIDE.
        val part = MultipartBody.Part.createFormData("content", "${documentType}_$side", RequestBody.create(OCTET_STREAM, bytes))
        return upload(applicantId, part, metadata, headers, idDocSetType)
    }

    /**
     * Shared by both overloads: sends the content part, the metadata as a JSON part, the extra
     * headers and the set type.
     */
    private suspend fun upload(applicantId: String, part: MultipartBody.Part, metadata: String, headers: Map<String, String>, idDocSetType: String): IdDocUploadResponse {
        // metadata goes out as the given string without parsing, unlike submitMrtdData, which
        // parses it into a JsonElement first.
        val response = resourceApi.uploadIdDocument(applicantId, part, RequestBody.create(JSON, metadata), headers, idDocSetType)
        // A non-2xx reply has no body, so it throws here too.
        return response.body() ?: throw HttpException(response)
    }

    /**
     * This call and the ones below hand the reply of the api service back unchanged, with no
     * mapping.
     */
    override suspend fun applyVideoIdent() = api.applyVideoIdent()

    override suspend fun confirmVideoIdent() = api.confirmVideoIdent()

    override suspend fun getVideoIdentLanguages() = api.getVideoIdentLanguages()

    override suspend fun getQuestionnaire(questionnaireId: String) = api.getQuestionnaire(questionnaireId)

    override suspend fun skipEkyc(applicantId: String) = api.skipEkyc(applicantId)

    /**
     * Deletion goes through resourceApi, the same service that takes the document uploads.
     */
    override suspend fun deleteSdkResource(resourceId: Int) = resourceApi.deleteSdkResource(resourceId)

    override suspend fun submitMrtdData(applicantId: String, metadata: String, idDocSetType: String, pages: List<File>?, countryCode: String?, documentType: String?, errors: List<String>?): ApiResponse {
        // Each page file is read whole and Base64-encoded, e.g. a 3-byte file becomes 4
        // characters; null pages stay null rather than becoming an empty list.
        val encodedPages = pages?.map { Base64.getEncoder().encodeToString(it.readBytes()) }
        // Metadata that is not valid JSON makes parseString throw here, before any request is
        // sent.
        return api.submitNfcData(NfcDataRequest(applicantId, JsonParser.parseString(metadata), idDocSetType, encodedPages, countryCode, documentType, errors))
    }

    /**
     * The agreements are sent one at a time in list order; if one call throws, the later ones are
     * not sent and no list is returned.
     */
    override suspend fun submitAgreementList(agreements: List<ApplicantAgreementsRequest>) = agreements.map { api.submitAgreements(it) }

    override suspend fun uploadBytes(applicantId: String, bytes: ByteArray): ApiResponse {
        // The location bytes go out as one octet-stream body under the applicant id.
        val reply = api.submitLocation(applicantId, RequestBody.create(OCTET_STREAM, bytes))
        // The reply is written to a JSON tree and read back as ApiResponse, so only the fields
        // named ok and description carry over.
        return gson.fromJson(gson.toJsonTree(reply), ApiResponse::class.java)
    }

    override suspend fun skipLocation() = api.skipLocation()

    override suspend fun submitEkyc(applicantId: String, idDocSetType: String, request: EkycSubmitRequest) = api.submitEkyc(applicantId, idDocSetType, request)

    override suspend fun confirmEkyc(applicantId: String, confirmationId: String, request: EkycConfirmRequest) = api.confirmEkyc(applicantId, confirmationId, request)

    /**
     * Returns the raw reply; ResponseMapper.map turns it into PoaStepSettings and throws when the
     * id is missing.
     */
    override suspend fun getPoaStepSettings(poaStepSettingId: String) = api.getPoaStepSettings(poaStepSettingId)
}
