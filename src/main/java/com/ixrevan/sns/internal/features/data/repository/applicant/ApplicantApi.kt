/*
 * Declares the Retrofit endpoints the applicant flow calls: applicant and applicant-action data,
 * questionnaires, agreements, identifier confirmation, e-sign, eKYC, NFC, location,
 * proof-of-address step settings and video ident. Each method is a suspend call that returns the
 * converted body directly rather than a retrofit2.Response, so a non-2xx reply reaches the caller
 * as an HttpException. Many operations exist twice, once under the applicant paths and once under
 * the applicant-action paths, and callers must pick the variant that matches their flow.
 * Identifier confirmation takes two calls: a request, then a verify that takes a verificationId
 * and a code.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.QuestionnaireRequest
import com.ixrevan.sns.internal.features.data.model.common.ApplicantActionsRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.ApiResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.ApplicantDataForm
import com.ixrevan.sns.internal.features.data.model.common.remote.ApplicantDataResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.AvailableLanguages
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycConfirmRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.EkycSubmitRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.GpsAddressRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.IdentifierRequestCode
import com.ixrevan.sns.internal.features.data.model.common.remote.NfcDataRequest
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.EkycSkipResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.IdentifierConfirmationResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.PoaStepSettingsResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.QuestionnaireResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.response.VideoIdentApplyResponse
import com.ixrevan.sns.internal.features.data.model.esign.ESignConfirmRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignProvideDataRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignRequest
import com.ixrevan.sns.internal.features.data.model.esign.ESignSubmissionResponse
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsRequest
import com.ixrevan.sns.internal.features.data.repository.applicant.data.ApplicantAgreementsResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

interface ApplicantApi {

    @GET("/resources/sdk/applicant/applicantData")
    suspend fun getApplicantData(): ApplicantDataResponse

    /**
     * Retrofit URL-encodes questionnaireId into the literal "-;id=" segment. Reserved characters
     * in the id are escaped rather than splitting the path.
     */
    @GET("/resources/questionnaires/-;id={questionnaireId}/one")
    suspend fun getQuestionnaire(@Path("questionnaireId") questionnaireId: String): QuestionnaireResponse

    @POST("/resources/sdk/applicant/questionnaires")
    suspend fun submitQuestionnaire(@Body data: QuestionnaireRequest): QuestionnaireResponse

    /**
     * This is a PATCH on applicantActions. It is answered with the same QuestionnaireResponse type
     * that questionnaire submission returns.
     */
    @PATCH("/resources/applicantActions")
    suspend fun submitApplicantActions(@Body data: ApplicantActionsRequest): QuestionnaireResponse

    /**
     * The reply is typed Any, so callers get no typed fields and the shape of the body is left to
     * the converter.
     */
    @PUT("/resources/sdk/applicant/proofOfResidence/gps/address")
    suspend fun submitGpsAddress(@Body data: GpsAddressRequest): Any

    /**
     * This pairs with getApplicantData and has the same response type, but reads through the
     * applicantAction path. updateApplicantActionData mirrors updateApplicantData in the same way.
     */
    @GET("/resources/sdk/applicantAction/applicantData")
    suspend fun getApplicantActionData(): ApplicantDataResponse

    @PUT("/resources/sdk/applicantAction/applicantData")
    suspend fun updateApplicantActionData(@Body applicantDataForm: ApplicantDataForm): ApiResponse

    @POST("/resources/sdk/applicant/nfc")
    suspend fun submitNfcData(@Body data: NfcDataRequest): ApiResponse

    /**
     * This path has no leading slash, so Retrofit resolves it against the base URL's path.
     * Slash-prefixed paths resolve against the host root, and the two agree only when the base URL
     * has no path.
     */
    @POST("resources/sdk/applicant/agreement")
    suspend fun submitAgreements(@Body agreements: ApplicantAgreementsRequest): ApplicantAgreementsResponse

    @POST("resources/applicantActions/{actionId}/identifierConfirmation/-/request")
    suspend fun requestIdentifierConfirmation(@Path("actionId") actionId: String, @Body requestCode: IdentifierRequestCode): IdentifierConfirmationResponse

    @POST("/resources/applicants/{applicantId}/esign/confirm")
    suspend fun confirmESign(@Path("applicantId") applicantId: String, @Body request: ESignConfirmRequest): ESignSubmissionResponse

    @POST("/resources/applicants/{applicantId}/esign/request")
    suspend fun requestESign(@Path("applicantId") applicantId: String, @Body request: ESignRequest): ESignSubmissionResponse

    @POST("/resources/applicants/{applicantId}/esign/provideData")
    suspend fun provideESignData(@Path("applicantId") applicantId: String, @Body request: ESignProvideDataRequest): ESignSubmissionResponse

    @POST("resources/applicantActions/{actionId}/agreements")
    suspend fun submitActionAgreements(@Path("actionId") actionId: String, @Body agreements: ApplicantAgreementsRequest): ApplicantAgreementsResponse
    @POST("resources/applicants/{applicantId}/ekyc/confirm/{confirmationId}")
    suspend fun confirmEkyc(
        @Path("applicantId") applicantId: String,
        @Path("confirmationId") confirmationId: String,
        @Body data: EkycConfirmRequest
    ): EkycResponse

    /**
     * idDocSetType is non-null here, so it is always sent as a query parameter, unlike the
     * nullable one on the upload calls.
     */
    @POST("resources/applicants/{applicantId}/ekyc/submit")
    suspend fun submitEkyc(
        @Path("applicantId") applicantId: String,
        @Query("idDocSetType") idDocSetType: String,
        @Body data: EkycSubmitRequest
    ): EkycResponse

    /**
     * The code travels in the query string, and this call has no body at all.
     */
    @POST("resources/applicants/{applicantId}/identifierConfirmation/{verificationId}/verify")
    suspend fun verifyIdentifierConfirmation(@Path("applicantId") applicantId: String, @Path("verificationId") verificationId: String, @Query("code") code: String): IdentifierConfirmationResponse

    @GET("/resources/sdk/poaStepSettings/{poaStepSettingId}")
    suspend fun getPoaStepSettings(
        @Path("poaStepSettingId") poaStepSettingId: String
    ): PoaStepSettingsResponse

    /**
     * The reply is a raw Map of String to Any, so callers must look up and cast the fields
     * themselves.
     */
    @POST("/resources/applicants/{applicantId}/info/location")
    suspend fun submitLocation(
        @Path("applicantId") applicantId: String,
        @Body data: RequestBody,
    ): Map<String, Any>


    /**
     * Unlike skipEkyc, which names an applicant in its path, this call carries no id, no body and
     * no query.
     */
    @POST("/resources/applicants/info/location/skip")
    suspend fun skipLocation(): ApiResponse

    @POST("resources/applicants/{applicantId}/ekyc/skip")
    suspend fun skipEkyc(@Path("applicantId") applicantId: String): EkycSkipResponse

    @POST("/resources/sdk/videoIdent/apply")
    suspend fun applyVideoIdent(): VideoIdentApplyResponse

    @POST("/resources/applicants/{applicantId}/esign/init")
    suspend fun initESign(@Path("applicantId") applicantId: String): ESignSubmissionResponse

    @POST("/resources/sdk/videoIdent/confirm")
    suspend fun confirmVideoIdent(): ApiResponse

    /**
     * setPendingStatus and setActionPendingStatus differ only in scope. The first targets an
     * applicant by id, and the second uses the sdk applicantAction path with no id.
     */
    @POST("/resources/applicants/{applicantId}/status/pending")
    suspend fun setPendingStatus(@Path("applicantId") applicantId: String): ApiResponse

    @POST("/resources/sdk/applicantAction/status/pending")
    suspend fun setActionPendingStatus(): ApiResponse

    /**
     * This uses PATCH on the collection path with a RequestBody body and returns only an ApiResponse, so
     * this method hands back no created applicant.
     */
    @PATCH("resources/applicants")
    suspend fun createApplicant(@Body applicantAndLanguage: RequestBody): ApiResponse

    @PUT("/resources/sdk/applicant/applicantData")
    suspend fun updateApplicantData(@Body applicantDataForm: ApplicantDataForm): ApiResponse

    /**
     * It has the same shape as requestIdentifierConfirmation, but is scoped by applicant id
     * instead of action id.
     */
    @POST("resources/applicants/{applicantId}/identifierConfirmation/-/request")
    suspend fun requestApplicantIdentifierConfirmation(@Path("applicantId") applicantId: String, @Body data: IdentifierRequestCode): IdentifierConfirmationResponse

    @POST("resources/applicantActions/{actionId}/identifierConfirmation/{verificationId}/verify")
    suspend fun verifyActionIdentifierConfirmation(@Path("actionId") actionId: String, @Path("verificationId") verificationId: String, @Query("code") code: String): IdentifierConfirmationResponse

    @GET("resources/sdk/videoIdent/availableLanguages")
    suspend fun getVideoIdentLanguages(): AvailableLanguages

}
