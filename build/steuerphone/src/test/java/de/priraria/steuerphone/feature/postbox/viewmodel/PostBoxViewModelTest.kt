package de.priraria.steuerphone.feature.postbox.viewmodel

import org.robolectric.RuntimeEnvironment
import de.priraria.api.ServerSettings
import de.priraria.api.session.SessionHandler as ClientSessionHandler
import de.priraria.core.network.api.modules.sessionData.entities.InfoSystemStatus
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import mainpage.MainPageInfoService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import postbox.PostBoxRepository
import preferences.CommonSharedPreferences
import qh.CoroutineDispatchers
import qh.TaxYearProvider
import session.SessionHandler
import subpage.SubPageFragmentNavigator
import taxdeclaration.TaxDeclarationStateRepository
import testing.LoopbackServer

/** The post box lists the backend's messages with the stored pushes, leaves out deleted ones, and a tapped message is read. */
@RunWith(RobolectricTestRunner::class)
class PostBoxViewModelTest {

    private var statusSent: String? = null

    /** The backend's main page info: one unread and one deleted message; status updates are recorded. */
    private val server = LoopbackServer("/cluster/2023/rest/editor/") { exchange ->
        if (exchange.requestURI.path.endsWith("updateInfoSystemStatus")) {
            statusSent = exchange.requestBody.readBytes().decodeToString()
            """{"result":true}"""
        } else {
            """{"infosystem":{"entry":[{"name":"m1","title":"Bescheid da","status":"Unread"},
                {"name":"m2","title":"Alt","status":"Deleted"}]}}"""
        }
    }

    @After
    fun stopServer() = server.close()

    @Test
    fun messagesAndPushesAreListedAndATappedMessageIsRead() = runBlocking {
        val retrofit = server.retrofit
        val prefs = CommonSharedPreferences(RuntimeEnvironment.getApplication())
        prefs.putString("KEY_PUSH_NOTIFICATIONS", """[{"name":"p1","title":"Frist","status":"Unread","type":"Notification"}]""")
        val viewModel = PostBoxViewModel(
            PostBoxRepository(retrofit), MainPageInfoService(retrofit), prefs,
            TaxYearProvider(TaxDeclarationStateRepository().apply { saveState("d1", null, 2023) }), SubPageFragmentNavigator(),
            CoroutineDispatchers(Dispatchers.IO, Dispatchers.IO, Dispatchers.IO),
            SessionHandler(ClientSessionHandler(ServerSettings("http://127.0.0.1/"))),
        )

        viewModel.load()
        val items = withTimeout(5000) { viewModel.postBoxItemsFlow.first { it.size == 2 } }
        assertEquals(listOf("m1", "p1"), items.map { it.name })

        viewModel.onPostBoxClicked(items.first())
        val read = withTimeout(5000) { viewModel.postBoxItemsFlow.first { it.first().status == InfoSystemStatus.Read } }
        assertEquals("""[{"name":"m1","status":"Read"}]""", statusSent)
        assertEquals(InfoSystemStatus.Unread, read.last().status)
    }
}
