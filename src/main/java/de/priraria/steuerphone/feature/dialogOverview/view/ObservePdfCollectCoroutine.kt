/*
 * Passes every file emitted by the flow to a PdfFileCollector for the fragment.
 */
package de.priraria.steuerphone.feature.dialogOverview.view

import java.io.File
import kotlinx.coroutines.flow.Flow

internal suspend fun collectPdf(flow: Flow<File>, fragment: DialogOverviewFragment) {
    flow.collect(PdfFileCollector(fragment))
}
