/*
 * One combo box option. Its visible field is marked JVM-transient, so serializers that honour that
 * modifier skip it.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view.control.model

data class ComboBoxChoiceModel(
    val value: Any?,
    var text: String? = null,
    @Transient val visible: Boolean = true,
)
