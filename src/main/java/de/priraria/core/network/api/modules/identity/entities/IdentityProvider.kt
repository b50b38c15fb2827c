/*
 * Provider values an IdentityStatusResult can report; that field may also be null.
 */
package de.priraria.core.network.api.modules.identity.entities

enum class IdentityProvider {
    POSTIDENT,
    VERIMI,
    YES,
    UNKNOWN;
}
