package de.priraria.steuerphone.feature.intent

import android.net.Uri

/** The deep link the app was opened with, kept until the screen that handles it reads it. */
interface DeepLinkStore {
    fun save(uri: Uri)

    /** The stored link (null: none); it stays stored. */
    fun read(): Uri?

    fun clear()
}

/** The stored link, which is forgotten with this read, so that each link is handled once. */
fun DeepLinkStore.readDeepLinkUri(): Uri? = read()?.also { clear() }
