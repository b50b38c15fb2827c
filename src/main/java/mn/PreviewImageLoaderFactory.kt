package mn

import coil.ImageLoader

/** Makes the image loader of the document previews (without the main loader's crossfade). */
interface PreviewImageLoaderFactory {
    fun newPreviewImageLoader(): ImageLoader
}
