package de.belviria.ident.internal_core.start

import android.os.Bundle

/**
 * Writes a value of T into a Bundle and reads it back (null when absent).
 */
class BundleAccessor<T>(private val writer: (Bundle, T) -> Unit, private val reader: (Bundle?) -> T?) {
    fun write(bundle: Bundle, value: T) = writer(bundle, value)
    fun read(bundle: Bundle?): T? = reader(bundle)
}

/**
 * An argument of a screen: writer puts the value into the screen's arguments, reader takes it out (null when absent).
 */
class BundleArgument<T>(val writer: (Bundle, T) -> Unit, val reader: (Bundle?) -> T?) {
    fun read(bundle: Bundle?): T? = reader(bundle)
}
