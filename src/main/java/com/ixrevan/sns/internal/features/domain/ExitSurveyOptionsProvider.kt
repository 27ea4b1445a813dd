/*
 * The exit survey's configured option names, and the checkbox form built from them.
 */
package com.ixrevan.sns.internal.features.domain

import com.ixrevan.sns.internal.core.presentation.form.model.FormItem

class ExitSurveyOptionsProvider(private val options: List<String>) {
    fun getOptions(): List<String> = options

    // One section titled title, with a checkbox per (name, label); the checkbox's field id is the name.
    fun buildForm(title: String?, options: List<Pair<String, String>>): FormItem =
        FormItem(FormItem.Field(null), title, options.map { (name, label) -> FormItem(FormItem.Field(name), label) })
}
