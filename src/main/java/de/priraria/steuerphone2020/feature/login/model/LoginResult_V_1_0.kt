/*
 * Carries the result of login, two-factor verification and registration. Every field is nullable,
 * so callers must handle any part being missing, including the nested membership result.
 */
package de.priraria.steuerphone2020.feature.login.model

data class LoginResult_V_1_0(
    val allowTaxService: Boolean?,
    val userEmail: String?,

    val identityResult: IdentityResultIsIdentified?,
    val financeApi: FinanceApi?,
    val steuerBoxState: SteuerBoxState?,
    val membershipResult: MembershipResult_V_1_0?,
    val agreementStatusList: List<AgreementStatus>?,
    val trackingDisabled: Boolean?
)
