package testing

import android.net.Uri
import backend.Backend
import start.Host

/**
 * Logs an account in from the login's welcome screen, as the tests' first steps: [prepare] first gives the account
 * what the test needs at the login (declarations, documents); a [link] opens the app.
 */
fun Host.loggedIn(link: Uri? = null, prepare: (Backend.Account) -> Unit = {}): Backend.Account {
    val account = backend.addAccount("max@example.org", "Geheim123!", false)
    prepare(account)
    launch(link).tap("Anmelden").type("emailField", account.email).type("passwordInput", "Geheim123!").tap("loginButton")
    return account
}
