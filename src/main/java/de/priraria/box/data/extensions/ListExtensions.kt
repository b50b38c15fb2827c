/*
 * Transforms the first element that matches predicate, or returns null when none matches.
 */
package de.priraria.box.data.extensions

fun <T, R> List<T>.takeOrNull(predicate: (T) -> Boolean, transform: (T) -> R?): R? {
    for (element in this) {
        if (predicate(element)) return element?.let(transform)
    }
    return null
}
