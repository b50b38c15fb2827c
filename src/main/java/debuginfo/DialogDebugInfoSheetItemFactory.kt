package debuginfo

import core.BuhlBuildConfig
import de.priraria.feature.support.help.HelpNavigator
import de.priraria.steuerphone.feature.dialogInput.view.control.model.DialogMetaData
import navigation.NavigationEvent
import sheet.ActionSheetItem
import sheet.SheetItem
import javax.inject.Inject

/**
 * The developers' entry of a form page's action sheet (a debug build only): it names the page's meta data
 * (context path, dialog path, owner) and, tapped, opens the page anew at its dialog path.
 */
class DialogDebugInfoSheetItemFactory @Inject constructor(
    private val buhlBuildConfig: BuhlBuildConfig,
    private val helpNavigator: HelpNavigator,
) {
    /** No entry outside a debug build. */
    fun create(metaData: DialogMetaData, onNavigation: (NavigationEvent) -> Unit): SheetItem? {
        if (!buhlBuildConfig.isDevBuild) return null
        val text = listOfNotNull(metaData.contextPath, metaData.dialogPath, metaData.ownerInfo?.ownerName)
            .filter { it.isNotEmpty() }
            .joinToString(" | ", prefix = "Debug: ")
        return ActionSheetItem(text, text, null) {
            metaData.dialogPath?.let { onNavigation(helpNavigator.createDialogEvent(it)) }
        }
    }
}
