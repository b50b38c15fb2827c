/*
 * Wraps one column cell as styled Spanned text, which may be null.
 */
package de.priraria.steuerphone.feature.dialogInput.view.control.model

import android.text.Spanned

data class TableViewColValue(val value:Spanned?)
