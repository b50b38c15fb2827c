package taxstate

/**
 * The tax declaration that is open: its id and title, whether it runs in the ELSTER test
 * session, its tax year, and whether it was just created.
 */
data class TaxDeclarationState(
    var taxDeclarationId: String?,
    var title: String? = null,
    var elsterTestSessionActive: Boolean = false,
    var taxYear: Int,
    var currentlyCreatedTaxDeclaration: Boolean = false,
    var taxpayerId: String? = null,
    /** The session's transfer ticket of the open declaration. */
    var transferticket: String? = null,
    /** The user chose the declaration (rather than the app opening it by itself). */
    var taxDeclarationChosen: Boolean = false,
) {
    val declarationId: String? get() = taxDeclarationId

    val year: Int get() = taxYear

    /** A declaration is open (it has an id). */
    fun isActive(): Boolean = !taxDeclarationId.isNullOrEmpty()

    /** The backend counts its years one above the tax year. */
    val serverYear: Int get() = taxYear + 1
}
