package de.priraria.steuerphone.feature.bookmark.viewmodel

import androidx.lifecycle.viewModelScope

import de.priraria.core.network.api.modules.sessionData.entities.BookmarkItem
import de.priraria.feature.base.BaseViewModel

import kp.DialogPathProvider

import qh.CoroutineDispatchers
import qh.TaxYearProvider

import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.stateIn

import repository.BookmarkRepository

import session.SessionHandler
import dagger.hilt.android.lifecycle.HiltViewModel
import javax.inject.Inject

/**
 * ViewModel for bookmarks.
 *
 * Exposes the bookmarks of the repository as a read-only [StateFlow] and offers [loadBookmarks], [setBookmark],
 * [deleteBookmark] and [deleteBySwipe] for the current tax year. [getBookmarkCount] returns the current size.
 */
@HiltViewModel
class BookmarkViewModel @Inject constructor(
    private val taxYearProvider: TaxYearProvider,
    dispatchers: CoroutineDispatchers,
    sessionHandler: SessionHandler,
    private val bookmarkRepository: BookmarkRepository
) : BaseViewModel(dispatchers = dispatchers, sessionHandler = sessionHandler) {

    /**
     * Holds an empty list until the repository first emits, so the count reads 0 until then.
     */
    val bookmarks: StateFlow<List<BookmarkItem>> = bookmarkRepository.observeBookmarks().stateIn(
        viewModelScope,
        SharingStarted.Eagerly,
        emptyList()
    )

    fun getBookmarkCount(): Int = bookmarks.value.size

    private fun getTaxYear(): Int = taxYearProvider.currentYear()

    /**
     * A null path falls back to the default dialog path. The tax year is read when the task runs.
     */
    fun deleteBookmark(dialogPath: String? = null) {
        launchSafeWithLoading(block = {
            bookmarkRepository.deleteBookmark(
                getTaxYear(),
                dialogPath ?: DialogPathProvider.defaultPath()
            )
        }, showLoading = true)
    }

    /**
     * Unlike deleteBookmark, this shows no loading indicator.
     */
    fun deleteBySwipe(dialogPath: String) {
        launchSafe(block = { bookmarkRepository.deleteBookmark(getTaxYear(), dialogPath) })
    }

    fun loadBookmarks() {
        // Failures are ignored, so bookmarks keeps its last value.
        launchSafeIgnoreExceptions(block = { bookmarkRepository.loadBookmarks(getTaxYear()) })
    }

    fun setBookmark(note: String?, dialogPath: String? = null) {
        launchSafeWithLoading(block = {
            bookmarkRepository.setBookmark(
                getTaxYear(),
                dialogPath ?: DialogPathProvider.defaultPath(),
                note
            )
        }, showLoading = true)
    }

    /**
     * Triggers a [loadBookmarks] refresh if [newCount] differs from the current bookmark count.
     */
    fun refreshIfCountChanged(newCount: Int) {
        // For example, a current count of 3 and newCount 4 reloads. Equal counts do nothing.
        if (getBookmarkCount() != newCount) loadBookmarks()
    }

    /** Bookmarks the page at [dialogPath] without a note. */
    fun addBookmark(dialogPath: String?) = setBookmark(null, dialogPath)
}
