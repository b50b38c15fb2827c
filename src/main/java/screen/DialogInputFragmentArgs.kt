package screen

import android.os.Bundle
import androidx.navigation.NavArgs
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

/**
 * The arguments of the form screen: the page to open ([dialogPath], its title under the key "dialogTitle" that the
 * directions write), where it was opened from, the screen's switches and
 * its [action] (the main graph's default, "new").
 */
data class DialogInputFragmentArgs(
    val dialogPath: String? = null,
    val title: String? = null,
    val comingFrom: ComingFrom = ComingFrom.NONE,
    val isTaxReturn: Boolean = false,
    val isNextButtonEnabled: Boolean = true,
    val showSecondaryLink: Boolean = false,
    val componentId: String? = null,
    val componentScope: String? = null,
    val action: String = "new",
) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): DialogInputFragmentArgs = DialogInputFragmentArgs(
            dialogPath = bundle.getString("dialogPath"),
            title = bundle.getString("dialogTitle"),
            comingFrom = bundle.getSerializable("comingFrom") as? ComingFrom ?: ComingFrom.NONE,
            isTaxReturn = bundle.getBoolean("isTaxReturn"),
            isNextButtonEnabled = bundle.getBoolean("isNextButtonEnabled", true),
            showSecondaryLink = bundle.getBoolean("showSecondaryLink"),
            componentId = bundle.getString("componentId"),
            componentScope = bundle.getString("componentScope"),
            action = bundle.getString("action", "new"),
        )
    }
}

/** The arguments as the form screen reads them back ([DialogInputFragmentArgs.fromBundle]). */
fun DialogInputFragmentArgs.toBundle(): Bundle = Bundle().apply {
    putString("dialogPath", dialogPath)
    putString("dialogTitle", title)
    putSerializable("comingFrom", comingFrom)
    putBoolean("isTaxReturn", isTaxReturn)
    putBoolean("isNextButtonEnabled", isNextButtonEnabled)
    putBoolean("showSecondaryLink", showSecondaryLink)
    putString("componentId", componentId)
    putString("componentScope", componentScope)
    putString("action", action)
}
