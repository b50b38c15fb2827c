/*
 * Shows the user's bookmarks as a Compose dialog, reading them from a BookmarkViewModel shared
 * with the host activity. onCreateView builds a ComposeView whose content collects the bookmark
 * list and shows either an empty placeholder or a swipeable list. Tapping a row, the close icon or
 * the back button all go through closeAndNotify, which records the dismissal, closes the dialog
 * and hands the chosen dialogPath, or null, to the listener set through setOnBookmarkSelected.
 * Swiping a row toward the start asks the view model to delete that bookmark.
 */
package de.priraria.steuerphone.feature.bookmark.view

import analytics.AnalyticsTracker
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.animation.animateColorAsState
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.DismissDirection
import androidx.compose.material.DismissState
import androidx.compose.material.DismissValue
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.FractionalThreshold
import androidx.compose.material.IconButton
import androidx.compose.material.SwipeToDismiss
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberDismissState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.collectAsState
import androidx.compose.runtime.getValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.scale
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.dimensionResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.activityViewModels
import bookmarkviews.BookmarkListItem
import bookmarkviews.BookmarkTopBarContent
import bookmarkviews.EmptyBookmarks
import com.google.accompanist.insets.ui.Scaffold
import components.ClickableListItem
import dagger.hilt.android.AndroidEntryPoint
import de.priraria.steuerphone.dialogfragment.BaseFragmentDialog
import theme.setThemedContent
import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import lists.KeyedItemList
import modifiers.testIdentifier
import resources.AttributeKeys
import resources.DialogResources
import resources.DimensionKeys
import resources.DrawableKeys
import statusbar.setStatusBarColor
import theme.DialogTheme

/**
 * The class extends the Hilt-generated Hilt_BookmarksListFragment, which in turn extends the
 * BaseFragmentDialog named here.
 */
@AndroidEntryPoint(BaseFragmentDialog::class)
class BookmarksListFragment : Hilt_BookmarksListFragment() {

    companion object {
        /**
         * Returns a fresh fragment with no arguments, so callers still have to register a listener
         * through setOnBookmarkSelected.
         */
        fun newInstance(): BookmarksListFragment {
            return BookmarksListFragment()
        }
    }

    /**
     * Scoped to the host activity, so this dialog reads the same bookmark state as other fragments
     * of that activity; the delegate is lazy and is read through the viewModel getter.
     */
    private val viewModelDelegate = activityViewModels<BookmarkViewModel>()

    /**
     * A plain field: it stays null until setOnBookmarkSelected is called, and a recreated fragment
     * starts without one.
     */
    private var closeListener: ((String?) -> Unit)? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View {
        // Tints the status bar with the same colour attribute the top app bar uses as its
        // background.
        setStatusBarColor(AttributeKeys.toolbarBackground, false)

        return ComposeView(requireContext()).apply {
            setThemedContent {
                BookmarksListContent()
            }
        }
    }

    /**
     * The dialog overrides back handling so that pressing back goes through closeAndNotify(null),
     * which records the dismissal and tells the listener that no bookmark was chosen.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        return object : Dialog(requireActivity(), DialogResources.bookmarksDialogTheme) {
            override fun onBackPressed() {
                closeAndNotify(null)
            }
        }
    }

    /**
     * Resolves the lazy delegate on each read, so it must first be read only once the fragment is
     * attached to its activity.
     */
    private val viewModel: BookmarkViewModel
        get() = viewModelDelegate.value

    @Composable
    fun BookmarksListContent() {
        // Recomposes the content each time the view model's bookmark flow emits a new list.
        val bookmarks by viewModel.bookmarks.collectAsState()
        Scaffold(
            topBar = {
                TopAppBar(
                    title = BookmarkTopBarContent.title,
                    modifier = Modifier.height(dimensionResource(DimensionKeys.toolbarHeight)),
                    navigationIcon = {
                        IconButton(onClick = { closeAndNotify(null) }, content = BookmarkTopBarContent.closeIcon)
                    },
                    backgroundColor = colorResource(AttributeKeys.toolbarBackground),
                    contentColor = colorResource(AttributeKeys.toolbarContent),
                    elevation = 0.dp,
                )
            },
        ) {
            // An empty list swaps the whole list for the EmptyBookmarks placeholder.
            if (bookmarks.isEmpty()) {
                EmptyBookmarks()
            } else {
                BookmarksList(bookmarks, viewModel)
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun BookmarksList(bookmarks: List<BookmarkItem>, viewModel: BookmarkViewModel) {
        Column(
            modifier = Modifier.fillMaxWidth(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            // Each row is keyed as "bookmark_" plus its dialogPath, so a path "a/b" gets the key
            // "bookmark_a/b"; the key ties each remembered dismiss state to its bookmark, so rows
            // that follow a deleted one don't take over its dismissed state.
            KeyedItemList(
                bookmarks,
                { bookmarkItem -> "bookmark_" + bookmarkItem.dialogPath },
                Modifier
                    .padding(top = dimensionResource(DimensionKeys.listTopPadding))
                    .widthIn(max = 800.dp),
            ) { bookmarkItem ->
                val dismissState = rememberDismissState()
                // A bookmark swiped away to the start is deleted
                if (dismissState.isDismissed(DismissDirection.EndToStart)) {
                    // The delete is keyed by dialogPath; once the view model drops the item, its
                    // row and its dismiss state leave the composition.
                    viewModel.deleteBySwipe(bookmarkItem.dialogPath)
                }
                // Only end-to-start swipes are allowed, and with a 0.5 fractional threshold the
                // row has to be dragged past half its width to be dismissed rather than spring
                // back.
                SwipeToDismiss(
                    state = dismissState,
                    modifier = Modifier
                        .padding(
                            horizontal = DialogTheme.itemHorizontalPadding,
                            vertical = DialogTheme.itemVerticalPadding,
                        )
                        .testIdentifier(bookmarkItem.dialogPath),
                    directions = setOf(DismissDirection.EndToStart),
                    dismissThresholds = { FractionalThreshold(0.5f) },
                    background = { BookmarkItemSwipeToDismissBackground(dismissState) },
                ) {
                    // A tap closes the dialog and passes this bookmark's dialogPath on as the
                    // selection.
                    ClickableListItem(
                        Modifier.heightIn(min = dimensionResource(DimensionKeys.itemMinHeight)),
                        { closeAndNotify(bookmarkItem.dialogPath) },
                    ) {
                        BookmarkListItem(bookmarkItem)
                    }
                }
            }
        }
    }

    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun BookmarkItemSwipeToDismissBackground(dismissState: DismissState) {
        val backgroundColor by animateColorAsState(
            when (dismissState.currentValue) {
                DismissValue.Default -> colorResource(AttributeKeys.swipeDeleteBackground)
                else -> colorResource(AttributeKeys.swipeDeleteBackground)
            }
        )
        val deleteIcon = painterResource(DrawableKeys.deleteIcon)
        // The delete icon scales from 1 to 1.25 once the dismiss state's current value is no
        // longer Default.
        val iconScale by animateFloatAsState(
            if (dismissState.currentValue == DismissValue.Default) 1f else 1.25f
        )
        // CenterEnd places the icon at the end edge, the side that an end-to-start swipe uncovers.
        Box(
            modifier = Modifier
                .fillMaxWidth()
                .background(
                    backgroundColor,
                    RoundedCornerShape(dimensionResource(DimensionKeys.swipeBackgroundCornerRadius)),
                )
                .padding(horizontal = DialogTheme.swipeBackgroundPadding),
            contentAlignment = Alignment.CenterEnd,
        ) {
            Image(
                painter = deleteIcon,
                contentDescription = "Delete Icon",
                modifier = Modifier.scale(iconScale),
                colorFilter = ColorFilter.tint(colorResource(AttributeKeys.swipeDeleteIconTint)),
            )
        }
    }

    /**
     * Tracking runs first, while context, view and activity are still available; the listener runs
     * last and receives null when the dialog closes without a selection, and nothing is notified
     * if no listener was set.
     */
    private fun closeAndNotify(query: String?) {
        AnalyticsTracker.trackDismiss(context, view, activity)
        dismiss()
        closeListener?.invoke(query)
    }

    /**
     * Holds only one listener, so each call replaces the one set before.
     */
    fun setOnBookmarkSelected(closeListener: (String?) -> Unit) {
        this.closeListener = closeListener
    }
}
