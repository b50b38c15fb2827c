/*
 * Consent states for an agreement: never agreed, agreed to an older version, or agreed.
 */
package de.priraria.steuerphone2020.feature.login.model

enum class CustomerAgreementStatus {
    NEVER_AGREED,
    OLDVERSION_AGREED,
    AGREED
}
