package session

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.components.SingletonComponent
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerbox.SteuerBox
import javax.inject.Singleton

/**
 * Hands the app the backend client's session handler: the one of the client that the document box
 * (SteuerBox) started in its Koin context, so that the login's REST state reaches every request. The box
 * is asked for it, so that its Koin context is started before the session is read.
 */
@Module
@InstallIn(SingletonComponent::class)
object SessionModule {
    @Provides
    @Singleton
    fun clientSessionHandler(box: SteuerBox): ClientSessionHandler = box.api.getSessionHandler() as ClientSessionHandler
}
