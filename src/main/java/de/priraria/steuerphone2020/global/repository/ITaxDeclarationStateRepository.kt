package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.model.TaxDeclarationStateModel

interface ITaxDeclarationStateRepository {
    /**
     * Non-null, so an implementation must always hold some state model.
     */
    var taxDeclarationState: TaxDeclarationStateModel
}
