/*
 * Describes one combo box entry: a value plus optional display text.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import kotlin.jvm.Transient

/**
 * The visible field is transient, so JVM serializers skip it, but it still counts in the data
 * class equals.
 */
data class ComboBoxChoiceModel(val value: Any?, var text: String? = null, @Transient val visible: Boolean = true)
