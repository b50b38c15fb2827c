/*
 * Declares the single Retrofit call that fetches disposition info, with the tax year filling the
 * {year} path segment.
 */
package de.priraria.steuerphone.filing.disposition.service

import de.priraria.steuerphone.filing.disposition.model.DispositionTypeInfoResultV1
import retrofit2.http.Path
import retrofit2.http.GET

interface DispositionEndpoint {
  @GET("cluster/{year}/rest/editor/getDispositionTypeInfo")
  suspend fun getAssessmentTypeInfo(@Path("year") year: Int): DispositionTypeInfoResultV1
}
