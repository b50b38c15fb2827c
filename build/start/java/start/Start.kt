package start

import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith

import java.io.File

/**
 * The start: runs the program under Robolectric against the stand-in backend and lets a person drive it. Reads one
 * action a line from the file -Dstart.actions, or else from standard input: `tap <id or text>`,
 * `hold <id or text>` (long press), `type <id or text> <text>`, `finger` (touch the fingerprint sensor), `back`,
 * `wait <seconds>` (lets the time pass), `restart` (closes the app and opens it again, its data kept), `show`;
 * prints the screen after each.
 * -Dbackend.sessionIdleSeconds sets the backend's session idle time (30 minutes by default).
 * The device has a fingerprint enrolled unless -Dstart.fingerprint=false. -Dstart.link opens the launcher with a link; -Dstart.accounts=email:password[:2fa][:noprivacy],... adds accounts to the backend.
 * Not a test: `mvn test` runs it only when it is named (-Dtest=Start).
 */
@RunWith(HostRunner::class)
class Start {
    @Test
    fun start() {
        val host = Host(fingerprint = System.getProperty("start.fingerprint") != "false")
        System.getProperty("start.accounts")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            val account = it.split(':')
            // flags after the password: 2fa (a second factor), noprivacy (the privacy agreement not yet agreed to)
            host.backend.addAccount(account[0], account[1], "2fa" in account.drop(2)).privacyAgreed = "noprivacy" !in account.drop(2)
        }
        host.launch(System.getProperty("start.link")?.let(Uri::parse))
        print(host.show())
        val input = System.getProperty("start.actions")?.let { File(it).bufferedReader() } ?: System.`in`.bufferedReader()
        input.forEachLine { line ->
            val words = line.trim().split(' ', limit = 2)
            println("> ${line.trim()}")
            try {
                when (words[0]) {
                    "tap" -> host.tap(words[1])
                    "hold" -> host.hold(words[1])
                    "type" -> words[1].split(' ', limit = 2).let { host.type(it[0], it.getOrElse(1) { "" }) }
                    "finger" -> host.finger()
                    "back" -> host.back()
                    "wait" -> host.wait(words[1].toLong())
                    "restart" -> host.restart()
                    "show", "" -> host.settle()
                    else -> println("actions: tap <id or text>, hold <id or text>, type <id or text> <text>, finger, back, wait <seconds>, restart, show")
                }
            } catch (e: IllegalArgumentException) {
                println(e.message)
            }
            print(host.show())
        }
        host.close()
    }
}
