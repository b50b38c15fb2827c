package de.priraria.box.detail.categorychooser

import androidx.compose.foundation.clickable
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import de.priraria.box.detail.entities.Category

/** The main categories, one row each; a tap hands the category to [onClick]. */
@Composable
fun RootCategoryChooser(rootCategories: List<Category>, onClick: (Category) -> Unit) = CategoryList(rootCategories, onClick)

/**
 * The children of [parentCategory], each knowing it as its parent (so that going back leads there);
 * a tap hands the child to [onClick].
 */
@Composable
fun SubCategoryChooser(parentCategory: Category, onClick: (Category) -> Unit) =
    CategoryList(parentCategory.children.onEach { it.parent = parentCategory }, onClick)

@Composable
private fun CategoryList(categories: List<Category>, onClick: (Category) -> Unit) = LazyColumn {
    items(categories) { category ->
        Text(
            text = category.name,
            fontWeight = if (category.isChosen) FontWeight.Bold else FontWeight.Normal,
            modifier = Modifier
                .fillMaxWidth()
                .clickable { onClick(category) }
                .padding(horizontal = 24.dp, vertical = 16.dp),
        )
        HorizontalDivider()
    }
}
