/*
 * Hosts the box documents screen as Compose content inside a fragment and shows dialogs that the
 * view model requests. The view model is both the screen's state holder and the navigation view
 * model. After the view is created, a coroutine collects the view model's dialog flow while the
 * view is at least STARTED. Each non-null emission opens a chooser dialog whose selection is
 * routed back to the view model for navigation. The Compose content opens a document preview
 * dialog through a fragment callback.
 */
package de.priraria.steuerphone.feature.box.document.view

import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.nestedscroll.NestedScrollConnection
import androidx.compose.ui.input.nestedscroll.NestedScrollSource
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalFocusManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.navigation.fragment.findNavController
import base.BaseFragment
import box.BoxDocumentsContent
import qh.CoroutineDispatchers
import de.priraria.feature.box.overview.view.DocumentPreviewFragmentDialog
import de.priraria.steuerphone.feature.box.document.viewModel.SideBarBoxViewModel
import dialogs.showDialog
import kotlinx.coroutines.launch
import navigation.NavigateViewModel
import theme.setAppContent

class SideBarBoxFragment : BaseFragment() {

    /**
     * Scoped to this fragment by viewModels(), so it survives configuration changes but not
     * removal of the fragment.
     */
    val viewModel: SideBarBoxViewModel by viewModels()

    /**
     * Exposes the same view model instance as the navigation view model instead of a separate one.
     */
    override val navigateViewModel: NavigateViewModel
        get() = viewModel

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Resets the shared toolbar state each time a new view is built, before the Compose
        // content is set.
        toolbarRepository.reset()
        return ComposeView(requireContext()).apply {
            setAppContent { BoxDocumentsScreen() }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Collection starts here because viewLifecycleOwner is only available after onCreateView
        // has returned a view.
        observeNavigationRequest()
    }

    private fun observeNavigationRequest() {
        val dialogsFlow = viewModel.getDialogsFlow()
        val lifecycleOwner = viewLifecycleOwner
        lifecycleOwner.lifecycleScope.launch(CoroutineDispatchers.dispatcher()) {
            // Tied to the view lifecycle, collection pauses below STARTED, resumes on restart and
            // ends when the view is destroyed.
            lifecycleOwner.lifecycle.repeatOnLifecycle(Lifecycle.State.STARTED) {
                dialogsFlow.collect {
                    // A null emission means no dialog is pending and is ignored.
                    it?.let {
                        // The chooser gets the first value, a lambda that reads the second value's
                        // categories when called, clearDialogs to reset the request, and a handler
                        // that navigates with the chosen path and title.
                        val dialogChooser = DialogChooserFragment.create(
                            it.first,
                            { it.second.dialogByBookingCategories },
                            viewModel::clearDialogs
                        ) { dialogPath -> viewModel.navigateToDialog(dialogPath.dialogPath, dialogPath.dialogTitle) }
                        // Showing through childFragmentManager requires the fragment to still be
                        // attached.
                        if (isAdded) {
                            dialogChooser.showDialog(childFragmentManager)
                        }
                    }
                }
            }
        }
    }

    @Composable
    fun BoxDocumentsScreen() {

        val focusManager = LocalFocusManager.current
        // Clears the focus as soon as the user starts scrolling
        val nestedScrollConnection = remember {
            object : NestedScrollConnection {
                override fun onPreScroll(available: Offset, source: NestedScrollSource): Offset {
                    focusManager.clearFocus()
                    // Returning Zero consumes none of the scroll, so the content still scrolls
                    // normally.
                    return Offset.Zero
                }
            }
        }
        BoxDocumentsContent(
            viewModel = viewModel,
            navController = findNavController(),
            onOpenDocumentBoxDetail = ::showDocumentPreviewFragment,
            nestedScrollConnection = nestedScrollConnection
        )
    }

    /**
     * Receives the document URIs from the Compose content and uses the same attachment guard as
     * the chooser dialog.
     */
    private fun showDocumentPreviewFragment(documentUri: List<Uri>) {
        val dialog = DocumentPreviewFragmentDialog.newInstance(documentUri)
        if (isAdded) {
            dialog.showDialog(childFragmentManager)
        }
    }
}
