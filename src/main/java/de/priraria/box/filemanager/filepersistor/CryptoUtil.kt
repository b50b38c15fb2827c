/*
 * Encrypts and decrypts strings with one lazily built Conceal Crypto object whose 256-bit key is
 * kept by a SharedPreferences-backed keychain. encryptString turns the text into UTF-8 bytes,
 * encrypts them under the fixed entity and Base64-encodes the result. decryptString reverses these
 * steps in the opposite order. The same Crypto and entity are also used to encrypt files
 * elsewhere.
 */
package de.priraria.box.filemanager.filepersistor

import android.content.Context
import android.util.Base64
import com.facebook.crypto.exception.CryptoInitializationException
import java.io.IOException
import java.nio.charset.StandardCharsets
import com.facebook.android.crypto.keychain.AndroidConceal
import com.facebook.android.crypto.keychain.SharedPrefsBackedKeyChain
import com.facebook.crypto.Crypto
import com.facebook.crypto.CryptoConfig
import com.facebook.crypto.Entity

/**
 * Entity name bound into every ciphertext; data encrypted under one name cannot be decrypted under
 * another, so changing it makes existing data unreadable.
 */
const val ENTITY_ID = "entity_id"

class CryptoUtil {
    companion object {
        /**
         * Built on the first getCrypt call and reused by every later call for the rest of the
         * process.
         */
        private var cryptoObject: Crypto? = null

        @Throws(CryptoInitializationException::class, IOException::class)
        fun decryptString(context: Context, valueToDecrypt: String): String {
            // Expects the Base64 text that encryptString produces; malformed Base64 makes decode
            // throw IllegalArgumentException.
            val valueToDecryptBytes = Base64.decode(valueToDecrypt, Base64.DEFAULT);
            val decryptedPassword = getCrypt(context).decrypt(valueToDecryptBytes, getEntity())
            return String(decryptedPassword, StandardCharsets.UTF_8)
        }

        @Throws(CryptoInitializationException::class, IOException::class)
        fun encryptString(context: Context, valueToEncrypt: String): String {
            val valueEncryptedBytes = getCrypt(context).encrypt(
                valueToEncrypt.toByteArray(StandardCharsets.UTF_8),
                getEntity()
            )
            return Base64.encodeToString(valueEncryptedBytes, Base64.DEFAULT)
        }

        fun getCrypt(context: Context): Crypto {
            // Only the context passed on the first call is used to build the keychain; later calls
            // ignore their context.
            if (cryptoObject == null) {
                val builder = SharedPrefsBackedKeyChain(context, CryptoConfig.KEY_256)
                cryptoObject = AndroidConceal.get().createDefaultCrypto(builder)
            }
            return cryptoObject!!
        }

        fun getEntity(): Entity {
            return Entity.create(ENTITY_ID)
        }
    }
}
