/*
 * Its message tells the caller to initialize the API before calling any endpoint.
 */
package de.priraria.api.exceptions

public class NotInitializedException: RuntimeException(
    "Api is not initialized yet! Call BuhlBackendApi.init(String, String, ServerSettings) before calling any endpoint"
)
