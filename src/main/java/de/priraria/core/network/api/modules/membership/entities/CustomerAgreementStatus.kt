/*
 * Says whether a customer agreed to the current version, an older one, or never.
 */
package de.priraria.core.network.api.modules.membership.entities

enum class CustomerAgreementStatus {
    NEVER_AGREED,
    OLDVERSION_AGREED,
    AGREED
}
