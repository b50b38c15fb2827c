package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.model.TaxDeclarationStateModel

interface ITaxDeclarationStateRepository {
    /**
     * Null until a tax declaration is chosen or opened.
     */
    var taxDeclarationState: TaxDeclarationStateModel?
}
