package util

import android.content.Context
import android.content.ContextWrapper
import androidx.appcompat.app.AppCompatActivity

/** The activity this context belongs to (through its wrappers), or null. */
fun Context.findActivity(): AppCompatActivity? =
    generateSequence(this) { (it as? ContextWrapper)?.baseContext }.firstNotNullOfOrNull { it as? AppCompatActivity }
