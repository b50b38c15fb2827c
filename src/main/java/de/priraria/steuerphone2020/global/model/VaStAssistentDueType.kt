/*
 * Five due-type constants: four AST/VAST variants plus a NONE case.
 */
package de.priraria.steuerphone2020.global.model

enum class VaStAssistentDueType {
    VASTUEBERNAHME_AST,
    VASTUEBERNAHME_VAST,
    VASTUEBERNAHME_AST_VAST,
    VASTUEBERNAHME_AST_AUTOMATIK,
    VASTUEBERNAHME_NONE
}
