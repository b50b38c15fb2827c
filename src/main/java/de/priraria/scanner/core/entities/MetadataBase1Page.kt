/*
 * Describes one entry of MetadataBase1's pages list, serializable and exposed to Gson; by default
 * it is index 1, uncropped, in original colour, with zero resolutions.
 */
package de.priraria.scanner.core.entities

import com.google.gson.annotations.Expose
import java.io.Serializable

data class MetadataBase1Page(
    @Expose var index: Int = 1,
    @Expose var dippSdk: String = "de.priraria.scanner.core:2.3.13",
    @Expose var imageCropped: String = ServerPageCropped.None.serverValue,
    @Expose var resolutionH: Int = 0,
    @Expose var resolutionV: Int = 0,
    @Expose var colourFilter: String = ServerPageColorMode.Original.serverValue
) : Serializable
