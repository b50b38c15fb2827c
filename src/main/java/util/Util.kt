package util

import android.os.Bundle
import android.text.Spanned
import android.util.Patterns
import java.net.CookieManager
import java.net.URI
import androidx.core.text.HtmlCompat
import org.json.JSONObject

/** The cookies the app's HTTP cookie store holds for [host], as one Cookie header value ("" when none). */
fun cookiesForHost(cookieManager: CookieManager, host: String?): String =
    host?.let { cookieManager.cookieStore.get(URI("https://$it")) }.orEmpty().joinToString("; ")

fun isValidEmail(address: String): Boolean = Patterns.EMAIL_ADDRESS.matcher(address.trim()).matches()

/** The object's values as bundle entries (texts, numbers and booleans; others as their text). */
fun JSONObject.toBundle(): Bundle = Bundle().also { bundle ->
    keys().forEach { key ->
        when (val value = get(key)) {
            is Boolean -> bundle.putBoolean(key, value)
            is Int -> bundle.putInt(key, value)
            is Long -> bundle.putLong(key, value)
            is Double -> bundle.putDouble(key, value)
            JSONObject.NULL -> bundle.putString(key, null)
            else -> bundle.putString(key, value.toString())
        }
    }
}

fun String.fromHtml(): Spanned = HtmlCompat.fromHtml(this, HtmlCompat.FROM_HTML_MODE_LEGACY)

/** The string without [prefix], or null when it doesn't start with it. */
fun String.removePrefixOrNull(prefix: String): String? = if (startsWith(prefix)) removePrefix(prefix) else null
