package de.priraria.core.network.api.modules.membership.entities

/**
 * A login response model. Handle the login response from api
 * This response includes several data about user service access.
 */
data class LoginResponse(
    val allowTaxService: Boolean?,
    val userEmail: String?,
    val identityResult: IdentityResultIsIdentified?,
    val financeApi: FinanceApi?,
    val steuerBoxState: SteuerBoxState?,
    val membershipResult: MembershipResponse?,
    val agreementStatusList: List<AgreementStatus>?,
    val trackingDisabled: Boolean?
)
