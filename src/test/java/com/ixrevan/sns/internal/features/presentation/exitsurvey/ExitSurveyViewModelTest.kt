/*
 * Drives ExitSurveyViewModel with in-memory string repositories and an options provider. The tests
 * read its state flow, the single-form options state, field values, the error and the result. An
 * option without a localized label is left out of the form, and the button is enabled while any
 * option is checked. Continue shows a success state and completes after a delay, Skip completes at
 * once, and an empty option list gives an error and no state. Selections are kept in a shared
 * SavedStateHandle, so a second view model built on it restores them.
 */
package com.ixrevan.sns.internal.features.presentation.exitsurvey

import androidx.lifecycle.SavedStateHandle
import com.ixrevan.sns.internal.core.common.ResultStatus
import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import com.ixrevan.sns.internal.features.data.repository.common.CommonRepository
import com.ixrevan.sns.internal.features.data.repository.dynamic.DynamicRepository
import com.ixrevan.sns.internal.features.domain.ExitSurveyOptionsProvider
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyViewModel.Action
import com.ixrevan.sns.internal.features.presentation.exitsurvey.ExitSurveyViewModel.State
import kotlinx.coroutines.flow.*
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class ExitSurveyViewModelTest {
    /**
     * Every view model a test builds shares this handle, which is how the restore test sees the
     * first model's choices.
     */
    private val handle = SavedStateHandle()
    private val strings = mapOf(
        "sns_exit_survey_title" to "Why leave?",
        "sns_exit_survey_option_price" to "Too expensive",
        "sns_exit_survey_option_slow" to "Too slow",
        "sns_exit_survey_action_continue" to "Continue",
        "sns_exit_survey_action_skip" to "Skip",
    )

    // "other" has no localized label; the thanks text comes from the dynamic strings
    private fun viewModel(options: List<String> = listOf("price", "slow", "other")) = ExitSurveyViewModel(
        handle, CommonRepository(strings), DynamicRepository(mapOf("sns_exit_survey_thanks" to "Thanks")),
        ExitSurveyOptionsProvider(options),
    )

    /**
     * Blocks until the state flow emits and returns that first value.
     */
    private fun ExitSurveyViewModel.current() = runBlocking { state.first() }

    private fun ExitSurveyViewModel.enabled() = (current() as State.Showing).buttonEnabled

    /**
     * Finds an option inside the one form by its field id, and throws if there is none.
     */
    private fun ExitSurveyViewModel.option(name: String) = optionsState.value.items.single().items.first { it.field.id == name }

    @Test
    fun createStateBuildsOneFormAndShowsButtonOff() {
        val vm = viewModel()
        // The button stays off until something is checked.
        assertEquals(State.Showing("Continue", "Skip", false), vm.current())
        val form = vm.optionsState.value.items.single()
        assertEquals("Why leave?", form.label)
        assertEquals(listOf(FormItem(FormItem.Field("price"), "Too expensive"), FormItem(FormItem.Field("slow"), "Too slow")), form.items)
    }

    @Test
    fun checkingTurnsButtonOnAndUncheckingLastTurnsItOff() {
        val vm = viewModel()
        vm.current()
        // a null value and the section (no id) change nothing
        vm.onValueChanged(vm.option("price"), null)
        // The form section has no field id, so passing it records no value.
        vm.onValueChanged(vm.optionsState.value.items.single(), "true")
        assertFalse(vm.enabled())
        vm.onValueChanged(vm.option("price"), "true")
        assertTrue(vm.enabled())
        // Values are stored under the key "any" as the raw strings passed in.
        assertEquals("true", vm.fieldValues.getValue("any", "price"))
        vm.onValueChanged(vm.option("slow"), "true")
        vm.onValueChanged(vm.option("price"), "false")
        // The button stays on because slow is still checked after price is cleared.
        assertTrue(vm.enabled())
        vm.onValueChanged(vm.option("slow"), "false")
        assertFalse(vm.enabled())
        assertEquals("false", vm.fieldValues.getValue("any", "price"))
    }

    @Test
    fun continueShowsSuccessThenFinishesAfterTwoSeconds() = runBlocking {
        val vm = viewModel()
        vm.current()
        vm.onValueChanged(vm.option("price"), "true")
        val start = System.nanoTime()
        vm.handleAction(Action.Continue)
        // Success carries the dynamic thanks text and the ids of the checked options.
        assertEquals(State.Success("Thanks", setOf("price")), withTimeout(1000) { vm.state.first { it is State.Success } })
        // The result stays null while Success is shown and arrives only after the delay.
        assertNull(vm.result.value)
        val status = withTimeout(5000) { vm.result.filterNotNull().first() }
        assertTrue(status is ResultStatus.Completed)
        // At least two seconds pass between Continue and the result.
        assertTrue(System.nanoTime() - start >= 2_000_000_000L)
        // toggles after Success leave it in place
        vm.onValueChanged(vm.option("slow"), "true")
        assertTrue(vm.current() is State.Success)
    }

    @Test
    fun skipFinishesAtOnce() = runBlocking {
        val vm = viewModel()
        vm.handleAction(Action.Skip)
        assertTrue(withTimeout(500) { vm.result.filterNotNull().first() } is ResultStatus.Completed)
    }

    @Test
    fun noOptionsRaisesErrorAndEmitsNothing() = runBlocking {
        val vm = viewModel(emptyList())
        // toList returns, which means the state flow finished without emitting anything.
        assertEquals(emptyList<State>(), vm.state.toList())
        // The empty option list surfaces as an IllegalArgumentException with type TYPE_UNKNOWN.
        assertEquals("TYPE_UNKNOWN", vm.error.value!!.type)
        assertTrue(vm.error.value!!.throwable is IllegalArgumentException)
        assertTrue(vm.optionsState.value.items.isEmpty())
    }

    @Test
    fun selectionSurvivesThroughSavedState() {
        val first = viewModel()
        first.current()
        first.onValueChanged(first.option("slow"), "true")
        // Same handle, so the new model picks up the saved slow selection and enables the button.
        val restored = viewModel()
        assertTrue(restored.enabled())
        assertEquals("true", restored.fieldValues.getValue("any", "slow"))
    }
}
