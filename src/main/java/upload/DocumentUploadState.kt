package upload

/** The upload of a receipt-basket document: running, or finished without upload, with success or with failure. */
sealed class DocumentUploadState {
    object Uploading : DocumentUploadState()
    sealed class Finished : DocumentUploadState() {
        object None : Finished()
        object Success : Finished()
        object Failure : Finished()
    }
}
