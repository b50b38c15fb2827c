/*
 * Serializable error envelope whose error payload is generic over BuhlErrorResponse; info and
 * message are nullable.
 */
package de.priraria.api.exceptions.internal

import kotlinx.serialization.Serializable

@Serializable
internal data class BuhlExceptionContainer<T: BuhlErrorResponse>(
  val status : String,
  val error : BuhlError<T>,
  val errorReference : String,
  val info : String?,
  val code : Int,
  val message : String?
)
