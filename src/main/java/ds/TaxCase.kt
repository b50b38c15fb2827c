package ds

/** A tax declaration (case) of the user as the lists show it. */
sealed class TaxCase {
    abstract val title: String
    abstract val year: Int
    abstract val id: String

    /** The time it was last changed, else created (milliseconds), for sorting. */
    abstract fun time(): Long?

    /** A case with a date to sort by. */
    interface Date {
        fun date(): java.util.Date?
    }

    data class TaxCaseInfo(
        override val title: String,
        override val year: Int,
        override val id: String,
        val modifyDate: Long?,
        val createDate: Long?,
        /** Opened or locked on the server (by this or another device). */
        val isOpened: Boolean,
        val status: CaseStatus,
    ) : TaxCase(), Date {
        override fun time(): Long? = modifyDate ?: createDate

        override fun date(): java.util.Date? = time()?.let { java.util.Date(it) }
    }
}
