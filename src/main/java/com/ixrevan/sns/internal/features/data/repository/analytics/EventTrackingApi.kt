/*
 * Declares one Retrofit suspend endpoint that POSTs a RequestBody body of tracking events, sending the
 * session id as the X-Session-Id header.
 */
package com.ixrevan.sns.internal.features.data.repository.analytics

import com.ixrevan.sns.internal.features.data.model.common.remote.ApiResponse
import okhttp3.RequestBody
import retrofit2.http.Body
import retrofit2.http.Header
import retrofit2.http.POST

interface EventTrackingApi {
    @POST("/resources/tracking/trackEventsComp")
    suspend fun trackEvents(@Header("X-Session-Id") sessionId: String, @Body encryptedEventsList: RequestBody): ApiResponse
}
