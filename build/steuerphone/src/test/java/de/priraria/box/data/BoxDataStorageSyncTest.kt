/*
 * Checks that the box storage settings come from the archive. A BuhlBackendApi points at the test
 * backend and is registered in the app's Koin container, and BoxData loads its modules there.
 * BoxStorageSyncService is then resolved with a membership service and the api. After one 700-byte
 * document is posted, an update reports 700 bytes used of 1 GiB, with no product.
 */
package de.priraria.box.data

import de.priraria.api.BuhlBackendApi
import de.priraria.api.ServerSettings
import de.priraria.api.endpoints.dms.entities.DocumentMetadata
import de.priraria.api.endpoints.dms.entities.DocumentRequestData
import de.priraria.box.data.services.BoxStorageSyncService
import kotlinx.coroutines.runBlocking
import membership.MembershipService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.android.ext.koin.androidContext
import org.koin.core.context.GlobalContext
import org.koin.core.context.startKoin
import org.koin.core.context.stopKoin
import org.koin.core.parameter.parametersOf
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import taxdeclaration.TaxDeclarationStateRepository
import testing.OnBackend

@RunWith(RobolectricTestRunner::class)
class BoxDataStorageSyncTest : OnBackend() {

    /**
     * Koin is global, so each test stops it to let the next startKoin succeed.
     */
    @After
    fun stop() = stopKoin()

    @Test
    fun storageSettingsFollowTheArchive() = runBlocking {
        val url = "http://127.0.0.1:${backend.port()}/"
        val api = BuhlBackendApi().apply { init("app", "secret", ServerSettings(url)) }
        // the api's Koin modules are shared vals whose singles keep the session of the first init in this JVM
        api.getSessionHandler().serverSettings = ServerSettings(url)
        startKoin {
            androidContext(RuntimeEnvironment.getApplication())
            modules(module { single { api } })
        }
        // the box's facade loads its modules into the app's Koin container
        BoxData()
        val membership = MembershipService(
            Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build(),
            TaxYearProvider(TaxDeclarationStateRepository()),
        )
        // The service takes the membership service and the api as parameters, not from the
        // container.
        val sync = GlobalContext.get().get<BoxStorageSyncService> { parametersOf(membership, api) }
        api.getDms().postDocument(ByteArray(700), "scan.pdf", DocumentRequestData(DocumentMetadata(), uploadId = "u"))

        // Fills boxStorageFlow; the !! below fails if the flow stayed null.
        sync.updateBoxStorageSettings()

        val settings = sync.boxStorageFlow.value!!
        // The used space equals the 700 bytes of the one document.
        assertEquals(700L, settings.usedSpace)
        // 1 shl 30 is 1,073,741,824 bytes.
        assertEquals(1L shl 30, settings.totalSpace)
        assertEquals(null, settings.product)
    }
}
