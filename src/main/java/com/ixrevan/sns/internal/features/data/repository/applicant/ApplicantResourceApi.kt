/*
 * Retrofit endpoints for applicant resource files: multipart uploads that pair a MultipartBody.Part part with a
 * RequestBody "metadata" part, deletes by integer id, and a fetch of one applicant resource. The upload
 * and fetch calls return retrofit2.Response, so callers read the HTTP status themselves. The
 * deletes return Unit, so a non-2xx reply is thrown as an exception instead.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant

import com.ixrevan.sns.internal.features.data.model.common.remote.ActionResourceResponse
import com.ixrevan.sns.internal.features.data.model.common.remote.IdDocUploadResponse
import okhttp3.RequestBody
import okhttp3.ResponseBody
import okhttp3.MultipartBody
import retrofit2.Response
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.HeaderMap
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Path
import retrofit2.http.Query

internal interface ApplicantResourceApi {
    @DELETE("/resources/sdk/applicant/resources/{imageId}")
    suspend fun deleteSdkResource(@Path("imageId") imageId: Int)

    /**
     * When idDocSetType is null, Retrofit leaves the query parameter out. The header map is added
     * to this request only.
     */
    @Multipart
    @POST("/resources/applicants/{applicantId}/info/idDoc")
    suspend fun uploadIdDocument(
        @Path("applicantId") applicantId: String,
        @Part image: MultipartBody.Part,
        @Part("metadata") meta: RequestBody,
        @HeaderMap headers: Map<String, String>,
        @Query("idDocSetType") idDocSetType: String?
    ): Response<IdDocUploadResponse>

    @Multipart
    @POST("/resources/sdk/applicantAction/resources")
    suspend fun uploadActionResource(
        @Part image: MultipartBody.Part,
        @Part("metadata") meta: RequestBody,
        @HeaderMap headers: Map<String, String>,
        @Query("idDocSetType") idDocSetType: String?,
    ): Response<ActionResourceResponse>

    @DELETE("/resources/sdk/applicantAction/resources/{resourceId}")
    suspend fun deleteActionResource(@Path("resourceId") resourceId: Int)

    @GET("/resources/applicants/{applicantId}/resources/{imageId}")
    suspend fun getApplicantResource(
        @Path("applicantId") applicantId: String,
        @Path("imageId") imageId: Int,
    ): Response<ResponseBody>

}
