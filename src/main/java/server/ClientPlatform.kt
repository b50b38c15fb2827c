package server

/** The platform the backend knows this client by. */
object ClientPlatform {
    fun getId(): String = "android"
}
