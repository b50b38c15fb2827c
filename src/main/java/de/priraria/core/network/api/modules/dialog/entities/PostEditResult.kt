package de.priraria.core.network.api.modules.dialog.entities

/**
 * Undo stays hidden unless withoutUndo is sent as false. Title and both button texts lack
 * defaults, so every constructor call must pass them, even as null.
 */
data class PostEditResult
        (
        /**
         * Dialog message
         */
        val message: PostEditMessage? = null,

        /**
         * Describes if there is no possibility for an undo operation.
         *
         * True: No possibility for an undo operation making the undo button disappear from dialog client
         * False: Display undo-button
         */
        val withoutUndo: Boolean = true,

        /**
         * String containing control to set focus on.
         */
        val control: String? = null,

        /**
         * (optional) title for first line of dialog
         */
        val title: String?,

        /**
         * (optional) title for 1st button in dialog client
         */
        val buttonText1: String?,

        /**
         * (optional) title for 2nd button in dialog client
         */
        val buttonText2: String?
)
