package de.priraria.box.filemanager.filepersistor

import android.content.Context
import android.util.Base64
import com.facebook.crypto.exception.CryptoInitializationException
import java.io.IOException
import java.nio.charset.StandardCharsets
import w7.a_2
import x7.c_2
import x7.f_2
import x7.g_2

const val ENTITY_ID = "entity_id"

class CryptoUtil {
    companion object {
        /**
         * Created once on the first getCrypt call and reused afterwards. The context from that
         * first call is the one that is kept.
         */
        private var cryptoObject: c_2? = null

        @Throws(CryptoInitializationException::class, IOException::class)
        fun decryptString(context: Context, valueToDecrypt: String): String {
            // Expects text produced by encryptString, which is Base64 with DEFAULT flags and may
            // contain line breaks.
            val valueToDecryptBytes = Base64.decode(valueToDecrypt, Base64.DEFAULT);
            val decryptedPassword = getCrypt(context).a(valueToDecryptBytes, getEntity())
            // UTF-8 matches the encoding used in encryptString, so a round trip gives back the
            // original string.
            return String(decryptedPassword, StandardCharsets.UTF_8)
        }

        @Throws(CryptoInitializationException::class, IOException::class)
        fun encryptString(context: Context, valueToEncrypt: String): String {
            val valueEncryptedBytes = getCrypt(context).b(
                valueToEncrypt.toByteArray(StandardCharsets.UTF_8),
                getEntity()
            )
            return Base64.encodeToString(valueEncryptedBytes, Base64.DEFAULT)
        }

        fun getCrypt(context: Context): c_2 {
            if (cryptoObject == null) {
                val builder = w7.c_2(context, f_2.KEY_256)
                cryptoObject = a_2.c().b(builder)
            }
            return cryptoObject!!
        }

        fun getEntity(): g_2 {
            // Every value uses the same fixed entity, and decryption only succeeds with the entity
            // used to encrypt.
            return g_2.a(ENTITY_ID)
        }
    }
}
