/*
 * Groups two composable entry points for choosing categories, each forwarding its arguments
 * unchanged to the matching chooser in the categorychooser package.
 */
package de.priraria.box.detail

import androidx.compose.runtime.Composable
import de.priraria.box.detail.categorychooser.RootCategoryChooser
import de.priraria.box.detail.entities.Category

object CategoryComposable {

    /**
     * The click callback is passed through as is, so the caller handles what happens on selection.
     */
    @Composable
    fun CategoryRootChooser(
        rootCategories: List<Category>,
        onClick: (Category) -> Unit
    ) {
        RootCategoryChooser(rootCategories, onClick)
    }

    @Composable
    fun SubCategoryChooser(
        parentCategory: Category,
        onClick: (Category) -> Unit
    ) {
        // qualified so the top-level chooser is called rather than this member
        de.priraria.box.detail.categorychooser.SubCategoryChooser(parentCategory, onClick)
    }

}
