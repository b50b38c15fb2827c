/*
 * Holds the current tax declaration state in memory only, null until assigned.
 */
package de.priraria.steuerphone2020.global.repository

import de.priraria.steuerphone2020.global.model.TaxDeclarationStateModel

class TaxDeclarationStateRepository : ITaxDeclarationStateRepository {

    override var taxDeclarationState : TaxDeclarationStateModel? = null

}
