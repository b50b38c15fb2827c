/*
 * Supplies page-URI State previews through a getter that returns an empty sequence, so no
 * parameter sets are produced.
 */
package de.priraria.box.detail.entities

import android.net.Uri

import androidx.compose.ui.tooling.preview.PreviewParameterProvider

import androidx.compose.runtime.State

class SampleUrisProvider : PreviewParameterProvider<State<List<Uri>>> {

    override val values: Sequence<State<List<Uri>>>
        get() = sequenceOf()
}
