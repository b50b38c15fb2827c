/*
 * Lists the four outcomes a migration can report, including password and person-choice requests.
 */
package de.priraria.steuerphone.taxDeclaration.core.endpoint.models

enum class MigrationResult {
    SUCCESS,
    PASSWORD_REQUIRED,
    WRONG_PASSWORD,
    SEPARATION_PERSON_CHOICE_REQUIRED
}
