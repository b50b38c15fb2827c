package steuerbox

import android.content.Context
import api.apiServiceModule
import boxfilter.BoxFilterService
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import de.priraria.box.data.BoxData
import de.priraria.box.data.services.IDocumentFileService
import de.priraria.box.data.services.IDocumentService
import de.priraria.box.data.services.IDocumentTagsService
import de.priraria.box.database.daos.DocumentFieldAlteredDao
import de.priraria.box.data.services.BoxStorageSyncService
import de.priraria.box.database.repositories.CategoryRepository
import de.priraria.box.database.repositories.DocumentRepository
import de.priraria.box.database.repositories.DocumentWithFieldsRepository
import de.priraria.steuerbox.SteuerBox
import featureflags.RoosterFeatureFlag
import java.net.CookieManager
import javax.inject.Singleton
import membership.MembershipService
import org.koin.core.context.GlobalContext
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module

/**
 * Hands the app the document box: the box's client (SteuerBox, which starts the box's Koin
 * container with the box's api.ApiService and the app's roster flag, which the metadata sync reads; the server settings hand it the chosen server, see ServerSettingsRepository) and the box's services and repositories from that
 * container, once the box's data layer (BoxData) has loaded its modules.
 */
@Module
@InstallIn(SingletonComponent::class)
object SteuerBoxModule {
    @Provides
    @Singleton
    fun steuerBox(@ApplicationContext context: Context, roosterFeatureFlag: RoosterFeatureFlag): SteuerBox =
        SteuerBox(context, "", context.packageName, listOf(apiServiceModule, module { single { roosterFeatureFlag } }), "")

    @Provides
    @Singleton
    fun boxData(box: SteuerBox): BoxData = BoxData()

    @Provides
    fun documentWithFieldsRepository(boxData: BoxData): DocumentWithFieldsRepository = GlobalContext.get().get()

    @Provides
    fun documentRepository(boxData: BoxData): DocumentRepository = GlobalContext.get().get()

    @Provides
    fun categoryRepository(boxData: BoxData): CategoryRepository = GlobalContext.get().get()

    @Provides
    fun boxFilterService(boxData: BoxData): BoxFilterService = GlobalContext.get().get()

    @Provides
    fun documentFieldAlteredDao(boxData: BoxData): DocumentFieldAlteredDao = GlobalContext.get().get()

    @Provides
    fun documentService(boxData: BoxData): IDocumentService = boxData.documentService

    @Provides
    fun documentFileService(boxData: BoxData): IDocumentFileService = boxData.documentFileService

    @Provides
    fun documentTagsService(boxData: BoxData): IDocumentTagsService = boxData.documentTagsService

    @Provides
    fun boxStorageSyncService(boxData: BoxData, box: SteuerBox, membership: MembershipService): BoxStorageSyncService =
        GlobalContext.get().get { parametersOf(membership, box.api) }

    @Provides
    @Singleton
    fun cookieManager(): CookieManager = CookieManager()
}
