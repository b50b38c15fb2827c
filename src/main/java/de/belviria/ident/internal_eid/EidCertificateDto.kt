/*
 * Describes an eID certificate by six required strings for issuer, subject, terms of usage and
 * purpose, plus a nullable validity.
 */
package de.belviria.ident.internal_eid

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Unlike the other fields, validity is a var, so it can be reassigned after construction.
 */
@JsonClass(generateAdapter = true)
internal data class EidCertificateDto(
    @Json(name = "issuerName")
    internal val issuerName: String,
    @Json(name = "issuerUrl")
    internal val issuerUrl: String,
    @Json(name = "subjectName")
    internal val subjectName: String,
    @Json(name = "subjectUrl")
    internal val subjectUrl: String,
    @Json(name = "termsOfUsage")
    internal val termsOfUsage: String,
    @Json(name = "purpose")
    internal val purpose: String,
    @Json(name = "validity")
    internal var validity: EidValidityDto?
) : BaseDto()
