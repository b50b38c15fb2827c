/*
 * Declares a pattern length, a selection-index mapping and two text conversions, typing to display
 * and display to server.
 */
package de.priraria.steuerphone.global.parser.impl

interface IStringParser {

    val lengthOfPattern: Int

    fun getSelection(selection: Int, selectionText: String, displayText: String): Int

    fun parseToDisplay(typingText: String): String


    fun parseDisplayToServer(displayText: String): String

}
