/*
 * Holds a serializable autocomplete table: rows of cell values, optional column captions and a
 * reopen flag. deepCopy copies the outer list, which copies each row and the caption set, and
 * those copy each cell value in turn. As a result, changing a copy's arrays or entries leaves the
 * source unchanged. A null array stays null in the copy and does not become empty.
 */
package de.priraria.steuerphone2020.feature.dialog_input.repository.model_result.legacy

import java.io.Serializable

class AutoCompleteWhisperList : Serializable {
    var whisperListItemList: Array<WhisperListEntry>? = null
    var colCaptions: ColCaptions? = null
    var isOpenAfterRefill = false

    @Throws(CloneNotSupportedException::class)
    fun deepCopy(): AutoCompleteWhisperList {
        val copy = AutoCompleteWhisperList()
        if (whisperListItemList != null) {
            // Each entry goes through its own deepCopy, so the new array shares no
            // WhisperListEntry objects with this one.
            copy.whisperListItemList = whisperListItemList!!.map { it.deepCopy() }.toTypedArray()
        }
        if (colCaptions != null) {
            copy.colCaptions = colCaptions!!.deepCopy()
        }
        copy.isOpenAfterRefill = isOpenAfterRefill
        return copy
    }

    data class WhisperListEntryValue(
        var value: String? = null,
        var isVisible: Boolean? = null
    ): Serializable {
        /**
         * Both fields are immutable values, so copying their references is enough to give an
         * independent copy.
         */
        fun deepCopy(): WhisperListEntryValue {
            return WhisperListEntryValue(
                value = value,
                isVisible = isVisible
            )
        }
    }

    class WhisperListEntry: Serializable {
        var columnTextList: Array<WhisperListEntryValue>? = null // col.1, col.2, ...
        var fromSelectCol = 0

        @Throws(CloneNotSupportedException::class)
        fun deepCopy(): WhisperListEntry {
            val copy = WhisperListEntry()
            if (columnTextList != null) {
                // A null columnTextList is left null on the copy, which matches the outer
                // deepCopy's handling.
                copy.columnTextList = columnTextList!!.map { it.deepCopy() }.toTypedArray()
            }
            copy.fromSelectCol = fromSelectCol
            return copy
        }
    }

    class ColCaptions : Serializable {
        var colCaptionList: Array<WhisperListEntryValue>? = null // col.1, col.2, ...

        @Throws(CloneNotSupportedException::class)
        fun deepCopy(): ColCaptions {
            val copy = ColCaptions()
            if (colCaptionList != null) {
                copy.colCaptionList = colCaptionList!!.map { it.deepCopy() }.toTypedArray()
            }
            return copy
        }
    }
}
