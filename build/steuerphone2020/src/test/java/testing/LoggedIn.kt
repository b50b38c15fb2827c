package testing

import backend.Backend
import start.Host

/**
 * Logs an account with a 2020 declaration of this title in, as the tests' first steps: [prepare] first gives the account
 * and its declaration what the test needs at the login (answers, states); the list shows the declaration.
 */
fun Host.loggedIn(
    title: String = "Meine2020",
    email: String = "max@example.org",
    prepare: (Backend.Account, MutableMap<String, Any>) -> Unit = { _, _ -> },
): Backend.Account {
    val account = backend.addAccount(email, "Geheim123!", false)
    prepare(account, backend.addDeclaration(account.email, 2020, title, null))
    launch().tap("startLoginBtn").type("login_email_input", account.email)
        .type("login_password_input", "Geheim123!").tap("login_button").until { shows(title) }
    return account
}
