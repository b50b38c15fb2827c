package guidenav

import android.os.Bundle
import androidx.navigation.NavArgs

/**
 * The guide's navigation arguments (the form's action dialogActionSwitchDialogModeToGuide gives them): [state] is
 * the path of the page the guide starts at, [title] the screen's title.
 */
data class GuideViewModel(val state: String, private val title: String) : NavArgs {
    fun title(): String = title

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle) =
            GuideViewModel(bundle.getString("dialogPath").orEmpty(), bundle.getString("title").orEmpty())
    }
}
