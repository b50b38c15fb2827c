package de.priraria.steuerphone.feature.dialogInput.viewmodel

import com.sun.net.httpserver.HttpServer
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSession
import exceptions.IntermediateExceptionService
import fl.SettingsRepository
import java.net.InetSocketAddress
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import loading.LoadingDialogService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import session.SessionHandler
import taxdeclaration.TaxDeclarationStateRepository

/** The recommendation popup loads the account's encrypted contact number for the open tax year. */
@RunWith(RobolectricTestRunner::class)
class CustomersRecruitCustomersViewModelTest {

    private val paths = mutableListOf<String>()

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0).apply {
        createContext("/cluster/") { exchange ->
            paths += exchange.requestURI.path
            val body = """{"encrypted":"Qm9iMTIz"}""".toByteArray()
            exchange.sendResponseHeaders(200, body.size.toLong())
            exchange.responseBody.use { it.write(body) }
        }
        start()
    }

    @After
    fun stopServer() = server.stop(0)

    @Test
    fun theEncryptedContactNumberOfTheTaxYearIsLoaded() = runBlocking {
        val retrofit = Retrofit.Builder().baseUrl("http://127.0.0.1:${server.address.port}/")
            .addConverterFactory(GsonConverterFactory.create()).build()
        val taxYearProvider = TaxYearProvider(TaxDeclarationStateRepository())
        val dispatchers = CoroutineDispatchers(Dispatchers.Unconfined, Dispatchers.Unconfined, Dispatchers.Unconfined)
        val viewModel = CustomersRecruitCustomersViewModel(
            SettingsRepository(retrofit, taxYearProvider), taxYearProvider, dispatchers,
            SessionHandler(ClientSession(ServerSettings("http://127.0.0.1/"))),
        ).apply {
            loadingDialogService = LoadingDialogService()
            exceptionService = IntermediateExceptionService()
        }

        viewModel.loadEncryptedClientNumber()

        assertEquals("Qm9iMTIz", withTimeout(5000) { viewModel.encryptedClientNumber.first { it.isNotEmpty() } })
        assertEquals(listOf("/cluster/${viewModel.taxYear}/rest/membership/getEncryptedContactNo"), paths)
    }
}
