/*
 * Holds one person's data item and status info, both nullable.
 */
package de.priraria.core.network.api.modules.vast.entities

data class PersonDataResult(
    val personDataItem: PersonDataItemResult?, val astStatusInfoObject: AstStatusInfoResult?
)
