/*
 * Kinds of agreement document that an AgreementStatus can refer to.
 */
package de.priraria.steuerphone2020.feature.login.model

enum class AgreementDocumentType {
    DATENSCHUTZ,
    GOOGLE_MAPS,
    NO_TRACKING,
    UNKNOWN,
    AVV,
    DES_LERNFEEDBACK
}
