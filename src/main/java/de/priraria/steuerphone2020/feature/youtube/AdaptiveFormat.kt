/*
 * Holds one stream format's MIME type, URL and quality label. Each check returns false when its
 * field is null, and the quality checks need an exact label match.
 */
package de.priraria.steuerphone2020.feature.youtube

data class AdaptiveFormat(val mimeType: String?, val url: String?, val quality: String?) {

    fun hasHDQuality(): Boolean {
        return this.quality?.equals("hd1080") ?: false
    }

    fun hasHDReadyQuality(): Boolean {
        return this.quality?.equals("hd720") ?: false
    }

    fun hasMediumQuality(): Boolean {
        return this.quality?.equals("medium") ?: false
    }

    fun hasMP4(): Boolean {
        return this.mimeType?.contains("video/mp4") ?: false
    }
}
