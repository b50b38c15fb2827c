// Stand-in for the NFC eID reader engine that the ident SDK's eID method runs on (an ID card read over NFC: a device,
// not rebuilt here). It speaks the SDK's JSON: commands {"cmd": ...} in, messages {"msg": ...} out, with the card that
// is held to the device (EidCardReader.card). Only the members the SDK calls.
package eidreader

import org.json.JSONArray
import org.json.JSONObject

/** The ID card held to the device: its PIN, its CAN and the PIN tries left. */
class IdCard(var pin: String, val can: String, var retryCounter: Int = 3)

/** The device's NFC card reader: it reads the held card while enabled. */
object EidCardReader {
    var card: IdCard? = null
        private set
    var enabled = true
        private set
    private val waiting = mutableListOf<() -> Unit>()

    /** Holds a card to the device (null takes it away); a command that waited for a card goes on. */
    fun hold(card: IdCard?) {
        this.card = card
        if (card != null && enabled) waiting.toList().also { waiting.clear() }.forEach { it() }
    }

    fun setEnabled(enabled: Boolean) {
        this.enabled = enabled
    }

    fun finish() {
        enabled = false
        waiting.clear()
    }

    /** The card, when one is held and the reader is on; else onCard runs once one is. */
    internal fun readCard(onCard: () -> Unit): IdCard? {
        val read = card.takeIf { enabled }
        if (read == null) waiting += onCard
        return read
    }
}

/**
 * One connection to the reader engine: an authentication or a PIN change asks for the card's CAN, then its PIN
 * (then a new PIN), and ends with its result; a command that does not fit the workflow's step is a BAD_STATE.
 */
class EidSession(private val listener: (String) -> Unit) {
    private var workflow: String? = null
    private var step: String? = null
    private var finished = false

    fun send(command: String) {
        if (finished) return
        val json = JSONObject(command)
        val cmd = json.getString("cmd")
        when {
            cmd == "GET_INFO" -> message("INFO", "VersionInfo", JSONObject().put("Implementation-Title", "eID reader stand-in").put("Implementation-Version", "1.0"))
            cmd == "RUN_AUTH" || cmd == "RUN_CHANGE_PIN" -> {
                workflow = if (cmd == "RUN_AUTH") "AUTH" else "CHANGE_PIN"
                step = "CAN"
                if (cmd == "RUN_AUTH") {
                    val rights = JSONArray(listOf("GivenNames", "FamilyName", "DateOfBirth", "Address"))
                    message("ACCESS_RIGHTS", "chat", JSONObject().put("effective", rights).put("optional", JSONArray()).put("required", rights))
                }
            }
            cmd == "SET_CAN" && step == "CAN" -> withCard(command) { card ->
                if (json.optString("value") == card.can) step = "PIN"
                message(if (step == "PIN") "ENTER_PIN" else "ENTER_CAN", "reader", reader(card))
            }
            cmd == "SET_PIN" && step == "PIN" -> withCard(command) { card ->
                when {
                    json.optString("value") == card.pin -> {
                        card.retryCounter = 3
                        if (workflow == "AUTH") end("ok", null) else { step = "NEW_PIN"; message("ENTER_NEW_PIN", "reader", reader(card)) }
                    }
                    --card.retryCounter > 0 -> message("ENTER_PIN", "reader", reader(card))
                    else -> end("error", "pinBlocked")
                }
            }
            cmd == "SET_NEW_PIN" && step == "NEW_PIN" -> withCard(command) { card ->
                card.pin = json.getString("value")
                end("ok", null)
            }
            else -> message("BAD_STATE", "error", cmd)
        }
    }

    /** Aborts the running workflow: it ends as cancelled. */
    fun cancel() {
        if (workflow != null) end("error", "processCancelled")
    }

    /** Closes the connection: later commands go nowhere. */
    fun finish() {
        finished = true
    }

    private fun withCard(command: String, block: (IdCard) -> Unit) {
        val card = EidCardReader.readCard { send(command) }
        if (card == null) message("INSERT_CARD", null, null) else block(card)
    }

    private fun reader(card: IdCard) = JSONObject().put("attached", true)
        .put("card", JSONObject().put("inoperative", false).put("deactivated", false).put("retryCounter", card.retryCounter))

    private fun end(major: String, minor: String?) {
        val result = JSONObject().put("major", "resultmajor#$major").apply { if (minor != null) put("minor", "resultminor#$minor") }
        message(checkNotNull(workflow), "result", result)
        workflow = null
        step = null
    }

    private fun message(msg: String, key: String?, value: Any?) =
        listener(JSONObject().put("msg", msg).apply { if (key != null) put(key, value) }.toString())
}
