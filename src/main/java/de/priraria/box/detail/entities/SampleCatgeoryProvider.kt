/*
 * Supplies Compose previews with one parameter set, the flat sample list sampleCatAll, rebuilt
 * into a sequence on each access.
 */
package de.priraria.box.detail.entities

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

class SampleCatgeoryProvider : PreviewParameterProvider<List<Category>> {

    override val values: Sequence<List<Category>>
        get() = sequenceOf(
            sampleCatAll
        )
}
