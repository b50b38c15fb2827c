/*
 * Holds a fixed control name plus a mutable undo flag, dialog path and three-valued answer.
 */
package de.priraria.core.network.api.modules.dialog.entities

data class UploadPostEditRequestBody(
        val control: String,
        var withoutUndo: Boolean,
        var dialogPath: String,
        var userAnswer: UserAnswer
)

{
        enum class UserAnswer { YES, NO, DEFAULT }
}
