/*
 * Parses a JSON quad and applies its corners to the page at index, with progress shown.
 */
package de.priraria.scanner.camera.fragments

import com.google.gson.Gson
import de.priraria.scanner.camera.entities.Quad

internal suspend fun AbstractCameraFragment.cropPage(quadJson: String, index: Int) {
    showProgress()
    try {
        val quad = Gson().fromJson(quadJson, Quad::class.java);
        // The callback refreshes the web results once the update ends.
        scannerViewModel.updateQuadrilateral(index, quad.corners, CropPageUpdateCallback(this))
    } catch (e: OutOfMemoryError) {
        dialogOomEditPage()
    }
}
