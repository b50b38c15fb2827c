package de.priraria.steuerphone2020.global.util

import android.text.InputFilter

class EditInputFilter {

    companion object {

        fun getInstance(allowedChars: String): InputFilter {
            // The result is rebuilt from the inserted range of the source and replaces the inserted text. For
            // example, IBAN turns "de12 X" into "12 X" because lowercase letters are dropped.
            return InputFilter { source, start, end, dest, dstart, dend ->
                val keepOriginal = StringBuilder()
                for (i in start until end) {
                    val current = source[i]
                    if (allowedChars.contains(current)) {
                        keepOriginal.append(current)
                    }
                }
                keepOriginal.toString()
            }
        }

        fun getInstance(types: Types) = when (types) {
            Types.SIGNED_DIGIT_AND_SPACE -> getInstance("0123456789 -+_/")
            // Only uppercase letters are allowed, so the user must type IBAN letters in uppercase.
            Types.IBAN -> getInstance("0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ ")
        }

        fun getSmileyInputFilter(): InputFilter {
            return InputFilter { source, start, end, dest, dstart, dend ->
                // Reject input containing surrogate pairs or other symbols (emoji)
                for (i in start until end) {
                    val type: Int = Character.getType(source[i])
                    if (type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt()) {
                        // An empty result rejects the whole insertion, not just the emoji
                        // characters.
                        return@InputFilter ""
                    }
                }
                // Returning null keeps the inserted text unchanged.
                null
            }
        }

    }

    enum class Types {
        SIGNED_DIGIT_AND_SPACE, IBAN
    }
}
