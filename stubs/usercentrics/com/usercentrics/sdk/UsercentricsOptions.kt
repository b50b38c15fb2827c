/*
 * Stand-in (stubs/) for the Usercentrics consent SDK, which no public registry serves: the options
 * the app hands to it.
 */
package com.usercentrics.sdk

data class UsercentricsOptions(
    val settingsId: String = "",
)
