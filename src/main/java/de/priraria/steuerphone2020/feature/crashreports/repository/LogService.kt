package de.priraria.steuerphone2020.feature.crashreports.repository

import okhttp3.Call
import okhttp3.Callback
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.MultipartBody
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.RequestBody.Companion.asRequestBody
import okhttp3.Response
import java.io.IOException

/**
 * Uploads the logs to the log service of the app's server as a multipart form: the text content
 * with its ticket and device data, and the zipped log files. The answer's body goes to the
 * success listener.
 */
class LogService(
    private val url: String = LOG_SERVICE_URL,
    private val client: OkHttpClient = OkHttpClient()
) : ILogService {

    override fun sendLogs(
        logInfo: ILogInfoProvider,
        successListener: (String) -> Unit,
        failureListener: () -> Unit
    ) {
        val body = MultipartBody.Builder().setType(MultipartBody.FORM)
            .addFormDataPart("applicationId", logInfo.backendApplicationId)
            .addFormDataPart("version", logInfo.versionName)
            .addFormDataPart("ticket", logInfo.buhlTicket.orEmpty())
            .addFormDataPart("title", logInfo.ticketNamePrefix + logInfo.versionName)
            .addFormDataPart("content", logInfo.buildContent())
        logInfo.zipFile?.takeIf { it.exists() }?.let {
            body.addFormDataPart("file", it.name, it.asRequestBody("application/zip".toMediaType()))
        }
        val request = Request.Builder().url(url).post(body.build()).build()
        client.newCall(request).enqueue(object : Callback {
            override fun onFailure(call: Call, e: IOException) = failureListener()

            override fun onResponse(call: Call, response: Response) {
                response.use {
                    if (it.isSuccessful) successListener(it.body?.string().orEmpty()) else failureListener()
                }
            }
        })
    }

    companion object {
        const val LOG_SERVICE_URL = "https://www.app-host.example/logservice/upload"
    }
}
