package qf

import android.util.Size

/**
 * The size of a document's thumbnail in the box's lists: a quarter of the screen's width, in the
 * page's proportions (A4).
 */
object ThumbnailSizeFactory {
    fun create(screenResolution: Size): Size {
        val width = maxOf(1, minOf(screenResolution.width, screenResolution.height) / 4)
        return Size(width, width * 297 / 210)
    }
}
