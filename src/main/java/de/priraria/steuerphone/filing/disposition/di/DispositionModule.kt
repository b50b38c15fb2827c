/*
 * Wires the disposition feature into the app-wide Hilt graph: Retrofit builds the HTTP endpoint,
 * which is passed into the service that holds the cached state.
 */
package de.priraria.steuerphone.filing.disposition.di

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import retrofit2.Retrofit
import de.priraria.steuerphone.filing.disposition.service.DispositionEndpoint
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import de.priraria.steuerphone.filing.disposition.service.impl.DispositionService

@Module
@InstallIn(SingletonComponent::class)
object DispositionModule {

  @Provides
  internal fun getDispositionEndpoint(retrofit: Retrofit): DispositionEndpoint =
    retrofit.create(DispositionEndpoint::class.java)

  /**
   * Singleton scope makes every injection point share one cache and one error-once flag.
   */
  @Provides
  @Singleton
  internal fun getDispositionService(endpoint: DispositionEndpoint): IDispositionService =
    DispositionService(endpoint = endpoint)
}
