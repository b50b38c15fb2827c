/*
 * Parses an HTTP 412 error body as JSON into Http412Info using the shared Gson instance.
 */
package de.priraria.steuerphone2020.feature.dialog_input.view

import de.priraria.steuerphone2020.global.util.GsonSingleton

import timber.log.Timber

/**
 * Extracts the Http412Info DTO from the error body
 */
object Http412InfoParser: (String?) -> Http412Info?{

    override fun invoke(errorBody: String?): Http412Info? {
        var http412Info : Http412Info? = null

        // Null or empty bodies skip parsing; any parse failure is logged and also yields null.
        if(errorBody != null && errorBody.isNotEmpty()){
            try {
                http412Info = GsonSingleton.gson.fromJson(errorBody, Http412Info::class.java)
            }catch (t : Throwable){
                Timber.e("http_error onHTTPException412 $t")
            }
        }
        return http412Info
    }

}
