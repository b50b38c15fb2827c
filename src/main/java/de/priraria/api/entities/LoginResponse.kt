/*
 * Holds a login reply as a kotlinx-serializable data class; every property has a default, so a key
 * missing from the input keeps that default.
 */
package de.priraria.api.entities

import kotlinx.serialization.Serializable

/**
 * The two result objects start as fresh empty instances and the agreement list as an empty list,
 * so these three are not null unless set so.
 */
@Serializable
data class LoginResponse(
    var allowTaxService: Boolean? = null,
    var userEmail: String? = null,
    var identityResult: String? = null,
    var financeApi: String? = null,
    var steuerBoxState: String? = null,
    var membershipResult: MembershipResult? = MembershipResult(),
    var agreementStatusList: ArrayList<AgreementStatusList> = ArrayList(),
    var lastDialogPathBeforeServerCrash: String? = null,
    var trackingDisabled: Boolean? = null,
    var twoFactorUserResult: TwoFactorUserResult? = TwoFactorUserResult(),
)
