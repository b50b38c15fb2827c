package utils

/**
 * The box (the topic) of a form path: its first two segments (`AA[M]\PERS0000` of `AA[M]\PERS0000\PERS0001`),
 * the overview's card that holds the page; null when the path names no topic.
 */
fun String.extractBoxId(): String? = split('\\').takeIf { it.size >= 2 }?.take(2)?.joinToString("\\")
