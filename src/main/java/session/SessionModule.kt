package session

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.steuerbox.SteuerBox
import javax.inject.Singleton
import serversettings.ServerSettingsRepository

/**
 * Hands the app the backend client's session handler: the one of the client that the document box
 * (SteuerBox) started in its Koin context, so that the login's REST state reaches every request. The box
 * is asked for it, so that its Koin context is started before the session is read. The session starts on the server
 * chosen in the server settings, whichever screen the app starts with.
 */
@Module
@InstallIn(SingletonComponent::class)
object SessionModule {
    @Provides
    @Singleton
    fun clientSessionHandler(box: SteuerBox, @ApplicationContext context: Context): ClientSessionHandler =
        (box.api.getSessionHandler() as ClientSessionHandler).also { session -> ServerSettingsRepository(context) { session } }
}
