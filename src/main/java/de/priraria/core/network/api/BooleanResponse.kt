/*
 * Maps a JSON object's "result" field onto a Boolean through Gson's SerializedName.
 */
package de.priraria.core.network.api

import com.google.gson.annotations.SerializedName

data class BooleanResponse(@SerializedName("result") val result: Boolean)
