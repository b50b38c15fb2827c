/*
 * Defines a closed set of actions: two parameterless singletons, plus tag add and delete carrying
 * a string.
 */
package de.priraria.box.detail.entities

sealed class DetailAction {
    object CategoryClicked : DetailAction()
    object ShowCategoryTree : DetailAction()
    data class AddTagClicked(val tag: String) : DetailAction()
    data class DeleteTagClicked(val tagId: String) : DetailAction()
}
