package ui

import androidx.appcompat.app.AppCompatActivity
import de.priraria.box.overview.entities.Document
import grouping.DocumentGroup

/**
 * What a list of the box's documents shows: the rows by group, what a tap on the image and on a
 * document (by its id) does.
 */
sealed class DocumentsState {
    data class Content(
        val documents: Map<DocumentGroup, List<Document>>,
        val imageClicked: (AppCompatActivity) -> Unit,
        val documentClicked: (String) -> Unit,
    ) : DocumentsState()
}
