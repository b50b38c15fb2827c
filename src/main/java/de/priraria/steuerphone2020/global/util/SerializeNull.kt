/*
 * Marks a field whose null value is still written by SerializableAsNullConverter; it is kept at
 * runtime so reflection can see it.
 */
package de.priraria.steuerphone2020.global.util

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class SerializeNull
