package version

/** An app version such as 4.12.1, compared part by part (missing parts count as 0). */
data class Version(val parts: List<Int>) : Comparable<Version> {
    override fun compareTo(other: Version): Int {
        for (i in 0 until maxOf(parts.size, other.parts.size)) {
            val compared = parts.getOrElse(i) { 0 }.compareTo(other.parts.getOrElse(i) { 0 })
            if (compared != 0) return compared
        }
        return 0
    }
}

/** The version of a text such as "4.12.1" (a suffix such as "-debug" is dropped); throws on any other text. */
fun parseVersion(text: String): Version =
    Version(text.substringBefore('-').trim().split('.').map { it.toInt() })

fun parseVersionOrNull(text: String): Version? = try {
    parseVersion(text)
} catch (e: NumberFormatException) {
    null
}
