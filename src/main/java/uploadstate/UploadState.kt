package uploadstate

/** The upload of a scanned or picked document from the form. */
sealed class UploadState {
    object Uploading : UploadState()
    object Failed : UploadState()
}
