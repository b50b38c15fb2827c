/*
 * Wraps exactly one non-null TaxDeclarationResult in the taxDeclaration field.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

data class GetTaxDeclarationResult(val taxDeclaration: TaxDeclarationResult)
