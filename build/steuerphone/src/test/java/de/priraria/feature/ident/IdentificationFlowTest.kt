package de.priraria.feature.ident

import androidx.navigation.Navigation
import de.belviria.ident.internal_basic.BasicIdentActivity
import de.priraria.feature.base.R as BaseR
import de.priraria.steuerphone.feature.filing.plausi.FilingPlausiFragmentDirections
import de.priraria.steuerphone.global.view.MainActivity
import dk.IdentificationStrings
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import start.Host
import start.HostRunner
import testing.loggedIn
import testing.resumeComposeDispatcher

/**
 * The identification before filing, behind the licence (where the plausibility check sends a user who is not
 * identified): PostIdent's case runs in the ident SDK against the stand-in ident server, which the app's server
 * settings name, until the user is identified.
 */
@RunWith(HostRunner::class)
class IdentificationFlowTest {

    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun aPostIdentCaseRunsInTheSdkUntilTheUserIsIdentified() = Host().use { host ->
        val account = host.loggedIn()
        host.until { activity is MainActivity }
        Navigation.findNavController(host.activity!!, BaseR.id.nav_host_fragment)
            .navigate(FilingPlausiFragmentDirections.actionFilingPlausiFragmentToIdentificationOptionsFragment())

        host.until { shows("postIdentIdentification") }.tap("postIdentIdentification")
        host.until { shows("button") }.tap("button")
        host.until { activity is BasicIdentActivity }.tap("ident_pd_continue")
        host.until { shows("ident_coupon_done") }.tap("ident_coupon_done")
        val title = host.app.getString(IdentificationStrings.doneTitle)
        host.until { activity is MainActivity && show().contains(title) }
        assertEquals("COMPLETED", account.identityStatus)
    }
}
