package ui

/** The declaration the data transfer opens or closes. */
data class TaxDeclarationInfo(val id: String, val title: String, val taxYear: Int, val isSelected: Boolean)
