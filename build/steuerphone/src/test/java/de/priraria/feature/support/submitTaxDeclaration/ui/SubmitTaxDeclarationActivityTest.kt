package de.priraria.feature.support.submitTaxDeclaration.ui

import android.content.Intent
import de.priraria.feature.base.BaseActivity
import navigation.NavigationContent
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import start.Host
import start.HostRunner
import testing.resumeComposeDispatcher

/** Opened with a declaration, the screen sends it and shows the backend's answer; opened without an id, it closes. */
@RunWith(HostRunner::class)
class SubmitTaxDeclarationActivityTest {
    @Before
    fun resume() = resumeComposeDispatcher()

    /** The app's document box started the box's Koin context. */
    @After
    fun stop() {
        stopKoin()
    }

    @Test
    fun theDeclarationIsSentAndWithoutAnIdTheScreenCloses() = Host().use { host ->
        BaseActivity.pendingContent = NavigationContent.TaxDeclaration("d1", 2024)
        host.app.startActivity(Intent(host.app, SubmitTaxDeclarationActivity::class.java).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
        host.settle()
        assertTrue(host.show(), host.activity is SubmitTaxDeclarationActivity && host.shows("Steuererklärung 2024 (d1)"))
        // the stand-in backend refuses the sending: no licence of the year is held
        host.tap("Abgeben").until { shows("Lizenz des Steuerjahres") }

        BaseActivity.pendingContent = NavigationContent.TaxDeclaration(null, 2024)
        assertTrue(Robolectric.buildActivity(SubmitTaxDeclarationActivity::class.java).setup().get().isFinishing)
    }
}
