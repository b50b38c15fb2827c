package mapper

import model.TaxDeclarationCase
import overview.TaxDeclarationItem

/** The home screen's row of this case ([isFirst]: the newest declaration). */
fun TaxDeclarationCase.toTaxDeclarationItem(isFirst: Boolean): TaxDeclarationItem = when (this) {
    is TaxDeclarationCase.EditedCase -> TaxDeclarationItem.Case(id, taxYear, title, modifyDate, isFirst)
    is TaxDeclarationCase.ShadowCase -> TaxDeclarationItem.Blank(id, taxYear, title)
}
