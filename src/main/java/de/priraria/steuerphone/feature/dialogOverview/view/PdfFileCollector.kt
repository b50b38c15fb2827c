package de.priraria.steuerphone.feature.dialogOverview.view

import android.content.Context
import java.io.File
import kotlinx.coroutines.flow.FlowCollector
import qf.ToastHelper

/**
 * Collector, der empfangene PDF-Dateien teilt.
 *
 * Ohne Context (Fragment nicht angehängt) wird nichts getan.
 */
class PdfFileCollector(private val fragment: DialogOverviewFragment) : FlowCollector<java.io.File> {
    override suspend fun emit(value: java.io.File) {
        // The context is null while the fragment is detached, so a file emitted then is dropped
        // and not shared later.
        fragment.context?.let { ToastHelper.share(it, value) }
    }
}
