// Stands in for androidx.lifecycle ViewModel and its viewModelScope (on Dispatchers.Default: no Main dispatcher on the JVM).
package androidx.lifecycle

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel

open class ViewModel {
    internal val scope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

    protected open fun onCleared() {
    }

    fun clear() {
        scope.cancel()
        onCleared()
    }
}

val ViewModel.viewModelScope: CoroutineScope
    get() = scope
