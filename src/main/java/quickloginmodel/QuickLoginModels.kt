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
)

/** The quick login as shown: the server chosen, the servers' versions, the last entry and the accounts. */
data class QuickLoginViewObject(
    val isQuickLogin: Boolean,
    val serverSettingsString: String,
    val serverLogs: String,
    val lastItem: QuickLoginCredentials,
    val accounts: List<Account>,
)
