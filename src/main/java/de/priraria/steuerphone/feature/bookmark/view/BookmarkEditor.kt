package de.priraria.steuerphone.feature.bookmark.view

import androidx.fragment.app.Fragment
import de.priraria.steuerphone.feature.bookmark.viewmodel.BookmarkViewModel
import popup.PopupDataBuilder

/**
 * The bookmark of the page shown: a popup with the page's [title] and the bookmark's [note]; saving sets the
 * bookmark with the note typed, cancelling an existing one ([isNew] false) removes it. [onChanged] runs after either.
 */
fun Fragment.openBookmarkEditor(
    viewModel: BookmarkViewModel,
    title: String?,
    note: String?,
    isNew: Boolean,
    onChanged: () -> Unit,
) {
    val popup = AddBookmarkPopupFragment.newInstance(PopupDataBuilder().title(title.orEmpty()).build(), note, isNew)
    popup.onSaveListener = { dialog, text ->
        viewModel.setBookmark(text)
        dialog.dismiss()
        onChanged()
    }
    popup.onCancelListener = { dialog ->
        if (!isNew) viewModel.deleteBookmark()
        dialog.dismiss()
        onChanged()
    }
    popup.onCloseListener = { it.dismiss() }
    popup.show(childFragmentManager, "bookmark")
}
