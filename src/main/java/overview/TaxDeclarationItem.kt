package overview

/** A row of the home screen's list of tax declarations. */
sealed class TaxDeclarationItem {
    abstract val id: String
    abstract val taxYear: Int
    abstract val title: String

    /** A declaration of the user ([isFirst]: the newest, which the list opens at). */
    data class Case(
        override val id: String,
        override val taxYear: Int,
        override val title: String,
        val modifyDate: Long?,
        val isFirst: Boolean,
    ) : TaxDeclarationItem()

    /** A declaration of [taxYear] that is offered to be taken over into the following year. */
    data class Blank(
        override val id: String,
        override val taxYear: Int,
        override val title: String,
    ) : TaxDeclarationItem()
}
