/*
 * Lets the user drill down through a category tree and hands the id of a chosen leaf category back
 * to the previous screen. When the view is created it resets the toolbar, asks the view model to
 * load categories for the type and category id from the navigation arguments, and registers a back
 * handler. It then builds a Compose screen whose title and list follow the view model's selected
 * category. Taps on a category, the toolbar back button and system back all go through
 * changeParentCat, which steps up a level, leaves the screen, posts the result or descends.
 */
package de.priraria.feature.box.category.view

import dagger.hilt.android.AndroidEntryPoint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.addCallback
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.NavigationRoutes
import base.BaseFragment
import buttons.BackButton
import colors.R as ColorR
import theme.setAppContent
import de.priraria.box.detail.CategoryComposable
import de.priraria.box.detail.entities.Category
import navigation.NavigateViewModel
import strings.R
import text.AppText
import text.TextType
import appbar.TopAppBar

@AndroidEntryPoint(BaseFragment::class)
class CategoryChooserFragment : Hilt_CategoryChooserFragment() {

    private val navArgs: NavigationRoutes by navArgs()

    private val viewModel: CategoryChooserViewModel by viewModels()

    override val navigateViewModel: NavigateViewModel get() = viewModel

    @Composable
    internal fun CategoryChooserContent(
        viewModel: CategoryChooserViewModel,
        onClick: (Category) -> Unit
    ) {
        // The delegate reads the state's value, so this composable recomposes whenever the
        // selection changes.
        val selectedCategory by remember { viewModel.selectedCategory }
        // With a selection, its children are listed; otherwise the root categories from uiState
        // are shown, and nothing is shown while uiState still holds null.
        selectedCategory?.let {
            CategoryComposable.SubCategoryChooser(
                parentCategory = it,
                onClick = onClick,
            )
        } ?: viewModel.uiState.value
            ?.let {
                CategoryComposable.CategoryRootChooser(rootCategories = it.categories, onClick = onClick)
            }
    }

    private fun changeParentCat(newParentCat: Category?) {
        // The order of the cases matters. Say "Food" is selected and has no parent: back passes
        // null, so the first case clears the selection and the roots reappear. A second back finds
        // no selection and leaves the screen. Tapping a category without children posts its id and
        // leaves, while tapping one with children makes it the new selection.
        when {
            viewModel.selectedCategory.value != null && newParentCat == null ->
                viewModel.selectedCategory.value = null

            newParentCat == null -> findNavController().navigateUp()

            newParentCat.children.isEmpty() -> {
                // A caller reads the id through a fragment result listener registered with this
                // request key, under the bundle key given here.
                setFragmentResult(
                    "CategoryChooserFragment_REQUEST_KEY",
                    bundleOf("CategoryChooserFragment_CAT_ID" to newParentCat.id),
                )
                findNavController().navigateUp()
            }

            else ->
                viewModel.selectedCategory.value = newParentCat
        }
    }

    private fun registerBackHandler() {
        // Passing the view's lifecycle owner ties the callback to the view's lifecycle, so system back walks
        // up the category tree instead of popping the screen at once.
        requireActivity().onBackPressedDispatcher.addCallback(viewLifecycleOwner) {
            changeParentCat(viewModel.selectedCategory.value?.parent)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    )
        : View {
        toolbarRepository.reset()
        // This runs each time the view is created, so the data is requested again whenever the
        // view is rebuilt.
        viewModel.loadData(navArgs.type, navArgs.categoryId)
        registerBackHandler()
        setDecorFitsSystemWindows(true)
        return ComposeView(requireContext()).apply {
            setAppContent {
                val key = stringResource(id = R.string.category_chooser_title)
                val selectedCategory = viewModel.selectedCategory

                // Keyed on the selected category, so the title is rebuilt when the selection
                // changes. It shows the selected category's name, or the generic chooser title at
                // the root.
                val title = remember(selectedCategory.value) {
                    mutableStateOf(
                        selectedCategory.value?.let { it.name } ?: key
                    )
                }

                Scaffold(
                    topBar = {
                        TopAppBar(contentPadding = PaddingValues(0.dp)) {
                            // This walks up the tree exactly as system back does in
                            // registerBackHandler.
                            BackButton(
                                tint = colorResource(id = ColorR.color.toolbar_content),
                                onClick = {
                                    changeParentCat(viewModel.selectedCategory.value?.parent)
                                },
                            )
                            AppText(
                                title.value,
                                color = colorResource(id = ColorR.color.toolbar_content),
                                style = TextType.Headline,
                                fontWeight = FontWeight.Bold
                            )
                        }
                    },
                ) { innerPadding ->
                    Box(modifier = Modifier.padding(innerPadding)) {
                        // Passing changeParentCat means a tap on a category follows the same rules
                        // as back, with the tapped category as the new parent.
                        CategoryChooserContent(
                            viewModel = viewModel,
                            onClick = ::changeParentCat,
                        )
                    }
                }
            }
        }
    }

    companion object
}
