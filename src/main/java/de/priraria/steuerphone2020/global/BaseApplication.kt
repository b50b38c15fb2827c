/*
 * Concrete application that turns on Timber debug logging and Crashlytics collection before the
 * base start-up runs. It also builds the Dagger component and injects into itself, which the base
 * class calls in that order.
 */
package de.priraria.steuerphone2020.global

import com.google.firebase.crashlytics.FirebaseCrashlytics

import de.priraria.steuerphone2020.global.di.AppModule
import de.priraria.steuerphone2020.global.di.BuhlModule
import de.priraria.steuerphone2020.global.di.DaggerBuhlComponent
import de.priraria.steuerphone2020.global.network.di.NetworkModule

import timber.log.Timber

class BaseApplication : BuhlApplication() {

    override fun onCreate() {
        Timber.plant(Timber.DebugTree())

        FirebaseCrashlytics.getInstance().setCrashlyticsCollectionEnabled(true)

        // Logging and crash collection are set up before super.onCreate, so the base start-up,
        // including tracking and injection, already runs with both active.
        super.onCreate()
    }

    override fun initDependencyInjection() {
        // Must be assigned here because injectDependencies reads appComponent immediately
        // afterwards.
        appComponent = DaggerBuhlComponent.builder()
                .buhlModule(BuhlModule(this))
                .networkModule(NetworkModule())
                .appModule(AppModule())
                .build()
    }

    override fun injectDependencies() {
        appComponent.inject(this)
    }


}
