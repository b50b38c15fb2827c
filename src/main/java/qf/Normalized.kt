package qf

/** The text without spaces and separators, e.g. a pasted code "12 34-56" gives "123456". */
fun String.normalized(): String = filter { it.isLetterOrDigit() }
