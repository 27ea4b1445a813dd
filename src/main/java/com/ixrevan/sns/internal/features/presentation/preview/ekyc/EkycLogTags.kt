/*
 * Log tags of the e-KYC screens.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc

internal enum class EkycLogTags { sources }
