package model

/** A tax declaration of the user as the home screen lists it. */
sealed class TaxDeclarationCase {
    abstract val id: String
    abstract val taxYear: Int
    abstract val title: String
    abstract val modifyDate: Long?

    /** A declaration the user works on ([isMigrated]: taken over from the app's former version, it can not be deleted). */
    data class EditedCase(
        override val id: String,
        override val taxYear: Int,
        override val title: String,
        override val modifyDate: Long?,
        val isMigrated: Boolean,
    ) : TaxDeclarationCase()

    /** A declaration that can be taken over into the following tax year. */
    data class ShadowCase(
        override val id: String,
        override val taxYear: Int,
        override val title: String,
        override val modifyDate: Long?,
    ) : TaxDeclarationCase()
}
