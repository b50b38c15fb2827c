/*
 * Turns server navigation results into trees of NavigationByPathModel and keeps no state. The
 * public list mapper walks the entries, drops childless root-level ones and maps the rest. The
 * private item mapper copies the fields and calls the list mapper again for the children, so the
 * filter applies at every depth.
 */
package de.priraria.steuerphone2020.feature.dialog_overview.viewmodel

import de.priraria.steuerphone2020.feature.dialog_overview.model.NavigationByPathResult_V_1_0
import de.priraria.steuerphone2020.global.extensions.extractRootDialogName

class NavigationByPathMapper {
    private fun mapNavigationByPathModel(navigationByPathResult: NavigationByPathResult_V_1_0?): NavigationByPathModel? {
        return navigationByPathResult?.run {
            // parentDialogPath is the root dialog name taken from this entry's own dialogPath, or
            // an empty string when that extraction returns null; ownerName is null when ownerInfo
            // is absent.
            NavigationByPathModel(
                level = this.level,
                cleanInfoText = this.cleanInfoText,
                name = this.name,
                title = this.title,
                helpPath = this.helpPath,
                labelModel = this.labelModel,
                editingState = this.editingState,
                dialogPath = this.dialogPath,
                parentDialogPath = this.dialogPath.extractRootDialogName() ?: "",
                hasChildren = this.hasChildren,
                pathType = this.pathType,
                ownerName = this.ownerInfo?.ownerName,
                bookmark = this.bookmark,
                infoText = this.infoText,
                video = this.video,
                queryStatement = this.queryStatement,
                serviceDialogGroup = this.serviceDialogGroup,
                serviceDialogSubgroup = this.serviceDialogSubgroup,
                children = mapNavigationByPathModelList(this.children)
            )
        }
    }

    fun mapNavigationByPathModelList(navigationByPathResult: List<NavigationByPathResult_V_1_0>?): List<NavigationByPathModel> {
        val items = mutableListOf<NavigationByPathModel>()
        // A null input list gives an empty list. For example, a level 0 entry with empty children
        // is dropped, while a level 2 entry without children is kept.
        navigationByPathResult?.forEach {
            // Root-level entries without children are skipped
            if (it.level != 0 || (!it.children.isNullOrEmpty())) {
                mapNavigationByPathModel(it)?.let { model ->
                    items.add(
                        model
                    )
                }
            }
        }
        return items
    }

}
