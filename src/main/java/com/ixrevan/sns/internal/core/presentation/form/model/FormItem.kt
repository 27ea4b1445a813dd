/*
 * One form element: a field with its label, and the items it groups (e.g. the checkboxes of a
 * section). A field without an id is a container only.
 */
package com.ixrevan.sns.internal.core.presentation.form.model

data class FormItem(val field: Field, val label: String? = null, val items: List<FormItem> = emptyList()) {
    data class Field(val id: String?)
}
