package questioncommon

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The question mode's navigation arguments (the form's action dialogActionSwitchDialogModeToQuestion gives the
 * page's path): [type] is the page it asks, [title] the screen's title.
 */
data class DialogQuestionModeFragmentArgs(val dialogPath: String, val title: String) : NavArgs {
    val type: String get() = dialogPath

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            DialogQuestionModeFragmentArgs(bundle.getString("dialogPath").orEmpty(), bundle.getString("title").orEmpty())
    }
}
