package extensions

/** The address a text links to: the first link's href in an HTML text, else the text itself. */
fun String.toUriString(): String = Regex("href=[\"']([^\"']*)[\"']").find(this)?.groupValues?.get(1) ?: trim()
