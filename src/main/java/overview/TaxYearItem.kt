package overview

/**
 * The header of one tax year in the home screen's list: [active] while the year can still be
 * started; [onClick] shows the info on an empty declaration of that year.
 */
data class TaxYearItem(
    val taxYear: Int,
    val active: Boolean,
    val onClick: () -> Unit,
)
