/*
 * Five membership modes; kotlinx serialization matches them by constant name, so renaming a
 * constant changes the accepted value.
 */
package de.priraria.api.config.entities

enum class MembershipMode {
    SERVER,
    LIVE,
    PRELIVE,
    TEST,
    DEV
}
