package extensions

/** False when not known. */
fun Boolean?.orFalse(): Boolean = this ?: false
