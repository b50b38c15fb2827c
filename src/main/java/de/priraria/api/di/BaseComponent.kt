/*
 * Declares two Koin modules: one builds the API client, the session handler and the request
 * header, and the other builds the endpoints, each fed one dependency resolved by type. The client
 * and the session handler take runtime parameters, so the first lookup of each must supply them;
 * later lookups reuse the cached instance.
 */
package de.priraria.api.di

import de.priraria.api.SteuerBoxClient
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler
import de.priraria.api.client.BuhlHeader
import de.priraria.api.endpoints.dms.Dms
import de.priraria.api.endpoints.dms.DmsImpl
import de.priraria.api.endpoints.dokumail.DokuMail
import de.priraria.api.endpoints.dokumail.DokuMailImpl
import de.priraria.api.endpoints.steuerbox.SteuerBox
import de.priraria.api.endpoints.steuerbox.SteuerBoxImpl
import de.priraria.api.endpoints.editor.Editor
import de.priraria.api.endpoints.editor.EditorImpl
import de.priraria.api.endpoints.membership.Membership
import de.priraria.api.endpoints.tag.DocumentTags
import de.priraria.api.endpoints.tag.DocumentTagsImpl
import unnamed.ClientSession
import org.koin.dsl.module
import org.koin.core.module.Module

/**
 * [Module] providing the API client, its session handler and the request header.
 */
val baseModule = module {
  // The token and salt flag only count on the first resolution; after that the cached client is
  // returned, whatever parameters are passed.
  single { (bearerToken: String, autoSalt: Boolean) ->
    SteuerBoxClient(get(), bearerToken, autoSalt)
  }
  single {
    // The client is resolved here without parameters, so it must already exist before this
    // property is requested.
    get<SteuerBoxClient>().client
  }
  // Registered under the ClientSession type, so lookups must ask for that type; the settings are
  // read only on first creation.
  single<ClientSession> { (settings: ServerSettings) -> SessionHandler(settings) }
  single { BuhlHeader(get()) }
}

/**
 * A [Module] providing the API endpoints, each as a singleton.
 */
val endpointModule = module {
  // The casts register each implementation under its interface type, so lookups by interface find
  // it; Membership is registered under its own class.
  single { DmsImpl(get()) as Dms }
  single { DokuMailImpl(get()) as DokuMail }
  single { SteuerBoxImpl(get()) as SteuerBox }
  single { EditorImpl(get()) as Editor }
  single { Membership(get()) }
  single { DocumentTagsImpl(get()) as DocumentTags }
}
