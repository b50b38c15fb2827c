package de.priraria.steuerphone2020.global.viewmodel

import androidx.work.WorkInfo
import androidx.work.WorkManager
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode
import start.Host
import start.HostRunner
import testing.loggedIn

@RunWith(HostRunner::class)
// a sandbox of its own, as the start's (native graphics): WorkManager's instance is static and would be an earlier
// test's, whose application is gone
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class SessionKeepAliveWorkerTest {

    @Test
    fun theSessionIsKeptAliveWhileTheAppLiesInTheBackground() = Host(fingerprint = false).use { host ->
        host.loggedIn()
        host.tap("Meine2020").until { shows("Werbungskosten") }.home(16)
        val work = WorkManager.getInstance(host.app).getWorkInfosByTag("SESSION_KEEP_ALIVE_TAG").get()
        // the earlier requests were cancelled as the app came back between two screens
        assertTrue(work.map { it.state }.toString(), WorkInfo.State.SUCCEEDED in work.map { it.state })
    }
}
