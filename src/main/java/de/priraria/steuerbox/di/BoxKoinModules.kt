/*
 * Registers one BuhlBackendApi singleton, created on first lookup rather than at startup.
 */
package de.priraria.steuerbox.di

import de.priraria.api.BuhlBackendApi
import org.koin.dsl.module

val apiModule = module(createdAtStart = false) {
    single { BuhlBackendApi() }
}
