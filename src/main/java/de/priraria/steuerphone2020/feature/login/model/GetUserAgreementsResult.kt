/*
 * Mutable holder for a membership result and the list of agreement statuses, both null until they
 * are assigned.
 */
package de.priraria.steuerphone2020.feature.login.model

class GetUserAgreementsResult {
    var membershipResult: MembershipResult_V_1_0? = null
    var agreementStatusList: List<AgreementStatus>? = null
}
