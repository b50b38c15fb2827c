package de.priraria.steuerphone2020.global.network.interceptors

import java.io.IOException

/**
 * Class which summarizes the exceptions for the network area.
 */
class Exceptions {
    /**
     * An IOException, so OkHttp reports it through the call's normal failure path.
     */
    class OkHttpError : IOException()
}
