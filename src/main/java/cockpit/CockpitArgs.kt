package cockpit

import android.os.Bundle
import androidx.navigation.NavArgs
import de.priraria.steuerphone.feature.box.document.model.SteuerBoxCockpitFilter
import de.priraria.steuerphone.feature.dialogDocuments.models.ImportTarget

/**
 * The cockpit's arguments, as the form's actions hand them ("cockpitFilter", "contextPath", "importTargets"): which
 * documents' action it offers ([filter]), the form dialog it was opened from ([contextId]), where documents go.
 */
data class CockpitArgs(
    val filter: SteuerBoxCockpitFilter? = null,
    val contextId: String? = null,
    val importTargets: Array<ImportTarget>? = null,
    val guidedScan: Boolean? = null,
) : NavArgs {
    companion object {
        @JvmStatic
        @Suppress("DEPRECATION")
        fun fromBundle(bundle: Bundle): CockpitArgs = CockpitArgs(
            bundle.getSerializable("cockpitFilter") as? SteuerBoxCockpitFilter,
            bundle.getString("contextPath"),
            bundle.getParcelableArray("importTargets")?.filterIsInstance<ImportTarget>()?.toTypedArray(),
            if (bundle.containsKey("guidedScan")) bundle.getBoolean("guidedScan") else null,
        )
    }
}
