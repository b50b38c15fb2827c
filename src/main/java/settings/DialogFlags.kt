package settings

import androidx.fragment.app.Fragment

/** Keeps a popup's flag under [key] (an id resource) on the popup's view; nothing is kept while it has none. */
fun setFlag(fragment: Fragment, key: Int, value: Boolean) {
    fragment.view?.setTag(key, value)
}
