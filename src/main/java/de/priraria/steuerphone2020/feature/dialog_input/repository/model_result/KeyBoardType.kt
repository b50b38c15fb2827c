/*
 * Lists six keyboard types without values, so lookups by name must match the exact casing, such as
 * numericSigned.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result

enum class KeyBoardType {
    normal,
    numeric,
    numericSigned,
    numericSpecialCharacter,
    telephone,
    eMail,
}
