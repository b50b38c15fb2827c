package taxdeclarationui

import de.priraria.steuerphone.R

/** The strings of the tax declaration list. */
object TaxDeclarationStrings {
    val taxDeclarationMenu: Int = R.string.tax_declaration_menu
}
