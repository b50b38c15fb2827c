/*
 * Copies each imported image URI into app storage, adds it as a document page and launches
 * processing for it in the view model's scope. Every URI reports through the same completion
 * callback, so the caller can receive one result per URI.
 */
package de.priraria.scanner.camera

import android.app.Application
import android.net.Uri

import androidx.lifecycle.viewModelScope

import de.priraria.scanner.core.storage.savePicturesInAppStorage

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

import logging.AppLogger

internal fun importPagesEnhance(uris: List<Uri>, model: ScannerViewModel, completion: (BscAddPageResult) -> Unit) {

    uris.forEach { uri ->
        AppLogger.tag("scanner_rectangle").log("addImportedPagesEnhance $uri")
        try {
            val storageUri = savePicturesInAppStorage(model.getApplication<Application>(), uri)
            val newPage = storageUri?.let { model.document.addPage(it) }
            val conversionJob = newPage?.let {
                model.viewModelScope.launch {
                    importedPageProcessing(model, it, completion)
                }
            }
            // storageUri or conversionJob is null
            conversionJob ?: model.viewModelScope.launch(Dispatchers.Main) {
                importedPageFailure(completion)
            }
        } catch (e: OutOfMemoryError) {
            // Caught per URI, so the remaining URIs are still tried; this completion runs on the
            // calling thread, not on Main.
            completion.invoke(BscAddPageResult.ERROR_OOM_ADD)
        }
    }
    // Runs after all pages are added (on the IO thread, so posted); launched processing may still be running.
    model.documentPages.postValue(model.document.size)
}
