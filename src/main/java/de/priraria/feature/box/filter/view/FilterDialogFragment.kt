/*
 * Hosts the filter screen in a dialog fragment. onCreate sets the dialog style, onCreateView
 * builds Compose content from two FilterViewModel streams, and onViewCreated styles the window and
 * then asks the view model to load data. Cancel closes without saving, apply saves the active
 * filters and then closes, and clear only resets them in the view model while the dialog stays
 * open.
 */
package de.priraria.feature.box.filter.view

import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.feature.box.filter.viewModel.FilterViewModel
import jj.FilterScreen
import js.AttributeKeys
import js.DialogResources
import theme.setThemedContent
import statusbar.setStatusBarColor

@AndroidEntryPoint(BaseFragmentDialog::class)
internal class FilterDialogFragment : Hilt_FilterDialogFragment() {

    val viewModel: FilterViewModel by viewModels()

    companion object {
        fun newInstance(): FilterDialogFragment = FilterDialogFragment()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NORMAL, DialogResources.dialogStyle)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View = ComposeView(requireContext()).apply {
        setThemedContent {
            // Until the first emission the screen renders as non-premium with no filters; first is
            // the premium flag and second the filter list handed to FilterScreen.
            val filtersViewData by viewModel.getFiltersViewsData().collectAsState(initial = Pair(false, emptyList()))
            FilterScreen(
                isPremium = filtersViewData.first,
                filters = filtersViewData.second,
                documentsCount = viewModel.getDocumentsCount().collectAsState(initial = 0).value,
                cancel = {
                    dismiss()
                },
                apply = {
                    saveActiveFiltersAndClose()
                },
                clearFilters = {
                    viewModel.clearFilters()
                },
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialog window exists by this point; the safe calls skip the assignment when the
        // fragment has no dialog.
        dialog?.window?.attributes?.windowAnimations = DialogResources.dialogAnimation
        setStatusBarColor(AttributeKeys.statusBarColor, false)
        viewModel.loadData()
    }

    /**
     * Saves first, then dismisses; cancel only dismisses, so only apply hands the chosen filters
     * to saveActiveFilters.
     */
    private fun saveActiveFiltersAndClose() {
        viewModel.saveActiveFilters()
        dismiss()
    }
}
