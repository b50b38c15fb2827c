package quickloginmodel

/** A stored account the quick login offers. */
data class Account(val email: String, val password: String)

/** What the quick login form holds: the account, and for a jump into a declaration its taxpayer, year and dialog. */
data class QuickLoginCredentials(
    val email: String?,
    val password: String?,
    val taxYear: Int?,
    val taxID: String?,
    val customerID: String?,
    val initialDialog: String? = null,
) {
    /** The whole quick login in one line, to paste: e-mail;password;tax id;tax year;dialog. */
    val secret: String get() = listOf(email, password, taxID, taxYear, initialDialog).joinToString(";") { it?.toString().orEmpty() }

    companion object {
        /** The quick login of a pasted [secret] line (see [secret]); missing parts stay empty. */
        fun of(secret: String?): QuickLoginCredentials {
            val parts = secret.orEmpty().split(';').map { it.trim().ifEmpty { null } }
            return QuickLoginCredentials(
                email = parts.getOrNull(0),
                password = parts.getOrNull(1),
                taxYear = parts.getOrNull(3)?.toIntOrNull(),
                taxID = parts.getOrNull(2),
                customerID = null,
                initialDialog = parts.getOrNull(4),
            )
        }
    }
}

/** The quick login as shown: the server chosen, the servers' versions, the last entry and the accounts. */
data class QuickLoginViewObject(
    val isQuickLogin: Boolean,
    val serverSettingsString: String,
    val serverLogs: String,
    val lastItem: QuickLoginCredentials,
    val accounts: List<Account>,
)
