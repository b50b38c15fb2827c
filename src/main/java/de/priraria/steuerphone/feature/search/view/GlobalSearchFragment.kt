/*
 * Shows a full-screen search dialog whose Compose UI runs searches through GlobalSearchViewModel
 * and shows the results. The view model supplies the result state, the last search term and the
 * video items, and the search bar triggers new searches as the text changes. Tapping a result is
 * handled by its type: videos open a player, help entries open a browser, and any other type
 * closes the dialog with the entry's target. Back presses and the bar's back action close it with
 * null instead. Every close goes through closeWith, which hides the keyboard, dismisses the dialog
 * and then passes the result to the listener.
 */
package de.priraria.steuerphone.feature.search.view

import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.BoxScope
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.LocalSoftwareKeyboardController
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.text.TextRange
import androidx.compose.ui.text.input.TextFieldValue
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewmodel.compose.viewModel

import com.google.accompanist.insets.ui.Scaffold
import com.google.accompanist.pager.ExperimentalPagerApi

import dagger.hilt.android.AndroidEntryPoint
import de.priraria.core.network.api.modules.search.entities.SearchEntry
import de.priraria.core.network.api.modules.search.entities.SearchType
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import de.priraria.steuerphone.feature.search.viewmodel.GlobalSearchViewModel

import browser.showContentInBrowser

import theme.setAppContent

import ks.StringResourceIds

import resources.AttributeKeys
import resources.DialogResources

import searchbar.SearchTopBar

import searchlist.SearchList

import statusbar.setStatusBarColor

import analytics.AnalyticsTracker

import video.openYouTubeVideo
import video.showVideo

@ExperimentalPagerApi
@AndroidEntryPoint(BaseFragmentDialog::class)
class GlobalSearchFragment : Hilt_GlobalSearchFragment() {

    /**
     * Set only through create. An instance recreated by the system has none, so closeWith only
     * calls it once it is assigned.
     */
    private lateinit var closeListener: (String?) -> Unit

    companion object {
        /**
         * This is the only place the close listener is assigned, so create the dialog through here
         * when the caller needs to receive the chosen target.
         */
        fun create(closeListener: (String?) -> Unit) =
            GlobalSearchFragment().apply {
                this.closeListener = closeListener
            }
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        // Overriding onBackPressed sends back presses through closeWith(null), so the keyboard is
        // hidden and the listener gets null as well.
        return object : Dialog(requireActivity(), DialogResources.searchDialogTheme) {
            override fun onBackPressed() {
                closeWith(null)
            }
        }
    }


    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setStatusBarColor(AttributeKeys.statusBarColor, false)

        // The fragment's whole UI is a single ComposeView built from GlobalSearchContent.
        return ComposeView(requireContext()).apply {
            setAppContent {
                GlobalSearchContent(
                    onNavigateBack = { closeWith(null) }
                )
            }
        }
    }

    /**
     * A null target means nothing was chosen. The keyboard is hidden while the view is still
     * attached, and the listener runs only after dismiss.
     */
    private fun closeWith(target: String?) {
        AnalyticsTracker.hideKeyboard(
            context,
            view,
            activity
        )
        dismiss()
        if (::closeListener.isInitialized) closeListener.invoke(target)
    }

    @OptIn(ExperimentalComposeUiApi::class)
    @Composable
    fun GlobalSearchContent(
        viewModel: GlobalSearchViewModel = viewModel(),
        onNavigateBack: () -> Unit,
    ) {
        // Collecting the view model's state as Compose state recomposes the result list each time
        // the state changes.
        val state by viewModel.getState().collectAsState()

        val keyboardController = LocalSoftwareKeyboardController.current

        // remember creates this once per composition, preset with the last term and fully
        // selected. For example, "tax" gets TextRange(0, 3), so the first keystroke replaces the
        // old term.
        val textState =
            remember {
                val lastSearchTerm = viewModel.getLastSearchTerm()
                mutableStateOf(TextFieldValue(lastSearchTerm, TextRange(0, lastSearchTerm.length)))
            }

        val focusRequester = remember { FocusRequester() }

        Scaffold(
            topBar = {
                SearchTopBar(
                    textState = textState,
                    hintRes = StringResourceIds.searchHint,
                    onValueChange = { term: TextFieldValue ->
                        if (term.text != textState.value.text) {
                            // A search runs only when the text itself changes, not when only the
                            // cursor or selection moves. Here the second argument is false, while
                            // onSearchClicked uses the default.
                            viewModel.search(term.text, false)
                        }
                        textState.value = term
                    },
                    onNavigateBack = onNavigateBack,
                    onSearchClicked = { term: String -> viewModel.search(term) },
                    focusRequester = focusRequester,
                    onClearSearchClick = { },
                )
            }
        ) {
            // The focus request is in the block passed to showKeyboard and uses the same
            // focusRequester as SearchTopBar.
            AnalyticsTracker.showKeyboard(LocalContext.current, LocalView.current) {
                focusRequester.requestFocus()
            }
            ScaffoldContent(paddingValues = it) {
                SearchList(
                    state = state,
                    onItemClicked = { searchType: SearchType, searchEntry: SearchEntry ->
                        when (searchType) {
                            SearchType.VIDEO -> {
                                // Video entries without a youTubeId are ignored, and nothing opens
                                // while the fragment has no activity. The view model's full video
                                // list is passed along with the tapped entry.
                                if (searchEntry.youTubeId != null)
                                    activity?.apply {
                                        openYouTubeVideo(
                                            this,
                                            searchEntry, viewModel.getVideoItems()
                                        )
                                    }
                            }

                            SearchType.HELP_EST -> {
                                // The URL is helpUrl followed directly by target, with no
                                // separator added. For example, "base/" and "page" give
                                // "base/page".
                                val url =
                                    "${searchEntry.helpUrl}${searchEntry.target}"
                                context?.showContentInBrowser(url)
                            }

                            else -> closeWith(searchEntry.target)
                        }
                    },
                    onShowVideo = { title, info ->
                        showVideo(title, info)
                    },
                    onAlternativeSearchClicked = {
                        viewModel.search(it)
                        textState.value = TextFieldValue(it, TextRange(it.length))
                        keyboardController?.hide()
                    }
                )
            }
        }
    }

    /**
     * Fills the area inside the scaffold padding and centers a top-aligned box up to 800dp wide.
     * On a 1200dp-wide screen, this leaves 200dp on each side of the results.
     */
    @Composable
    private fun ScaffoldContent(
        paddingValues: PaddingValues,
        content: @Composable (BoxScope.() -> Unit),
    ) {
        Column(
            horizontalAlignment = Alignment.CenterHorizontally,
            modifier = Modifier
                .padding(paddingValues)
                .fillMaxSize()
        ) {

            Box(
                contentAlignment = Alignment.TopCenter,
                modifier = Modifier
                    .widthIn(max = 800.dp),
                content = content
            )
        }
    }


}
