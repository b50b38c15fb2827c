package qf

/** True when the text ends with one of the suffixes. */
fun String.endsWithAny(vararg suffixes: String): Boolean = suffixes.any { endsWith(it) }
