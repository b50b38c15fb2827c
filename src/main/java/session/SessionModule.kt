package session

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.api.BuhlBackendApi
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import javax.inject.Singleton
import org.koin.core.context.GlobalContext

/**
 * Hands the app the backend client's session handler: the one of the client that the document box
 * (SteuerBox) started in its Koin context, so that the login's REST state reaches every request.
 */
@Module
@InstallIn(SingletonComponent::class)
object SessionModule {
    @Provides
    @Singleton
    fun clientSessionHandler(): ClientSessionHandler =
        GlobalContext.get().get<BuhlBackendApi>().getSessionHandler() as ClientSessionHandler
}
