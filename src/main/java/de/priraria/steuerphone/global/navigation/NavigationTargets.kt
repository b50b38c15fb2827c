package de.priraria.steuerphone.global.navigation

import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import navigation.NavigationContent
import navigation.NavigationTarget

/** Where a loaded declaration is worked on: the main screen, which shows the open declaration. */
fun LoadTaxDeclarationResponse.toNavigationTarget(): NavigationTarget = NavigationTarget.MAIN

/** What the main screen opens with for a loaded declaration: its id and tax year. */
fun LoadTaxDeclarationResponse.toNavigationContent(): NavigationContent =
    NavigationContent.TaxDeclaration(taxDeclaration?.id, taxDeclaration?.taxYear ?: 0)
