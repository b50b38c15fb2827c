/*
 * Wraps the outcome of closing a tax declaration; the result may be null.
 */
package de.priraria.steuerphone2020.global.network.model

data class CloseTaxDeclarationResult_V_1_0(val result: Boolean?)
