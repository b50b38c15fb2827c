/*
 * Names the app's analytics events and sends them to Firebase Analytics through one shared object.
 * Call init with a Context first, then use track, which prints the event to standard output and
 * logs it under the event name from getFirebaseEventString, with an optional Bundle of parameters.
 * allowPersonalizedTracking writes one user property on the same Firebase instance. Two lookups,
 * getSharedPrefsKeyForEvent and isEventQlickViewEvent, classify event types for callers. They do
 * not touch Firebase.
 */
package de.priraria.steuerphone2020.feature.tracking

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

object Tracking {

    const val isFirstLoginSharedPrefKey = "firstLoginSharedPrefKey"
    const val isFirstOpenSharedPrefKey = "firstOpenSharedPrefKey"

    /**
     * Only getFirebaseEventString has no else branch, so every new constant must get an event name
     * there or the code will not compile. The other two lookups return null or false for constants
     * they do not list.
     */
    enum class Type {
        ABGABE_DIGITAL,
        ABGABE_DIGITAL_2019,
        ABGABE_DIGITAL_2020,
        ABRUF_ANTRAG,
        ABRUF_FREISCHALTUNG,
        BK_BEANTRAGT,
        BK_BESTEATIGT,
        TESTER,
        LOGIN,
        FIRST_LOGIN,
        FIRST_OPEN,
        IDENTIFIED_POSTIDENT,
        IDENTIFIED_YES,
        INTRO_FINISHED,
        INTRO_FINISHED_2019,
        INTRO_FINISHED_2020,
        REGISTER_ERROR,
        SALE,
        SALE_2019,
        SALE_2020,
        UEBERNAHME_2018,
        UEBERNAHME_2019,
        INTRO_SOFORT_LOSLEGEN,
        INTRO_JAHR,
        INTRO_FAMILIE,
        INTRO_KINDER,
        INTRO_PERSON,
        INTRO_EINKOMMEN,
        INTRO_EINKOMMEN_PARTNER,
        INTRO_BRUTTO,
        INTRO_SCHWEIN,
        INTRO_SCHWEIN_WEITER,
        INTRO_SCHWEIN_ANMELDEN,
        INTRO_SCHWEIN_SPAETER,
        INTRO_SAVE,
        INTRO_SAVE_ANONYM,
        INTRO_SAVE_ANMELDEN,
        INTRO_SKIPPED_2019,
        INTRO_SKIPPED_2020
    }

    /**
     * Only init assigns this. Calling track or allowPersonalizedTracking before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var firebase: FirebaseAnalytics

    fun init(context: Context) {
        firebase = FirebaseAnalytics.getInstance(context)
    }

    fun track(
        type: Type,
        bundle: Bundle? = null
    ) {
        // The console line, for example "TRACKING EVENT LOGIN", is printed before the Firebase
        // call. It still appears if that call throws, for instance because init never ran.
        val text = "TRACKING EVENT ${type.name}"
        System.out.println(text)

        trackFirebaseEvent(type, bundle)
    }

    fun allowPersonalizedTracking(allow: Boolean) {
        // The value is stored as the text "true" or "false", not as a Boolean. Calling this again
        // with a different flag overwrites the earlier value.
        firebase.setUserProperty("allow_personalized_ads", allow.toString())
    }

    fun getSharedPrefsKeyForEvent(
        type: Type
    ): String? {
        // Seventeen constants get a key, each formed as the enum name plus "_TRACKED": TESTER,
        // INTRO_FINISHED and the fifteen intro step events. For example, INTRO_JAHR gives
        // "INTRO_JAHR_TRACKED", while LOGIN and INTRO_FINISHED_2019 give null.
        return when (type) {
            Type.TESTER -> "TESTER_TRACKED"
            Type.INTRO_FINISHED -> "INTRO_FINISHED_TRACKED"
            Type.INTRO_SOFORT_LOSLEGEN -> "INTRO_SOFORT_LOSLEGEN_TRACKED"
            Type.INTRO_JAHR -> "INTRO_JAHR_TRACKED"
            Type.INTRO_FAMILIE -> "INTRO_FAMILIE_TRACKED"
            Type.INTRO_KINDER -> "INTRO_KINDER_TRACKED"
            Type.INTRO_PERSON -> "INTRO_PERSON_TRACKED"
            Type.INTRO_EINKOMMEN -> "INTRO_EINKOMMEN_TRACKED"
            Type.INTRO_EINKOMMEN_PARTNER -> "INTRO_EINKOMMEN_PARTNER_TRACKED"
            Type.INTRO_BRUTTO -> "INTRO_BRUTTO_TRACKED"
            Type.INTRO_SCHWEIN -> "INTRO_SCHWEIN_TRACKED"
            Type.INTRO_SCHWEIN_WEITER -> "INTRO_SCHWEIN_WEITER_TRACKED"
            Type.INTRO_SCHWEIN_ANMELDEN -> "INTRO_SCHWEIN_ANMELDEN_TRACKED"
            Type.INTRO_SCHWEIN_SPAETER -> "INTRO_SCHWEIN_SPAETER_TRACKED"
            Type.INTRO_SAVE -> "INTRO_SAVE_TRACKED"
            Type.INTRO_SAVE_ANONYM -> "INTRO_SAVE_ANONYM_TRACKED"
            Type.INTRO_SAVE_ANMELDEN -> "INTRO_SAVE_ANMELDEN_TRACKED"
            else -> null
        }
    }

    private fun trackFirebaseEvent(
        type: Type,
        bundle: Bundle? = null
    ) {
        // The bundle is handed on unchanged, and a null bundle logs the event without parameters.
        val eventString = getFirebaseEventString(type)
        firebase.logEvent(eventString, bundle)
    }

    fun getFirebaseEventString(type: Type): String {
        // Each event name is written out by hand rather than derived from the constant's name. For
        // example, ABGABE_DIGITAL_2019 gives "abgabe_digital2019" while SALE_2019 gives
        // "sale_2019". Editing a string therefore changes the event name logged from then on.
        return when (type) {
            Type.ABGABE_DIGITAL -> "abgabe_digital"
            Type.ABGABE_DIGITAL_2019 -> "abgabe_digital2019"
            Type.ABGABE_DIGITAL_2020 -> "abgabe_digital2020"
            Type.ABRUF_ANTRAG -> "abruf_antrag"
            Type.ABRUF_FREISCHALTUNG -> "abruf_freischaltung"
            Type.BK_BEANTRAGT -> "bk_beantragt"
            Type.BK_BESTEATIGT -> "bk_bestaetigt"
            Type.TESTER -> "tester"
            Type.LOGIN -> "login"
            Type.FIRST_LOGIN -> "first_login"
            Type.FIRST_OPEN -> "first_open"
            Type.IDENTIFIED_POSTIDENT -> "identified_postident"
            Type.IDENTIFIED_YES -> "identified_yes"
            Type.INTRO_FINISHED -> "intro_finished"
            Type.INTRO_FINISHED_2019 -> "intro_finished_2019"
            Type.INTRO_FINISHED_2020 -> "intro_finished_2020"
            Type.REGISTER_ERROR -> "register_error"
            Type.SALE -> "sale"
            Type.SALE_2019 -> "sale_2019"
            Type.SALE_2020 -> "sale_2020"
            Type.UEBERNAHME_2018 -> "uebernahme_2018"
            Type.UEBERNAHME_2019 -> "uebernahme_2019"
            Type.INTRO_SOFORT_LOSLEGEN -> "intro_sofort_loslegen"
            Type.INTRO_JAHR -> "intro_jahr"
            Type.INTRO_FAMILIE -> "intro_familie"
            Type.INTRO_KINDER -> "intro_kinder"
            Type.INTRO_PERSON -> "intro_person"
            Type.INTRO_EINKOMMEN -> "intro_einkommen"
            Type.INTRO_EINKOMMEN_PARTNER -> "intro_einkommen_partner"
            Type.INTRO_BRUTTO -> "intro_brutto"
            Type.INTRO_SCHWEIN -> "intro_schwein"
            Type.INTRO_SCHWEIN_WEITER -> "intro_schwein_weiter"
            Type.INTRO_SCHWEIN_ANMELDEN -> "intro_schwein_anmelden"
            Type.INTRO_SCHWEIN_SPAETER -> "intro_schwein_spaeter"
            Type.INTRO_SAVE -> "intro_save"
            Type.INTRO_SAVE_ANONYM -> "intro_save_anonym"
            Type.INTRO_SAVE_ANMELDEN -> "intro_save_anmelden"
            Type.INTRO_SKIPPED_2019 -> "intro_skipped_2019"
            Type.INTRO_SKIPPED_2020 -> "intro_skipped_2020"
        }
    }

    fun isEventQlickViewEvent(type: Type): Boolean {
        // True for exactly the fifteen intro step constants from INTRO_SOFORT_LOSLEGEN to
        // INTRO_SAVE_ANMELDEN. These also have keys in getSharedPrefsKeyForEvent. TESTER and
        // INTRO_FINISHED also have keys there but return false here.
        return when (type) {
            Type.INTRO_SOFORT_LOSLEGEN -> true
            Type.INTRO_JAHR -> true
            Type.INTRO_FAMILIE -> true
            Type.INTRO_KINDER -> true
            Type.INTRO_PERSON -> true
            Type.INTRO_EINKOMMEN -> true
            Type.INTRO_EINKOMMEN_PARTNER -> true
            Type.INTRO_BRUTTO -> true
            Type.INTRO_SCHWEIN -> true
            Type.INTRO_SCHWEIN_WEITER -> true
            Type.INTRO_SCHWEIN_ANMELDEN -> true
            Type.INTRO_SCHWEIN_SPAETER -> true
            Type.INTRO_SAVE -> true
            Type.INTRO_SAVE_ANONYM -> true
            Type.INTRO_SAVE_ANMELDEN -> true
            else -> false
        }
    }
}
