/*
 * Edit result with optional message and texts; withoutUndo defaults to true, while message and
 * control default to null.
 */
package de.priraria.steuerphone2020.global.network.model

data class PostEditResult(
    val message: PostEditMessage? = null,
    val withoutUndo: Boolean = true,
    val control: String? = null,
    val title: String?,
    val buttonText1: String?,
    val buttonText2: String?,
)
