/*
 * Common fields for exceptions built from a backend error response.
 */
package de.priraria.api.exceptions

public interface BuhlExceptionContainer {
    public val message: String?
    public val errorReference: String?
    public val code: Int
}
