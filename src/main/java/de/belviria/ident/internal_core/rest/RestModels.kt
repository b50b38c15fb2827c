package de.belviria.ident.internal_core.rest

/**
 * What the ident SDK sends to its backend beside the DTOs.
 */
internal object RestModels {
    /** A photo to upload: the name the server asks it under, and its JPEG bytes. */
    class PhotoUploadItem(val uploadName: String, val data: ByteArray)
}
