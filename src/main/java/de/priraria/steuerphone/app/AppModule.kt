/*
 * A Hilt module in the singleton component that provides WorkManager and the Timber tree and binds
 * DmsImageInterceptor as Coil's Interceptor. It also adds two worker factories to a map keyed by a
 * string, so a factory can look a worker up by that name.
 */
package de.priraria.steuerphone.app

import android.content.Context
import androidx.hilt.work.WorkerAssistedFactory
import androidx.work.ListenableWorker
import androidx.work.WorkManager
import coil.intercept.Interceptor
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import dagger.multibindings.IntoMap
import dagger.multibindings.StringKey
import de.priraria.steuerphone.app.viewmodel.SessionKeepAliveWorker
import de.priraria.steuerphone.global.localNotifications.LocalNotificationWorker
import javax.inject.Provider
import notifications.BuhlNotificationManager
import preferences.SecureSharedPreferences
import qh.CoroutineDispatchers
import sessiondata.SessionDataService
import taxdeclaration.TaxDeclarationStateRepository
import timber.log.Timber

/** What the application injects: its log tree, the image requests' session signing, its workers and WorkManager. */
@Module
@InstallIn(SingletonComponent::class)
object AppModule {
    /**
     * The application context is used, so no activity is held.
     */
    @Provides
    fun workManager(@ApplicationContext context: Context): WorkManager = WorkManager.getInstance(context)

    /**
     * The debug tree logs with the calling class as its tag.
     */
    @Provides
    fun timberTree(): Timber.Tree = Timber.DebugTree()

    /**
     * Exposes the injected DmsImageInterceptor under Coil's Interceptor type.
     */
    @Provides
    fun dmsImageInterceptor(interceptor: DmsImageInterceptor): Interceptor = interceptor

    /**
     * The key has to match the worker's fully qualified class name. The SessionDataService
     * Provider is resolved by get() each time a worker is built, while dispatchers and the
     * repository are fixed when the factory is created.
     */
    @Provides
    @IntoMap
    @StringKey("de.priraria.steuerphone.app.viewmodel.SessionKeepAliveWorker")
    fun sessionKeepAliveWorker(
        sessionDataService: Provider<SessionDataService>,
        dispatchers: CoroutineDispatchers,
        taxDeclarationStateRepository: TaxDeclarationStateRepository,
    ): WorkerAssistedFactory<out ListenableWorker> = WorkerAssistedFactory { context, parameters ->
        SessionKeepAliveWorker(context, parameters, sessionDataService.get(), dispatchers, taxDeclarationStateRepository)
    }

    /**
     * Same pattern as above: SecureSharedPreferences comes from its Provider each time a worker is
     * built.
     */
    @Provides
    @IntoMap
    @StringKey("de.priraria.steuerphone.global.localNotifications.LocalNotificationWorker")
    fun localNotificationWorker(
        buhlNotificationManager: BuhlNotificationManager,
        dispatchers: CoroutineDispatchers,
        sharedPreferences: Provider<SecureSharedPreferences>,
    ): WorkerAssistedFactory<out ListenableWorker> = WorkerAssistedFactory { context, parameters ->
        LocalNotificationWorker(context, parameters, buhlNotificationManager, dispatchers, sharedPreferences.get())
    }
}
