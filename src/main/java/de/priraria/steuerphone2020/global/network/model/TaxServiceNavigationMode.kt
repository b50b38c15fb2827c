/*
 * Lists three navigation modes as plain enum constants without attached values.
 */
package de.priraria.steuerphone2020.global.network.model

enum class TaxServiceNavigationMode {
    NAVIGATIONMODE_NORMAL, NAVIGATIONMODE_SERVICE, NAVIGATIONMODE_TREE
}
