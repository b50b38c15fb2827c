package dl

/**
 * The local check of a serial number before the server's: a licence key is 25 letters and
 * digits.
 */
class LicenceChecker private constructor() {

    fun isValid(serialNumber: String): Boolean =
        serialNumber.length == LENGTH && serialNumber.all { it in 'A'..'Z' || it in 'a'..'z' || it in '0'..'9' }

    companion object {
        const val LENGTH = 25

        private val instance = LicenceChecker()

        fun instance(): LicenceChecker = instance
    }
}
