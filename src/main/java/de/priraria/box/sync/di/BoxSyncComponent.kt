/*
 * Registers Koin singletons that bind the sync fetcher, presenter and webhook interfaces to their
 * implementations, grouped into three modules. Several constructors receive a dependency through
 * get(), which Koin resolves by type when the singleton is first requested, so every module
 * supplying those types must be loaded into the same Koin application. Each single is created
 * once, lazily, and shared by all consumers.
 */
package de.priraria.box.sync.di

import de.priraria.box.sync.fetcher.ICategoryFetcher
import de.priraria.box.sync.fetcher.IDocumentFetcher
import de.priraria.box.sync.fetcher.IDocumentFileFetcher
import de.priraria.box.sync.fetcher.IDocumentTagsFetcher
import de.priraria.box.sync.fetcher.IDokumailFetcher
import de.priraria.box.sync.fetcher.impl.CategoryFetcher
import de.priraria.box.sync.fetcher.impl.DocumentFetcher
import de.priraria.box.sync.fetcher.impl.DocumentFileFetcher
import de.priraria.box.sync.fetcher.impl.DocumentTagsFetcher
import de.priraria.box.sync.fetcher.impl.DokumailFetcher
import de.priraria.box.sync.presenter.IDocumentPresenter
import de.priraria.box.sync.presenter.IDocumentTagsPresenter
import de.priraria.box.sync.presenter.IDokumailPresenter
import de.priraria.box.sync.presenter.impl.DocumentPresenter
import de.priraria.box.sync.presenter.impl.DocumentTagsPresenter
import de.priraria.box.sync.presenter.impl.DokumailPresenter
import de.priraria.box.sync.webhook.IWebhook
import de.priraria.box.sync.webhook.impl.Webhook
import org.koin.dsl.module

/**
 * koin modules for fetcher classes
 */
val fetcherModules = module {

    single<ICategoryFetcher> {
        CategoryFetcher()
    }

    single<IDocumentFetcher> {
        DocumentFetcher()
    }

    single<IDocumentFileFetcher> {
        DocumentFileFetcher()
    }

    // get() fills the constructor parameter from the container; if no loaded module binds that
    // parameter's type, resolution fails when this singleton is first requested.
    single<IDokumailFetcher> {
        DokumailFetcher(get())
    }

    single<IDocumentTagsFetcher> {
        DocumentTagsFetcher(get())
    }



}

/**
 * koin modules for presenter classes
 */
val presenterModules = module {

    // Each presenter receives its one constructor argument through get(), so this module works
    // only alongside the module that binds that argument's type.
    single<IDocumentPresenter> {
        DocumentPresenter(get())
    }

    single<IDokumailPresenter> {
        DokumailPresenter(get())
    }

    single<IDocumentTagsPresenter> {
        DocumentTagsPresenter(get())
    }

}

/**
 * Webhook takes no injected arguments, so this module does not depend on the other two being
 * loaded.
 */
val webhookModules = module {
    single<IWebhook> {
        Webhook()
    }
}
