/*
 * Injects the box screen's dependencies and hands them to SteuerBoxViewModel, then supplies the
 * per-document actions that the shared box screen offers. The base constructor takes its arguments
 * by position in its own order, which differs from this constructor's order (for example,
 * boxStorageSyncService comes before boxSyncService). A change to either parameter list must
 * therefore be checked argument by argument. serverSettings is also kept as a property of this
 * class as well as being passed on.
 */
package de.priraria.feature.box.overview.view

import actions.DocumentAction
import android.app.Application
import boxresources.R
import camera.CameraSettings
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import dagger.hilt.android.lifecycle.HiltViewModel
import de.priraria.box.data.BoxData
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.steuerbox.SteuerBox
import navigation.NavigationEvent
import documents.DocumentIds
import dokublick.DokuBlickService
import errors.InMemoryErrorRepository
import boxfilter.BoxFilterService
import java.net.CookieManager
import javax.inject.Inject
import boxnavigation.BoxNavigator
import network.NetworkConnectionManager
import server.ServerSettings
import session.SessionHandler
import boxsync.BoxSyncService
import boxviewmodel.SteuerBoxViewModel

/**
 * Screen model for the document overview. It adds only the per-document actions and passes
 * everything else unchanged to SteuerBoxViewModel.
 */
@HiltViewModel
class DocumentOverviewViewModel @Inject constructor(
    application: Application,
    handler: SessionHandler,
    box: SteuerBox,
    boxData: BoxData,
    documentWithFieldsRepository: DocumentWithFieldsRepository,
    private val serverSettings: ServerSettings,
    cookieManager: CookieManager,
    cameraSettings: CameraSettings,
    filterService: BoxFilterService,
    dispatchers: CoroutineDispatchers,
    taxYearProvider: TaxYearProvider,
    boxNavigator: BoxNavigator,
    inMemoryErrorRepository: InMemoryErrorRepository,
    networkConnectionManager: NetworkConnectionManager,
    boxSyncService: BoxSyncService,
    boxStorageSyncService: BoxStorageSyncService,
    dokuBlickService: DokuBlickService,
) : SteuerBoxViewModel(
    application, dispatchers, handler, serverSettings, cookieManager, boxData,
    box, documentWithFieldsRepository,
    cameraSettings, filterService,
    taxYearProvider, boxNavigator,
    inMemoryErrorRepository,
    networkConnectionManager,
    boxStorageSyncService,
    boxSyncService,
    dokuBlickService,
) {

    /**
     * Builds two actions, each pairing a label string, an icon and a callback that receives the
     * document id. Open wraps the raw id with DocumentIds.create and sends an OpenDocument event
     * through the inherited navigationService. Process reuses the inherited processDocuments,
     * which takes a list, by wrapping the single id in a one-element list.
     */
    override fun buildActions(): List<DocumentAction> = listOf(
        DocumentAction(
            R.string.document_action_open,
            R.drawable.ic_document_open,
        ) { documentId ->
            navigationService.navigate(NavigationEvent.OpenDocument(DocumentIds.create(documentId)))
        },
        DocumentAction(
            R.string.document_action_process,
            R.drawable.ic_document_process,
        ) { documentId ->
            processDocuments(listOf(documentId))
        },
    )
}
