/*
 * Declares suspending add and delete of an allowed email address, each returning a Boolean.
 */
package de.priraria.box.sync.presenter

interface IDokumailPresenter {
    suspend fun addAllowedAddress(email: String): Boolean

    suspend fun deleteAllowedAddress(email: String): Boolean
}
