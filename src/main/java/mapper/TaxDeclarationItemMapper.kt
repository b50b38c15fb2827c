package mapper

import model.TaxDeclarationCase
import overview.TaxDeclarationItem

/** The home screen's row of this case ([isFirst]: the newest declaration). */
fun TaxDeclarationCase.toTaxDeclarationItem(isFirst: Boolean): TaxDeclarationItem = when (this) {
    is TaxDeclarationCase.EditedCase -> TaxDeclarationItem.Case(id, taxYear, title, modifyDate, isFirst)
    is TaxDeclarationCase.ShadowCase -> TaxDeclarationItem.Blank(id, taxYear, title)
}

/** The declaration as the data transfer opens it ([isSelected]: the user chose it). */
fun ds.TaxCase.toInfo(isSelected: Boolean) = ui.TaxDeclarationInfo(id, title, year, isSelected)
