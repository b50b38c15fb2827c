/*
 * Callback through which HeightProvider reports keyboard height in pixels.
 */
package de.priraria.steuerphone2020.global.view

interface KeyboardHeightObserver {
    fun onKeyboardHeightChanged(height: Int)
}
