/*
 * Pairs a password-protection check result with its tax declaration id and adapter position.
 */
package de.priraria.steuerphone2020.global.network.model

data class CheckIsPasswordProtectedResult(val result: Boolean, val taxDeclarationId: String, val adapterPosition: Int)
