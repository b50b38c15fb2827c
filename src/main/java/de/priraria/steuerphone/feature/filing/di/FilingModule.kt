package de.priraria.steuerphone.feature.filing.di

import android.content.Context
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton
import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiRepository
import de.priraria.steuerphone.feature.filing.plausi.IFilingPlausiStateRepository
import de.priraria.steuerphone.feature.filing.plausi.impl.FilingPlausiRepository
import de.priraria.steuerphone.feature.filing.plausi.impl.FilingPlausiStateRepository
import de.priraria.steuerphone.feature.filing.preview.repository.FilingPreviewRepository
import de.priraria.steuerphone.feature.filing.preview.repository.IFilingPreviewRepository
import de.priraria.steuerphone.feature.filing.repositories.IFilingRepository
import de.priraria.steuerphone.feature.filing.repositories.impl.FilingRepository
import de.priraria.steuerphone.feature.filing.service.FilingDocumentsService
import de.priraria.steuerphone.feature.filing.service.FilingDocumentsServiceImpl
import de.priraria.steuerphone.feature.filing.service.FilingInfoService
import de.priraria.steuerphone.feature.filing.service.IFilingInfoService
import de.priraria.steuerphone.filing.disposition.service.IDispositionService
import taxdeclaration.TaxDeclarationStateRepository
import refund.RefundService
import filing.FilingService
import proficheck.ProfiCheckService
import sessiondata.SessionDataService
import qh.CoroutineDispatchers
import core.FileService
import qh.TaxYearProvider
import declaration.TaxDeclarationService
import preferences.SecureSharedPreferences

/**
 * Dependency injection module for the filing feature.
 */
@Module
@InstallIn(SingletonComponent::class)
class FilingModule {
    /**
     * Gets the [IFilingRepository] implementation.
     *
     * @param filingService The [FilingService].
     * @param taxDeclarationService The [TaxDeclarationService].
     * @param fileService The [FileService] to handle file operations with.
     * @param dispatchers The [CoroutineDispatchers] for the repository calls.
     */
    @Provides
    fun getFilingRepository(
        filingService: FilingService,
        taxDeclarationService: TaxDeclarationService,
        fileService: FileService,
        dispatchers: CoroutineDispatchers,
    ): IFilingRepository {
        // Every function in this module builds a new instance on each call and caches nothing.
        // Sharing an instance is up to the caller holding it.
        return FilingRepository(filingService, taxDeclarationService, fileService, dispatchers)
    }

    /**
     * Creates a [FilingInfoService].
     *
     * @param filingService The [FilingService].
     * @param taxDeclarationStateRepository The [TaxDeclarationStateRepository].
     * @param refundService The [RefundService].
     * @param dispositionService The [IDispositionService].
     */
    @Provides
    @Singleton
    fun getFilingInfoService(
        filingService: FilingService,
        taxDeclarationStateRepository: TaxDeclarationStateRepository,
        refundService: RefundService,
        dispositionService: IDispositionService,
    ): IFilingInfoService {
        // The four dependencies are passed in the same order as this method's parameters.
        return FilingInfoService(filingService, taxDeclarationStateRepository, refundService, dispositionService)
    }

    /**
     * Creates the [FilingPreviewRepository].
     *
     * @param filingService The [FilingService].
     * @param sessionDataService The [SessionDataService].
     * @param context The Android [Context] to get the files dir from.
     * @param sharedPreferences The [SecureSharedPreferences].
     * @param taxDeclarationService The [TaxDeclarationService].
     */
    @Provides
    fun getFilingPreviewRepository(
        filingService: FilingService,
        sessionDataService: SessionDataService,
        @ApplicationContext context: Context,
        sharedPreferences: SecureSharedPreferences,
        taxDeclarationService: TaxDeclarationService
    ): IFilingPreviewRepository {
        // Argument order differs from this method's parameters: shared preferences come before the
        // files directory. The repository gets only context.filesDir, the app-private files
        // directory, not the Context itself. Keep this order if the constructor signature changes.
        return FilingPreviewRepository(
            filingService,
            sessionDataService,
            sharedPreferences,
            context.filesDir,
            taxDeclarationService
        )
    }

    /**
     * Gets the [IFilingPlausiRepository] implementation.
     *
     * @param filingService The [FilingService].
     * @param sessionDataService The [SessionDataService].
     * @param profiCheckService The [ProfiCheckService].
     */
    @Provides
    fun getFilingPlausiRepository(
        filingService: FilingService,
        sessionDataService: SessionDataService,
        profiCheckService: ProfiCheckService
    ): IFilingPlausiRepository {
        return FilingPlausiRepository(filingService, sessionDataService, profiCheckService)
    }

    /**
     * Gets the [IFilingPlausiStateRepository].
     *
     * @param context The Android [Context] to build the repository.
     */
    @Provides
    fun getStateRepository(@ApplicationContext context: Context): IFilingPlausiStateRepository {
        // Unlike the preview repository, this repository receives the whole Context.
        return FilingPlausiStateRepository(context)
    }

    /**
     * Gets the [FilingDocumentsService].
     *
     * @param taxDeclarationService The [TaxDeclarationService].
     * @param taxYearProvider The [TaxYearProvider].
     */
    @Provides
    @Singleton
    fun getFilingDocumentsService(
        taxDeclarationService: TaxDeclarationService,
        taxYearProvider: TaxYearProvider
    ): FilingDocumentsService {
        // Callers see only the FilingDocumentsService type. FilingDocumentsServiceImpl can be
        // swapped here without touching them.
        return FilingDocumentsServiceImpl(taxDeclarationService, taxYearProvider)
    }
}
