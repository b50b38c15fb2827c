package browser

import android.content.Context
import extensions.openLink

/** Opens the page at [url] in the browser. */
fun Context.showContentInBrowser(url: String) = openLink(url)
