package typography

import androidx.compose.ui.text.font.FontFamily

/** The app's font in Compose text (the system's sans serif: the app ships no font of its own). */
val appFontFamily: FontFamily = FontFamily.SansSerif
