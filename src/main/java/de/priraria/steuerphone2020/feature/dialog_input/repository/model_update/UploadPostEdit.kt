/*
 * Groups a control, an undo flag, a dialog path and a three-valued user answer; only control is
 * immutable.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_update

data class UploadPostEdit(
    val control: String,
    var withoutUndo: Boolean,
    var dialogPath: String,
    var userAnswer: UserAnswer
) {
    enum class UserAnswer {
        YES,
        NO,
        DEFAULT
    }
}
