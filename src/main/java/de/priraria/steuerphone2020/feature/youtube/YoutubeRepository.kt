/*
 * Turns a YouTube video id into a playable MP4 stream Uri and a thumbnail bitmap, and keeps the
 * last stream Uri and a seek position in the injected preferences wrapper. getUri(id) fetches the
 * video information over HTTP, splits the form-encoded body into a map, parses its player_response
 * JSON with Gson and picks a stream URL by quality. saveUri and getUri() share KEY_URI,
 * saveSeekLength and getSeekLength share KEY_SEEK_LENGTH, and clearData removes both keys.
 * getBitmap and getUri(id) do blocking network I/O on the calling thread.
 */
package de.priraria.steuerphone2020.feature.youtube

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.net.Uri

import de.priraria.steuerphone2020.global.util.GsonSingleton
import de.priraria.steuerphone2020.global.util.ICommonSharedPreferences

import java.net.URL
import java.net.URLDecoder
import java.nio.charset.StandardCharsets

import okhttp3.OkHttpClient
import okhttp3.Request

import timber.log.Timber

class YoutubeRepository(private val commonSharedPreferences: ICommonSharedPreferences) : IYoutubeRepository {

    /**
     * Reads the maxresdefault thumbnail for the id; a connection or stream failure is logged and
     * yields null, and decodeStream also returns null for data it cannot decode.
     */
    override fun getBitmap(youtubeId: String): Bitmap? {
        val bitmap: Bitmap?
        try {
            val url = URL("https://img.youtube.com/vi/$youtubeId/maxresdefault.jpg")
            bitmap = url.openConnection().getInputStream().use { BitmapFactory.decodeStream(it) }
        } catch (e: Exception) {
            Timber.e(e)
            return null
        }
        return bitmap
    }

    override fun getUri(youtubeId: String): Uri? {
        var uri: String? = null
        // An empty id skips the network call, so the method returns null.
        if (youtubeId.isNotEmpty()) {
            uri = calculateYouTubeUrl(youtubeId)
            if (uri != null) {
                // Percent-escapes in the chosen stream URL are decoded before parsing, so "%3D"
                // becomes "=" and a "+" becomes a space.
                uri = URLDecoder.decode(uri, "UTF-8")
            }
        }
        return if (uri.isNullOrEmpty()) {
            null
        } else {
            Uri.parse(uri)
        }
    }

    override fun getUri(): Uri? {
        // The empty default means a missing key is reported as null.
        val uri = commonSharedPreferences.getString(KEY_URI, "")
        return if (uri.isEmpty()) {
            null
        } else {
            Uri.parse(uri)
        }
    }

    override fun saveSeekLength(seekLength: Long) {
        commonSharedPreferences.storeLong(KEY_SEEK_LENGTH, seekLength, true)
    }

    override fun getSeekLength(): Long {
        return commonSharedPreferences.getLong(KEY_SEEK_LENGTH, 0L)
    }

    override fun saveUri(uri: Uri) {
        commonSharedPreferences.storeString(KEY_URI, uri.toString(), true)
    }

    override fun clearData() {
        // After both removals, getUri() returns null and getSeekLength() returns 0 until new
        // values are saved.
        commonSharedPreferences.remove(KEY_URI, true)
        commonSharedPreferences.remove(KEY_SEEK_LENGTH, true)
    }


    // region helper

    /**
     * Loads the video information and returns the url of the best MP4 stream
     * (HD before HD ready before medium quality), or null if there is none.
     */
    private fun calculateYouTubeUrl(pYouTubeVideoId: String): String? {
        return try {
            val client = OkHttpClient()
            val request = Request.Builder()
                .url("$YOUTUBE_VIDEO_INFORMATION_URL$pYouTubeVideoId&html5=1")
                .build()
            // execute() is synchronous and blocks until the response arrives.
            val response = client.newCall(request).execute()
            val body: String? = response.body?.string()

            val sUrlEncodedFmtStreamMap: Array<String>

            if (body != null) {
                // Splits the body into key=value pairs; empty pieces left by a trailing "&" are
                // dropped.
                sUrlEncodedFmtStreamMap = body.split("&".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
            } else {
                sUrlEncodedFmtStreamMap = emptyArray()
            }

            val data = HashMap<String, String>()
            for (mapString in sUrlEncodedFmtStreamMap) {
                // Only the first two pieces are used, so "a=b=c" stores "b" under "a", and a piece
                // without "=" is ignored.
                val entry = mapString.split("=".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
                if (entry.size >= 2) {
                    // If a key repeats, the later pair overwrites the earlier one.
                    data[entry[0]] = URLDecoder.decode(entry[1], StandardCharsets.UTF_8.toString())
                }
            }
            if (data["player_response"] != null) {

                val gson = GsonSingleton.gson
                val playerResponse: PlayerResponse =
                    gson.fromJson(data["player_response"], PlayerResponse::class.java)

                var hdQuality: String? = null
                var hdReadyQuality: String? = null
                var mediumQuality: String? = null
                val streamingData = playerResponse.streamingData

                if (streamingData != null) {
                    val formats = streamingData.formats
                    if (formats != null) {
                        // An HD match records its URL and skips the other checks, while one non-HD
                        // format can set both the HD-ready and the medium slot; in every tier the
                        // last matching format wins.
                        for (format in formats) {
                            if (format.hasMP4()) {
                                if (format.hasHDQuality()) {
                                    hdQuality = format.url
                                    continue
                                }
                                if (format.hasHDReadyQuality()) {
                                    hdReadyQuality = format.url
                                }
                                if (format.hasMediumQuality()) {
                                    mediumQuality = format.url
                                }
                            }
                        }
                    }
                }
                // The order is HD, then HD ready, then medium, so with only HD-ready and medium
                // matches the HD-ready URL is returned.
                if (hdQuality != null) {
                    return hdQuality
                } else if (hdReadyQuality != null) {
                    return hdReadyQuality
                } else if (mediumQuality != null) {
                    return mediumQuality
                }
            }
            // Reached when player_response is absent or no MP4 format matched a tier.
            null
        } catch (e: Exception) {
            // Network errors and Gson parsing errors end here, are logged, and give null.
            Timber.e(e)
            null
        }
    }

    companion object {
        private const val KEY_SEEK_LENGTH = "key_seek_length"
        private const val KEY_URI = "key_uri"
        private const val YOUTUBE_VIDEO_INFORMATION_URL = "https://www.youtube.com/get_video_info?&video_id="
    }

    // endregion
}
