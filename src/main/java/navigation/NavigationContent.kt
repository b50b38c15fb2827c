package navigation

/**
 * What a screen opens with, handed from one screen to the next: the section and target, or the
 * tax declaration, or the tax year to open.
 */
open class NavigationContent(
    val section: NavigationSection? = null,
    val selectedTarget: NavigationTarget? = null,
    val clusterId: String? = null,
    val isSecondarySection: Boolean = false,
) {
    class TaxDeclaration(
        val taxDeclarationId: String?,
        val taxYear: Int,
        val taxpayerId: String? = null,
        val lastOpenedDialog: String? = null,
        val isLocked: Boolean = false,
    ) : NavigationContent(NavigationSection.MAIN, NavigationTarget.MAIN) {
        val id: String? get() = taxDeclarationId

        /** The declaration's details beside its id (tax year, taxpayer, last dialog, lock): this content itself. */
        val details: TaxDeclaration get() = this
    }

    class Year(val taxYear: Int) : NavigationContent()

    class TaxYear(val taxYear: Int) : NavigationContent()

    /** The flow an activity was started for. */
    enum class Type { ONBOARDING, LOGIN, MAIN }
}

enum class NavigationSection { MAIN, ON_BOARDING }
