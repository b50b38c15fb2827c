package de.priraria.steuerphone.global.navigation

import de.priraria.core.network.api.modules.taxDeclaration.entities.LoadTaxDeclarationResponse
import navigation.NavigationTarget

/** Where a loaded declaration is worked on: the main screen, which shows the open declaration. */
fun LoadTaxDeclarationResponse.toNavigationTarget(): NavigationTarget = NavigationTarget.MAIN
