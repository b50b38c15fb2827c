/*
 * Supplies Document previews through a getter that returns an empty sequence each time.
 */
package de.priraria.box.detail.entities

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SampleDocumentProvider : PreviewParameterProvider<Document> {

    override val values: Sequence<Document>
        get() = sequenceOf()
}
