package de.priraria.steuerphone.filing.disposition.di

import c20.Retrofit
import de.priraria.steuerphone.filing.disposition.service.DispositionEndpoint
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import de.priraria.steuerphone.filing.disposition.service.impl.DispositionService

object DispositionModule {

  internal fun getDispositionEndpoint(retrofit: Retrofit): DispositionEndpoint =
    retrofit.create(DispositionEndpoint::class.java)

  /**
   * Each call creates a separate service with its own cached result and error-message state, so
   * callers must share one instance.
   */
  internal fun getDispositionService(endpoint: DispositionEndpoint): IDispositionService =
    DispositionService(endpoint = endpoint)
}
