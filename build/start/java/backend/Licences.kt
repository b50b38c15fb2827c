package backend

/**
 * Tests alone: the licence server (on4u, which refuses every licence) holds the licence of every year for every
 * user, with a serial number, so that a test walks on where the licence is asked for.
 */
fun Backend.holdLicences() {
    val on4u = groups.getValue("on4u")
    groups["on4u"] = Backend.Group { name, call ->
        if (name != "getSerialInfoUser") on4u.handle(name, call)
        else (on4u.handle(name, call) as Map<*, *>) + mapOf("result" to "TRUE", "serial" to "TEST-${call.year}")
    }
}
