package lq

/** The upload of a scanned document: running, then its outcome. */
sealed class ScanState {
    object Uploading : ScanState()

    sealed class Outcome : ScanState() {
        object Succeeded : Outcome()
        object Failed : Outcome()
        object Conflict : Outcome()
    }
}
