package qh

/** The names of the camera APIs the debug settings offer (0, 1 or 2). */
object DialogInputAdapter {
    fun getLabel(position: Int): String = "Kamera-API $position"
}
