package de.priraria.scanner.camera.utils

import android.graphics.Point
import android.widget.ImageView

fun ImageView.getImageSizeWithinView(imageWidth: Int, imageHeight: Int): Point {
    // The image size is related to the view size
    if (imageWidth == 0 || imageHeight == 0 || this.width == 0 || this.height == 0) {
        return Point(0, 0)
    }

    // Fit the image into the view while keeping its aspect ratio
    return if (this.height * imageWidth <= this.width * imageHeight) {
        Point(imageWidth * this.height / imageHeight, this.height)
    } else {
        Point(this.width, imageHeight * this.width / imageWidth)
    }
}
