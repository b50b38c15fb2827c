package filing

/** What the tax return overview shows of the filing: nothing, the way to file, or the filed return. */
sealed interface FilingState {
    object Hidden : FilingState
    object Ready : FilingState
    object Submitted : FilingState
}
