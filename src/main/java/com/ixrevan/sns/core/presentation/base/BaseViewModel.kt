/*
 * Base of the SDK's screen view models. The screen state is the flow createState returns, built on
 * first read of state from the strings of both repositories (dynamic ones win). Errors and the
 * final result are published as state flows for the host screen.
 */
package com.ixrevan.sns.core.presentation.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.internal.core.common.ResultStatus
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch

abstract class BaseViewModel<S : BaseViewModel.ViewState, A : BaseViewModel.ViewAction>(
    private val commonRepository: CommonRepository,
    private val dynamicRepository: DynamicRepository,
) : ViewModel() {

    abstract class ViewState {
        abstract class Content : ViewState()
    }

    interface ViewAction

    class Params(val strings: Strings?)

    class Strings(private val values: Map<String, String>) {
        fun getString(key: String): String? = values[key]
    }

    data class Error(val throwable: Throwable, val type: String)

    // Lazy, so createState runs after the subclass has set up its fields.
    val state: Flow<S> by lazy { createState(Params(strings())) }

    val error = MutableStateFlow<Error?>(null)

    val result = MutableStateFlow<ResultStatus?>(null)

    abstract fun createState(params: Params): Flow<S>

    abstract fun handleAction(action: A)

    fun throwError(throwable: Throwable, type: String) {
        error.value = Error(throwable, type)
    }

    fun finish(status: ResultStatus, delay: Long = 0) {
        viewModelScope.launch {
            kotlinx.coroutines.delay(delay)
            result.value = status
        }
    }

    fun getString(key: String): String? = strings().getString(key)

    private fun strings() = Strings(commonRepository.getStrings() + dynamicRepository.getStrings())
}
