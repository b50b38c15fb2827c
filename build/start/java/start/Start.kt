package start

import android.net.Uri
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.annotation.GraphicsMode

import java.io.File

/**
 * The start: runs the program under Robolectric against the stand-in backend and lets a person drive it. Reads one
 * action a line from the file -Dstart.actions, or else from standard input: `tap <id, text or description>` (or a
 * notification's title), `hold <id or text>` (long press), `type <id or text> <text>`, `done <id or text>` (the
 * keyboard's Done key), `swipe <id or text>` (a row to the left), `scroll [id]`, `push key=value;...` (a push
 * message), `home [minutes]` (to the background), `reopen`, `ticket <e-mail>` (the web portal's link with a temporary
 * ticket), `restart` (closes the app and opens it again, its data kept), `finger` (touch the fingerprint sensor),
 * `back`, `wait <seconds>` (lets the time pass), `show`; prints the screen after each.
 * -Dbackend.sessionIdleSeconds sets the backend's session idle time (30 minutes by default).
 * The device has a fingerprint enrolled unless -Dstart.fingerprint=false. -Dstart.link opens the launcher with a link; -Dstart.accounts=email:password[:2fa][:noprivacy],... adds accounts to the backend;
 * -Dstart.declarations=email:year:title[:password],... gives them declarations (a password protects one).
 * Not a test: `mvn test` runs it only when it is named (-Dtest=Start).
 */
@RunWith(HostRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class Start {
    @Test
    fun start() {
        val host = Host(fingerprint = System.getProperty("start.fingerprint") != "false")
        System.getProperty("start.accounts")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            val account = it.split(':')
            // flags after the password: 2fa (a second factor), noprivacy (the privacy agreement not yet agreed to)
            host.backend.addAccount(account[0], account[1], "2fa" in account.drop(2)).privacyAgreed = "noprivacy" !in account.drop(2)
        }
        System.getProperty("start.declarations")?.split(',')?.filter { it.isNotBlank() }?.forEach {
            val declaration = it.split(':')
            host.backend.addDeclaration(declaration[0], declaration[1].toInt(), declaration[2], declaration.getOrNull(3))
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
                    "done" -> host.done(words[1])
                    "swipe" -> host.swipe(words[1])
                    "scroll" -> host.scroll(words.getOrNull(1))
                    "push" -> host.push(words[1].split(';').associate { it.substringBefore('=').trim() to it.substringAfter('=', "").trim() })
                    "home" -> host.home(words.getOrNull(1)?.toLong() ?: 0)
                    "reopen" -> host.reopen()
                    "ticket" -> host.ticket(words[1])
                    "finger" -> host.finger()
                    "back" -> host.back()
                    "wait" -> host.wait(words[1].toLong())
                    "restart" -> host.restart()
                    "show", "" -> host.settle()
                    else -> println("actions: tap <id, text or description>, hold <id or text>, type <id or text> <text>, done <id or text>, " +
                        "swipe <id or text>, scroll [id], push key=value;..., home [minutes], reopen, ticket <e-mail>, restart, finger, back, wait <seconds>, show")
                }
            } catch (e: IllegalArgumentException) {
                println(e.message)
            }
            print(host.show())
        }
        host.close()
    }
}
