package quickloginrepository

/** The dialog a quick login opens once logged in (its path), or none. */
data class LoginDialog(val initialDialog: String?)
