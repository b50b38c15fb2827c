/*
 * Wraps an optional self value and partner value and exposes them for destructuring as val (self,
 * partner) = pair.
 */
package de.priraria.steuerphone.feature.filing.model

open class CoupleInfoPair<T>(private val self: T? = null, private val partner: T? = null) {
    /**
     * Either component may be null, because both constructor arguments default to null.
     */
    operator fun component1(): T? = self
    operator fun component2(): T? = partner
}
