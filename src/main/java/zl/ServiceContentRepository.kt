package zl

import javax.inject.Inject
import retrofit2.Retrofit

/** Where the backend serves the content of a tax year (the pages a help link names lie below it). */
class ServiceContentRepository @Inject constructor(private val retrofit: Retrofit) {

    /** The address of [taxYear]'s content on the app's server, ending in "/". */
    fun getBaseUrl(taxYear: Int): String? = retrofit.baseUrl().resolve("cluster/$taxYear/")?.toString()
}
