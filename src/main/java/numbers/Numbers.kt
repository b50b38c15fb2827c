package numbers

import java.math.BigDecimal

/**
 * Parses a decimal number as the server writes it ("-3", "1.5"); throws NumberFormatException
 * otherwise.
 */
fun String.parse(): Number = BigDecimal(trim())
