/*
 * Pairs a boolean check result with a tax declaration id and adapter position.
 */
package de.priraria.steuerphone.global.network.model

data class CheckIsPasswordProtectedResult(
    val result: Boolean,
    val taxDeclarationId: String,
    val adapterPosition: Int
)
