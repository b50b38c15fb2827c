package debuginfo

import core.BuhlBuildConfig
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import sheet.ActionSheetItem
import sheet.SheetItem
import javax.inject.Inject

/**
 * The debug entry of a form page's "more" sheet (debug builds only): it names the page's context path and owner, and
 * tapping it loads the page anew ([onReload] gets the page's data).
 */
class DialogDebugInfoSheetItemFactory @Inject constructor(private val buildConfig: BuhlBuildConfig) {

    fun create(metaData: DialogMetaData, onReload: (DialogMetaData) -> Unit): SheetItem? =
        if (!buildConfig.isDebugBuild()) null
        else ActionSheetItem("Debug: ${metaData.contextPath.orEmpty()} (${metaData.dialogPath.orEmpty()})", "", null) {
            onReload(metaData)
        }
}
