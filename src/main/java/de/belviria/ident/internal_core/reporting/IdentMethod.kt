/*
 * Identification methods a report can name; @Keep preserves the constants through code shrinking.
 */
package de.belviria.ident.internal_core.reporting

import androidx.annotation.Keep

@Keep
internal enum class IdentMethod { VIDEO, PHOTO, BASIC, EID, AUTOID }
