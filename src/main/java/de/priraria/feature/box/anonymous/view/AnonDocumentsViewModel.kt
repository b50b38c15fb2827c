/*
 * Turns the current user's stored documents into a flow of UI states. Each emission is put in
 * default order, grouped, and each document in a group is mapped with its thumbnail and a
 * thumbnail size based on the camera resolution. The content state also carries two click
 * handlers: one clears the activity when it supports that, the other navigates to the chosen
 * document.
 */
package de.priraria.feature.box.anonymous.view

import javax.inject.Inject
import dagger.hilt.android.lifecycle.HiltViewModel
import android.app.Activity
import androidx.appcompat.app.AppCompatActivity
import de.priraria.box.data.BoxData
import de.priraria.box.database.extensions.defaultOrder
import de.priraria.box.database.relations.DocumentWithFields
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.box.overview.entities.Document
import de.priraria.feature.base.BaseViewModel
import kotlinx.coroutines.flow.map
import nj.ItemStyle
import oj.DocumentMapper
import qf.ThumbnailSizeFactory
import qh.CoroutineDispatchers
import si.ClearableActivity
import camera.CameraSettings
import ti.NavigationRoutes
import ui.DocumentsState
import grouping.DocumentGroup
import navigation.NavigationEvent
import session.SessionHandler2
import zi.DocumentGrouper

@HiltViewModel
class AnonDocumentsViewModel @Inject constructor(
    private val boxData: BoxData,
    documentWithFieldsRepository: DocumentWithFieldsRepository,
    private val cameraSettings: CameraSettings,
    dispatchers: CoroutineDispatchers,
    handler: SessionHandler2,
) : BaseViewModel(
    dispatchers,
    handler,
) {

    /**
     * The user id is read once, when the view model is built, and every repository emission is
     * rebuilt into a new state.
     */
    val state =
        documentWithFieldsRepository
            .getDocuments(sessionHandler.globalUserId ?: "")
            .map { state -> toUiState(state) }

    private fun toUiState(documents: List<DocumentWithFields>): DocumentsState {
        // Activities that are not ClearableActivity are left unchanged.
        val imageClicked = { activity: AppCompatActivity -> clearActivity(activity) }
        // The document click handler turns the document string into a route and sends an
        // open-document navigation event.
        return DocumentsState.Content(
            documents = toDocuments(groupDocuments(documents)),
            imageClicked = imageClicked,
            documentClicked = { document: String ->
                navigationService.navigate(NavigationEvent.OpenDocument(NavigationRoutes.toRoute(document)))
            },
        )
    }

    private fun clearActivity(activity: Activity) {
        if (activity is ClearableActivity) {
            activity.clear()
        }
    }

    private fun toDocuments(groups: Map<DocumentGroup, List<DocumentWithFields>>): Map<DocumentGroup, List<Document>> {
        // mapValues keeps each group key and the groups' iteration order. The user id is read
        // again for each document's thumbnail lookup.
        return groups.mapValues { (_, documentsWithFields) ->
            documentsWithFields.map { document ->
                // The thumbnail is resolved before the thumbnail size is computed.
                val thumbnail = boxData.documentFileService.getThumbnail(document.document.docId, sessionHandler.globalUserId ?: "")
                // The thumbnail size is computed again from the camera resolution for every
                // document. Dog tags are not hidden.
                DocumentMapper.map(
                    documentsWithFields = document,
                    hideDogTags = false,
                    thumbnailSize =
                    ThumbnailSizeFactory.create(
                        screenResolution = cameraSettings.resolution(),
                    ),
                    imageUri = thumbnail,
                    itemStyle = ItemStyle.Variant.DEFAULT,
                )
            }
        }
    }

    private fun groupDocuments(documents: List<DocumentWithFields>): Map<DocumentGroup, List<DocumentWithFields>> {
        // Ordering is applied before grouping, so the grouper receives sorted input.
        return DocumentGrouper.group(documents.defaultOrder())
    }
}
