/*
 * Runs an exit survey screen. createState reads option names from the provider, turns them into a
 * single form built from localized strings in optionsState, and returns actionsState, which starts
 * as Showing. Checkbox changes arrive through onValueChanged, which updates the saved selection
 * and turns the button on or off in the current Showing state. The form reads each option's
 * checked state back through fieldValues, so selectedOptions drives both the checkboxes and the
 * button. Continue switches to Success and finishes after a delay, while Skip finishes at once.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import com.ixrevan.sns.core.presentation.base.BaseViewModel
import com.ixrevan.sns.internal.core.common.ResultStatus
import com.ixrevan.sns.internal.core.presentation.form.FieldValueProvider
import com.ixrevan.sns.internal.core.presentation.form.FormViewModel
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.core.presentation.screen.base.SavedStateDelegate
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.ExitSurveyOptionsProvider
import com.ixrevan.sns.internal.log.LoggerProvider
import com.ixrevan.sns.internal.log.logTag
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.emptyFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

internal class ExitSurveyViewModel(
    savedStateHandle: SavedStateHandle,
    commonRepository: CommonRepository,
    dynamicRepository: DynamicRepository,
    private val optionsProvider: ExitSurveyOptionsProvider,
) : BaseViewModel<ExitSurveyViewModel.State, ExitSurveyViewModel.Action>(
    commonRepository,
    dynamicRepository
), FormViewModel {

    private companion object {

        private const val KEY_OPTIONS = "KEY_OPTIONS"
    }

    /**
     * The screen stays Idle until createState runs, is Showing while options are chosen, and
     * becomes Success after Continue.
     */
    sealed class State : BaseViewModel.ViewState.Content() {

        object Idle : State()

        data class Showing(
            val continueText: String?,
            val skipText: String?,
            val buttonEnabled: Boolean,
        ) : State()

        data class Success(
            val successText: String?,
            val selectedOptions: Set<String>
        ) : State()
    }

    sealed interface Action : BaseViewModel.ViewAction {
        object Continue : Action
        object Skip : Action
    }

    // Persisted in the saved state so the selection survives process recreation
    private val selectedOptions: MutableSet<String> by SavedStateDelegate(savedStateHandle, KEY_OPTIONS, mutableSetOf())

    override val fieldValues = object : FieldValueProvider {
        // Returns "true" or "false" by whether the option value is selected; fieldId is ignored,
        // so the lookup goes by the option value alone.
        override fun getValue(fieldId: String, value: String): String {
            return selectedOptions.contains(value).toString()
        }
    }

    /**
     * Holds no form until createState replaces it with a state holding one form item.
     */
    override val optionsState = MutableStateFlow(
        FormViewModel.FormState(0, emptyList(), null, FormViewModel.Config())
    )

    /**
     * This flow is returned from createState as the screen state; onValueChanged only rewrites it
     * while it holds Showing, so toggles after Success leave Success in place.
     */
    private val actionsState = MutableStateFlow<State>(State.Idle)

    /**
     * Keeps the Continue coroutine so a repeated tap cancels the earlier run before launching a
     * new one.
     */
    private var pendingJob: Job? = null

    /**
     * Only fields with an id count. A null value returns with no change, a value parsing as true
     * adds the id, and any other text removes it. For example, checking "price" with nothing
     * selected turns buttonEnabled from false to true.
     */
    override fun onValueChanged(item: FormItem, value: String?) {
        item.field.id?.let { option ->
            val toggle = value?.toBoolean() ?: return
            if (toggle) {
                selectedOptions.add(option)
            } else {
                selectedOptions.remove(option)
            }

            (actionsState.value as? State.Showing)?.copy(
                buttonEnabled = selectedOptions.isNotEmpty()
            )?.let { showing ->
                LoggerProvider.v("ExitSurvey", "Updated selected options: ${selectedOptions.joinToString()}")
                actionsState.update { showing }
            }
        }
    }

    override fun createState(params: BaseViewModel.Params): Flow<State> {
        val options = optionsProvider.getOptions()
        // With no options, the error goes through throwError and an empty flow is returned, so no
        // state is ever emitted.
        if (options.isEmpty()) {
            val exception = IllegalArgumentException("Exit Survey is enabled but doesn't have any options.")
            LoggerProvider.e(logTag(this), exception.message ?: "", exception)
            throwError(exception, "TYPE_UNKNOWN")
            return emptyFlow()
        }
        LoggerProvider.v("ExitSurvey", "Loaded options: ${options.joinToString()}")

        optionsState.update {
            FormViewModel.FormState(
                0,
                listOf(
                    optionsProvider.buildForm(
                        title = params.strings?.getString("sns_exit_survey_title"),
                        options = options.mapNotNull { optionName ->
                            params.strings?.getString("sns_exit_survey_option_${optionName}")?.let { optionName to it }
                        }
                    )
                ),
                null,
                FormViewModel.Config()
            )
        }

        actionsState.update {
            LoggerProvider.v("ExitSurvey", "Initial state, selected options: ${selectedOptions.joinToString()}")
            // buttonEnabled follows any selection restored from saved state, so after recreation
            // with options already chosen the button starts enabled.
            State.Showing(
                continueText = params.strings?.getString("sns_exit_survey_action_continue"),
                skipText = params.strings?.getString("sns_exit_survey_action_skip"),
                buttonEnabled = selectedOptions.isNotEmpty(),
            )
        }

        return actionsState
    }

    override fun handleAction(action: Action) {
        when (action) {
            Action.Continue -> onContinueClicked()
            Action.Skip -> onSkipClicked()
        }
    }

    fun onSkipClicked() {
        LoggerProvider.v("ExitSurvey", "Clicked skip…")
        // Skip finishes right away with Completed and carries no selection.
        finish(ResultStatus.Completed())
    }

    fun onContinueClicked() {
        LoggerProvider.v("ExitSurvey", "Clicked continue, selected options: ${selectedOptions.joinToString()}")
        pendingJob?.cancel()
        pendingJob = viewModelScope.launch {
            actionsState.update {
                // Success carries the thanks text and the current selection.
                State.Success(getString("sns_exit_survey_thanks"), selectedOptions)
            }
            // The 2000 ms delay keeps the thanks message on screen before the flow finishes.
            finish(ResultStatus.Completed(), delay = TimeUnit.SECONDS.toMillis(2))
        }
    }
}
