package optional

import java.util.Optional

/** The value, or null when the Optional is empty. */
fun <T : Any> Optional<T>.orNull(): T? = orElse(null)
