/*
 * One agreement the applicant accepted, and the server's record of it.
 */
package com.ixrevan.sns.internal.features.data.repository.applicant.data

data class ApplicantAgreementsRequest(val type: String? = null, val accepted: Boolean = false)

data class ApplicantAgreementsResponse(val id: String? = null, val type: String? = null, val accepted: Boolean = false)
