/*
 * Extension helpers: serializeToString writes the model with the same DynamicGsonParser type that
 * createFromString reads, and serverYear passes taxYear through taxYearToServerYear.
 */
package de.priraria.steuerphone2020.global.model

import com.google.gson.reflect.TypeToken

import de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.DynamicGsonParser
import de.priraria.steuerphone2020.global.server_settings.taxYearToServerYear

fun TaxDeclarationStateModel.serializeToString(): String {
    val type = TypeToken.get(TaxDeclarationStateModel::class.java)
    return DynamicGsonParser<TaxDeclarationStateModel>(type).toString(this)
}

val TaxDeclarationStateModel.serverYear get() = taxYear.taxYearToServerYear()
