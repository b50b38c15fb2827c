package de.priraria.steuerphone.feature.dialogInput.view

import java.io.File
import kotlinx.coroutines.flow.Flow

/** Collects the downloaded PDF files and hands each to the form screen's share emitter. */
internal class PdfObserver(
    private val flow: Flow<Any?>,
    private val fragment: DialogInputFragment,
) {
    suspend operator fun invoke() {
        val emitter = fragment.PdfFileEmitter()
        flow.collect { emitter.emit(it as File) }
    }
}
