package documentintent

import android.content.Intent
import android.net.Uri

/** The documents an intent hands over: its clip data's items, else its data, else its stream extra. */
fun extractDocumentUris(intent: Intent): List<Uri> {
    val clip = intent.clipData
    if (clip != null && clip.itemCount > 0) return (0 until clip.itemCount).mapNotNull { clip.getItemAt(it).uri }
    intent.data?.let { return listOf(it) }
    @Suppress("DEPRECATION")
    return listOfNotNull(intent.getParcelableExtra(Intent.EXTRA_STREAM))
}
