package de.priraria.steuerphone.feature.intent

import android.content.Context
import android.net.Uri
import androidx.core.content.edit

/** The deep link store in the app's preferences, so that the link outlives the activity that received it. */
class DeepLinkStoreImpl(context: Context) : DeepLinkStore {

    private val preferences = context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE)

    override fun save(uri: Uri) = preferences.edit { putString(KEY_URI, uri.toString()) }

    override fun read(): Uri? = preferences.getString(KEY_URI, null)?.let(Uri::parse)

    override fun clear() = preferences.edit { remove(KEY_URI) }

    private companion object {
        const val PREFERENCES = "deep_link"
        const val KEY_URI = "uri"
    }
}
