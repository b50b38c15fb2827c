/*
 * Declares the Koin dependency graph for the box data layer. It registers service, webhook and
 * background-transfer definitions, each as a lazily created singleton bound to its declared type.
 * It then combines them with repository, file manager, fetcher, presenter and webhook modules into
 * one list for startup. Constructor arguments are filled by get(). Every type they ask for must
 * therefore be defined somewhere in the same container before the first lookup of the object that
 * needs it, or Koin throws at that lookup.
 */
package de.priraria.box.data.di

import boxfilter.BoxFilterService
import boxfilterimpl.BoxFilterServiceImpl
import de.priraria.box.data.dokumail.DokumailService
import de.priraria.box.data.dokumail.impl.DokumailServiceImpl
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.data.services.DocumentTypeService
import de.priraria.box.data.services.ICategoryService
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.data.services.IDocumentService
import de.priraria.box.data.services.IDocumentTagsService
import de.priraria.box.data.services.impl.CategoryServiceImpl
import de.priraria.box.data.services.impl.DocumentFileServiceImpl
import de.priraria.box.data.services.impl.DocumentServiceImpl
import de.priraria.box.data.services.impl.DocumentTagsServiceImpl
import de.priraria.box.data.services.impl.DocumentTypeServiceImpl
import de.priraria.box.data.services.impl.StorageSyncServiceImpl
import de.priraria.box.data.webhook.IWebhookHelper
import de.priraria.box.data.webhook.impl.WebhookHelperImpl
import de.priraria.box.data.workmanager.DocumentDetailUploads
import de.priraria.box.data.workmanager.DocumentDownloads
import de.priraria.box.data.workmanager.DocumentUploads
import de.priraria.box.data.workmanager.MetadataDownloads
import de.priraria.box.database.di.documentRepositoryModule
import de.priraria.box.filemanager.di.fileManagerModules
import de.priraria.box.sync.di.fetcherModules
import de.priraria.box.sync.di.presenterModules
import de.priraria.box.sync.di.webhookModules
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Each definition is keyed by the type in angle brackets, so callers must ask for the interface,
 * not the Impl class. For BoxStorageSyncService, the singleton reads its parameters only on the
 * first lookup. Later lookups return that instance and ignore whatever parameters they pass, and a
 * first lookup with fewer than two parameters fails at params.get(1).
 */
public val servicesModules: Module = module {
  // Both dependencies are passed in as injection parameters by the caller
  single<BoxStorageSyncService>() { params ->
    StorageSyncServiceImpl(
      memberShipService = params.get(0),
      api = params.get(1),
    )
  }

  single<DocumentTypeService>() {
    DocumentTypeServiceImpl(
      dataComponent = get(),
      api = get(),
    )
  }

  single<ICategoryService>() {
    CategoryServiceImpl()
  }

  single<BoxFilterService>() {
    BoxFilterServiceImpl()
  }

  single<IDocumentFileService>() {
    DocumentFileServiceImpl(
      iFileManager = get(),
      documentRepository = get(),
      iDocumentFileFetcher = get(),
      documentWithFieldRepository = get(),
    )
  }

  // The work-manager arguments are resolved by type, so each gets the single shared instance
  // registered in workManagerModules.
  single<IDocumentService>() {
    DocumentServiceImpl(
      fileManager = get(),
      documentRepository = get(),
      presenter = get(),
      updateWorkmanager = get(),
      downloadWorkmanager = get(),
      metaDataDownloadWorkmanager = get(),
      uploadWorkmanager = get(),
      api = get(),
    )
  }

  single<DokumailService>() {
    DokumailServiceImpl(
      dokumailFetcher = get(),
      dokumailPresenter = get(),
    )
  }

  single<IDocumentTagsService>() {
    DocumentTagsServiceImpl(
      tagRepository = get(),
      documentWithFieldRepository = get(),
      documentTagsFetcher = get(),
      documentTagsPresenter = get(),
      documentPresenter = get(),
      documentTagRepository = get(),
    )
  }
}

/**
 * The helper receives the same repository and work-manager singletons as the services, not copies
 * of its own.
 */
public val webhookManagerModules: Module = module {
  single<IWebhookHelper>() {
    WebhookHelperImpl(
      documentRepository = get(),
      metaDataDownloadWorkmanager = get(),
      context = get(),
      iWebhook = get(),
    )
  }
}

/**
 * Each transfer helper takes only the context from the container, resolved when that helper is
 * first looked up.
 */
public val workManagerModules: Module = module {
  // the workers' access to the box's repositories, fetchers and presenters
  single { DataComponent() }

  single<DocumentDetailUploads>() {
    DocumentDetailUploads(
      context = get(),
    )
  }

  single<DocumentDownloads>() {
    DocumentDownloads(
      context = get(),
    )
  }

  single<DocumentUploads>() {
    DocumentUploads(
      context = get(),
    )
  }

  single<MetadataDownloads>() {
    MetadataDownloads(
      context = get(),
    )
  }
}

/**
 * Singletons are built at first lookup rather than at load, so this order need not follow the
 * dependencies between modules.
 */
public val boxDataModules: List<Module> = listOf(
  documentRepositoryModule,
  fileManagerModules,
  fetcherModules,
  presenterModules,
  webhookManagerModules,
  webhookModules,
  servicesModules,
  workManagerModules,
)
