/*
 * Keeps a mutable list of page image URIs in a ViewModel.
 */
package de.priraria.scanner.camera.debugging

import android.net.Uri

import androidx.lifecycle.ViewModel

class CreateDocumentViewModel : ViewModel() {
    final val pages: MutableList<Uri> = mutableListOf()
}
