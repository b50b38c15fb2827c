// Stand-in of Accompanist's system UI controller (accompanist is not served on Maven Central): the colour of the
// status and navigation bars of the window the composition is shown in, and whether their icons are dark.
package com.google.accompanist.systemuicontroller

import android.app.Activity
import android.content.ContextWrapper
import android.view.Window
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.luminance
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.platform.LocalView
import androidx.core.view.WindowCompat

class SystemUiController(private val window: Window?) {
    fun setSystemBarsColor(color: Color, darkIcons: Boolean) {
        val window = window ?: return
        window.statusBarColor = color.toArgb()
        window.navigationBarColor = color.toArgb()
        WindowCompat.getInsetsController(window, window.decorView).run {
            isAppearanceLightStatusBars = darkIcons
            isAppearanceLightNavigationBars = darkIcons
        }
    }

    /** The status bar alone; its icons are dark on a light [color]. */
    fun setStatusBarColor(color: Color, darkIcons: Boolean = color.luminance() > 0.5f) {
        val window = window ?: return
        window.statusBarColor = color.toArgb()
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = darkIcons
    }
}

@Composable
fun rememberSystemUiController(): SystemUiController {
    val view = LocalView.current
    return remember(view) {
        SystemUiController(generateSequence(view.context) { (it as? ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? Activity }?.window)
    }
}
