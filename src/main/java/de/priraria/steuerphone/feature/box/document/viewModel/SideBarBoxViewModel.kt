/*
 * Supplies a view model for a document's sidebar, built on SteuerBoxViewModel, with three actions:
 * the booking-category dialog, DokuBlick and applyDocumentList. For the category action,
 * loadDialogByCategory reads the document on the io dispatcher and passes its category id and
 * OWNER field to loadDialogsByBookingCategory. That method asks the editor API for the category's
 * dialogs. With exactly one dialog it navigates straight to it; otherwise it publishes the title
 * and the list in dialogsFlow for the UI, which clearDialogs resets to null.
 */
package de.priraria.steuerphone.feature.box.document.viewModel

import android.app.Application

import de.priraria.box.data.BoxData
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.database.types.ActionIds
import de.priraria.box.database.types.DocumentFieldKey
import de.priraria.steuerbox.SteuerBox
import de.priraria.steuerphone.feature.box.document.model.DialogByBookingCategoryList
import de.priraria.steuerphone.feature.box.document.model.mapToDialogByBookingCategory
import de.priraria.steuerphone.feature.dialogInput.viewmodel.ComingFrom

import java.net.CookieManager

import kotlinx.coroutines.flow.MutableStateFlow

import qh.TaxYearProvider
import qh.CoroutineDispatchers
import utils.toDialogFilter
import server.ServerSettings
import camera.CameraSettings
import boxfilter.BoxFilterService
import session.SessionHandler
import navigation.NavigationEvent
import navgraph.NavigationGraphDirections
import boxviewmodel.SteuerBoxViewModel
import boxnavigation.BoxNavigator
import errors.InMemoryErrorRepository
import network.NetworkConnectionManager
import boxsync.BoxSyncService
import dokublick.DokuBlickService
import sidebar.SideBarItem
import resources.R

import kotlin.Pair

class SideBarBoxViewModel(
    application: Application, handler: SessionHandler,
    boxData: BoxData,
    box: SteuerBox,
    private val documentWithFieldsRepository: DocumentWithFieldsRepository,
    serverSettings: ServerSettings,
    cookieManager: CookieManager,
    cameraSettings: CameraSettings,
    filterService: BoxFilterService,
    dispatchers: CoroutineDispatchers,
    taxYearProvider: TaxYearProvider,
    boxNavigator: BoxNavigator,
    inMemoryErrorRepository: InMemoryErrorRepository,
    networkConnectionManager: NetworkConnectionManager,
    boxStorageSyncService: BoxStorageSyncService,
    boxSyncService: BoxSyncService,
    dokuBlickService: DokuBlickService
) : SteuerBoxViewModel(
    application,
    dispatchers,
    handler,
    serverSettings,
    cookieManager,
    boxData,
    box,
    documentWithFieldsRepository,
    cameraSettings,
    filterService,
    taxYearProvider,
    boxNavigator,
    inMemoryErrorRepository,
    networkConnectionManager,
    boxStorageSyncService,
    boxSyncService,
    dokuBlickService
) {
    /**
     * Keeps the constructor's box for this class's own editor API calls through steuerBox.api.
     */
    private val steuerBox: SteuerBox = box

    /**
     * Holds the pending choice as a document title paired with the dialogs offered for it; null
     * means nothing to show. As a StateFlow it gives the latest pair to each new collector until
     * clearDialogs resets it.
     */
    private val dialogsFlow = MutableStateFlow<Pair<String, DialogByBookingCategoryList>?>(null)


    /**
     * Returns its result through the callback, which runs once, right after the repository read,
     * on the caller's coroutine.
     */
    private suspend fun getCategoryIdAndDocTitle(
        documentId: String,
        response: (categoryId: Int, title: String) -> Unit
    ) {
        val documentWithFields = documentWithFieldsRepository.getDocumentWithFields(documentId)
        // Reads the OWNER field as a String and uses it as the title; a missing value becomes an
        // empty string through orEmpty.
        val documentTitle = documentWithFields.getField(
            ActionIds.AnyField<String>(DocumentFieldKey.OWNER.key)
        ).orEmpty()
        response(documentWithFields.category.id, documentTitle)
    }


    private fun loadDialogsByBookingCategory(
        categoryId: Int,
        documentTitle: String
    ) {
        // Runs inside launchSafeWithLoading; a null editor response is treated as an empty list
        // through orEmpty.
        launchSafeWithLoading({
            clearError()
            val dialogsByBookingCategoryResponse =
                steuerBox.api.getEditor().getDialogsByBookingCategory(categoryId).orEmpty()

            // Wenn es nur einen Dialog gibt, navigieren wir direkt zu diesem; andernfalls wird eine Auswahl präsentiert
            if (dialogsByBookingCategoryResponse.size == 1) {
                val singleDialog = dialogsByBookingCategoryResponse.first()
                navigateToDialog(singleDialog.dialogPath, singleDialog.dialogTitle)
            } else {
                // Every count except one lands here, including zero, so a category without dialogs
                // emits the title with an empty list instead of navigating.
                val mappedDialogs =
                    dialogsByBookingCategoryResponse.map { r -> r.mapToDialogByBookingCategory() }
                val dialogList = DialogByBookingCategoryList(mappedDialogs)
                dialogsFlow.emit(Pair(documentTitle, dialogList))
            }
        })
    }

    /**
     * Setting null hides the current choice and keeps new collectors from receiving it again.
     */
    fun clearDialogs() {
        dialogsFlow.value = null
    }

    /**
     * Returns the mutable flow itself, so callers can write to it as well as collect it.
     */
    fun getDialogsFlow(): MutableStateFlow<Pair<String, DialogByBookingCategoryList>?> = dialogsFlow



    fun navigateToDialog(
        dialogPath: String,
        dialogTitle: String
    ) {
        // Derives the dialog filter from the path itself and always passes ComingFrom.NONE.
        val navGraph = NavigationGraphDirections.globalActionToArbeitstischDialog(
            dialogPath = dialogPath,
            filter = dialogPath.toDialogFilter(),
            title = dialogTitle,
            comingFrom = ComingFrom.NONE
        )

        navigationService.navigate(NavigationEvent.Navigate(navGraph))
    }

    /**
     * The repository read runs on dispatchers.io. The callback then starts a second,
     * loading-wrapped launch for the editor request, which calls clearError again.
     */
    fun loadDialogByCategory(documentId: String) {
        clearError()
        launchSafe({
            getCategoryIdAndDocTitle(documentId) { categoryId, documentTitle ->
                loadDialogsByBookingCategory(
                    categoryId = categoryId,
                    documentTitle = documentTitle
                )
            }
        }, dispatcher = dispatchers.io)
    }

    /**
     * Builds three items whose click handlers adapt the document id differently: the first
     * converts it with toString for loadDialogByCategory, the second passes it unchanged to the
     * DokuBlick destination, and the third wraps it in a one-element list for applyDocumentList.
     */
    override fun createSideBarItems(): List<SideBarItem> {
        return listOf(
            SideBarItem(
                icon = R.drawable.ic_send_to_mobile_24,
                label = R.string.sCategorydialog,
                onClick = { documentId -> loadDialogByCategory(documentId = documentId.toString()) }
            ),
            SideBarItem(
                icon = R.drawable.ic_doblick_concept_24,
                label = R.string.sDoblick,
                onClick = { documentId ->
                    val destination = NavigationGraphDirections
                        .globalActionToDokuBlickFragment(documentId)
                    navigationService.navigate(NavigationEvent.Navigate(destination))
                }
            ),
            SideBarItem(
                icon = R.drawable.ic_conference_table_24,
                label = R.string.sAddDocKeywordWirtschaftsjahr,
                onClick = { documentId -> applyDocumentList(listOf(documentId)) }
            )

        )
    }

}
