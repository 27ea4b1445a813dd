/*
 * State of the eID main screen: the hint and status texts it shows, and its localized strings.
 */
package com.ixrevan.sns.internal.features.presentation.preview.ekyc.eid.main

import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import kotlinx.coroutines.flow.MutableStateFlow

internal class EidMainPresenter(private val commonRepository: CommonRepository) {
    val hintStateOf = MutableStateFlow<String?>(null)

    val statusStateOf = MutableStateFlow<String?>(null)

    fun getString(key: String): String? = commonRepository.getStrings()[key]
}
