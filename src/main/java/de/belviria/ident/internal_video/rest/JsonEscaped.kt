package de.belviria.ident.internal_video.rest

import com.squareup.moshi.JsonQualifier

/**
 * Json escape a string before utilizing it.
 */
@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
@JsonQualifier
annotation class JsonEscaped
