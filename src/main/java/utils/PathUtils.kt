package utils

import java.net.URI

/**
 * Small text, file-name and address helpers.
 */
object PathUtils {
    private val illegalFileNameChars = Regex("[\\\\/:*?\"<>|\\u0000-\\u001F]")
    private val email = Regex("^[^@\\s]+@[^@\\s]+\\.[^@\\s]+$")

    /** True when the text holds at least one character that is not white space. */
    fun hasText(text: String?): Boolean = !text.isNullOrBlank()

    fun nullToEmpty(text: String?): String = text ?: ""

    fun isEmail(text: String): Boolean = email.matches(text.trim())

    /** A file name without the characters file systems refuse, trimmed. */
    fun sanitize(fileName: String): String = fileName.replace(illegalFileNameChars, "_").trim()

    fun sanitizeFileName(fileName: String): String = sanitize(fileName)

    /** The last segment of a path, made a valid file name. */
    fun normalize(path: String): String = sanitize(path.substringAfterLast('/'))

    /**
     * True when the uri's host is one of the domains or lies below one ("*.", a scheme or a path
     * in a domain entry are ignored).
     */
    fun isUriInDomains(uri: String, domains: List<String>): Boolean {
        val host = runCatching { URI(uri.trim()).host }.getOrNull()?.lowercase() ?: return false
        return domains.any { entry ->
            val domain = entry.trim().lowercase().substringAfter("://").removePrefix("*.").substringBefore('/')
            domain.isNotEmpty() && (host == domain || host.endsWith(".$domain"))
        }
    }
}
