package testing

import android.app.Application
import backend.Backend
import de.priraria.box.data.BoxData
import de.priraria.steuerbox.SteuerBox
import org.robolectric.RuntimeEnvironment
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory
import de.priraria.api.session.SessionHandler as ClientSession

/**
 * The box as its screens' tests need it: the Box SDK facade pointed at [Backend], its client's session logged in as
 * user u1, the box's data layer, and a plain REST client on the backend.
 */
data class BoxOnBackend(
    val app: Application, val url: String, val box: SteuerBox, val session: ClientSession, val boxData: BoxData,
    val retrofit: Retrofit = Retrofit.Builder().baseUrl(url).addConverterFactory(GsonConverterFactory.create()).build(),
)

fun Backend.startBox(): BoxOnBackend {
    val app = RuntimeEnvironment.getApplication()
    val url = "http://127.0.0.1:${port()}/"
    val box = SteuerBox(app, "secret", "app", emptyList(), url)
    // the api's Koin modules are shared vals whose singles keep the session of the first init in this JVM
    box.updateServerSettings(url)
    val session = box.api.getSessionHandler() as ClientSession
    session.setRestState("""{"userGlobalId":"u1"}""")
    return BoxOnBackend(app, url, box, session, BoxData())
}
