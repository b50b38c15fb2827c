package overview

/** A one-off event of the home screen's list. */
sealed class TaxDeclarationEvent {
    /** The user asked about a tax year that holds no declaration yet. */
    data class ShowEmptyInfo(val taxYear: Int) : TaxDeclarationEvent()
}
