/*
 * Maps a server type to the path segment for the v1 API: DEV, TEST, PRELIVE, MANUAL and BTS
 * servers get the prelive path, and every other type gets the live path.
 */
package de.priraria.steuerphone2020.feature.v1_welcome

import de.priraria.steuerphone2020.global.server_settings.ServerSettings

enum class V1ApiType(val path:String){
    LIVE("api"),
    PRE_LIVE("prelive");

    companion object{
        fun getPathForServer(serverType: ServerSettings.Companion.ServerType):String{
            return  when (serverType){
                ServerSettings.Companion.ServerType.DEV,
                ServerSettings.Companion.ServerType.TEST,
                ServerSettings.Companion.ServerType.PRELIVE,
                ServerSettings.Companion.ServerType.MANUAL,
                ServerSettings.Companion.ServerType.BTS -> PRE_LIVE.path
                else -> LIVE.path
            }
        }
    }
}
