package ye

/** The assessment review's overview: loading, or its title and lines. */
sealed class ViewState {
    object Loading : ViewState()

    /** [onLoading] true shows the relevant lines only, false all; [onEmit] shows the info; [openPdf] fetches the comparison. */
    data class Content(
        val title: String,
        val actions: List<ActionIds>,
        val onLoading: (Boolean) -> Unit,
        val onEmit: () -> Unit,
        val openPdf: () -> Unit,
    ) : ViewState()
}
