/*
 * A view model that shows a form: the form state, the values of its fields and their changes.
 */
package com.ixrevan.sns.internal.core.presentation.form

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem
import kotlinx.coroutines.flow.StateFlow

interface FormViewModel {
    val fieldValues: FieldValueProvider

    val optionsState: StateFlow<FormState>

    fun onValueChanged(item: FormItem, value: String?)

    data class FormState(val page: Int, val items: List<FormItem>, val error: String?, val config: Config)

    class Config
}

interface FieldValueProvider {
    fun getValue(fieldId: String, value: String): String
}
