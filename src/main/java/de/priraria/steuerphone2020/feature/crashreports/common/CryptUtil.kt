/*
 * Keeps one shared CryptUtil per log file name, which encrypts and decrypts single strings as
 * Base64 text using an AES-CBC cipher pair. The key comes from a freshly generated random
 * password. Construction runs the init block, which calls getKey to create the password, derive
 * the AES key and load the embedded RSA public key, and then initialises both ciphers. getInstance
 * replaces the instance whenever the file name changes, and for each new instance it passes the
 * RSA-encrypted password to FileLogger so the file can be decrypted later. Errors are logged
 * through Timber and give empty strings instead of exceptions.
 */
package de.priraria.steuerphone2020.feature.crashreports.common

import android.util.Base64
import de.priraria.steuerphone2020.feature.crashreports.repository.FileLogger
import timber.log.Timber
import java.math.BigInteger
import java.nio.charset.Charset
import java.security.KeyFactory
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.security.PublicKey
import java.security.SecureRandom
import java.security.spec.X509EncodedKeySpec
import java.util.Locale
import javax.crypto.Cipher
import javax.crypto.SecretKey
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * this is a static class that provides the sources for the crypto key for the log file
 * across one run of the app.
 * The property symmetricPassword holds the password the key is derived from; it is
 * encrypted with the embedded RSA public key and written out by the FileLogger so that
 * the log files can be decrypted later.
 *
 */

class CryptUtil private constructor(
    private val filename: String
) {
    /**
     * Both ciphers are set up once in init and stay null if that setup throws, in which case
     * encryptString and decryptString fall into their catch blocks and return an empty string.
     */
    private var writer: Cipher? = null
    private var reader: Cipher? = null
    /**
     * Filled by getKey together with publicKey and symmetricPassword; getInstance reads them to
     * decide whether to write the encrypted password.
     */
    private var symmetricKey: SecretKey? = null
    private var publicKey: PublicKey? = null
    private var symmetricPassword: String? = null

    private fun getKey(
    ): SecretKey {

        // Only the first call generates anything; later calls return the cached key, so the
        // password never changes for one instance.
        if (symmetricKey == null) {
            // we need the public key in encoded format for encrypting the symmetric password
            val asn1 = Base64.decode(PUBLIC_KEY, Base64.NO_WRAP)
            val generator = KeyFactory.getInstance("RSA")
            publicKey = generator.generatePublic(X509EncodedKeySpec(asn1))

            val keyBytes = ByteArray(32)

            // A random number below 2^256 is written in base 32 and hashed with md5, so the
            // password is normally 32 lowercase hex characters.
            symmetricPassword = BigInteger(256, SecureRandom())
                .toString(32)
                .md5()
                .lowercase(Locale.getDefault())
            // For a 32-character hex password this takes the whole string; the substring branch
            // only trims longer input.
            val key = if (symmetricPassword!!.length > keyBytes.size) {
                symmetricPassword!!.substring(0, keyBytes.size)
            } else {
                symmetricPassword!!
            }
            // Hex characters are one byte each in UTF-8, so 32 characters give 32 bytes, which
            // makes a 256-bit AES key.
            val bytes = key.toByteArray(charset = Charset.forName(CHARSET))
            // The copy length is the smaller of the two sizes, so at most 32 bytes are copied and
            // neither array is overrun.
            System.arraycopy(
                bytes,
                0,
                keyBytes,
                0,
                (if (bytes.size < keyBytes.size) bytes.size else keyBytes.size)
            )
            symmetricKey =
                SecretKeySpec(keyBytes, ALGORITHM_AES)
        }
        return symmetricKey!!
    }

    /**
     * Each call ends in doFinal, which resets the cipher to its initialised state, so every result
     * is a standalone ciphertext that decryptString can reverse on its own.
     */
    fun encryptString(
        value: String
    ): String {
        return try {
            Base64.encodeToString(
                writer!!.doFinal(
                    value.toByteArray(charset = Charset.forName(CHARSET))
                ),
                Base64.NO_WRAP
            )
        } catch (e: Exception) {
            // Failures, including a null writer after a failed init, are logged and give an empty
            // string.
            Timber.e(e)
            ""
        }

    }

    fun decryptString(
        value: String
    ): String {
        return try {
            val cipherText = Base64.decode(value, Base64.NO_WRAP)
            // A null reader after a failed init throws here, and the catch below turns that into
            // an empty string.
            val reader: Cipher = reader!!
            val cipherData = reader.doFinal(cipherText)
            String(cipherData, Charset.forName(CHARSET))
        } catch (e: Exception) {
            Timber.e(e)
            ""
        }
    }

    /**
     * Uses the publicKey set in getKey, so it only works after the init block has run
     * successfully.
     */
    private fun rsaEncrypt(plain: ByteArray): ByteArray {
        val cipher = Cipher.getInstance(TRANSFORMATION_RSA) // Note: None, not ECB
        cipher.init(Cipher.ENCRYPT_MODE, publicKey)
        cipher.parameters
        return cipher.doFinal(plain)
    }

    companion object {

        private var instance: CryptUtil? = null

        private const val ALGORITHM_AES = "AES"
        private const val CHARSET = "UTF-8"
        private const val TRANSFORMATION = "AES/CBC/PKCS7Padding"
        private const val TRANSFORMATION_RSA = "RSA/None/NoPadding"

        private const val PUBLIC_KEY =
            "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAoKHU/oIrM1hutZ0zhGjV" +
                    "AqOroQEMyPz6mn/KdtBg+tB4EEhNw6Ue0EU0PhQ4FhuluDYWoSTVRyvXoUXn" +
                    "+sa3SFr+J/KxRk/vg3alkF5E3pMc5jO3KRw45VtyT0vKa6VXewjHbq3Zkocn" +
                    "d9lb9DHmC9pNkZ9GGqYTDoM77AWzd6QIzMRtKd+plj29WantDfdvGHLLs8u2" +
                    "bL0n3O/epl2/1RyzgCFFucxUNi6yunQwEkwv25w3OzDzvCXqgGyQ5f8VZ80W" +
                    "pJxgSqpjp1V9WIJsY9sKJlFGbDa4fvtyKZ2FWV4eBp6RqgorwDZGcfsDgR5d" +
                    "C35urbtIEwf5BfJP56URZQIDAQAB"

        fun clearInstance() {
            instance = null
        }

        fun hasInstance(
            filename: String
        ): Boolean {
            // True only when an instance exists and was created for exactly this file name.
            return instance != null && instance!!.filename == filename
        }

        fun getInstance(
            filename: String,
            fileLogger: FileLogger
        ): CryptUtil {
            // A different file name discards the old instance, so each new log file gets its own
            // password and key.
            if (instance == null || (instance!!.filename != filename)) {
                instance = CryptUtil(
                    filename
                )
                // symmetricKey is still null only if getKey threw during init, and in that case no
                // password is written.
                if (instance!!.symmetricKey != null) {
                    // write the RSA-encrypted, base64 coded symmetric password so that the
                    // log file can be decrypted later with the matching private key
                    val encryptedPassword = Base64.encodeToString(
                        instance!!.rsaEncrypt(
                            instance!!.symmetricPassword!!.toByteArray()
                        ),
                        Base64.NO_WRAP
                    )
                    // Reached only when a new instance is created, so repeat calls for the same
                    // file do not write the password again.
                    fileLogger.writeSymmetricKeysToString(encryptedPassword, filename)
                }
            }
            return instance!!
        }

        private fun String.md5(): String {
            return try {
                val digest: MessageDigest = MessageDigest.getInstance("MD5")
                digest.update(this.toByteArray())
                val messageDigest: ByteArray = digest.digest()
                val hexString = StringBuilder()
                for (i in messageDigest.indices) {
                    // Masking with 0xFF maps negative bytes to 0..255, and the loop pads one-digit
                    // values, for example 0x05 gives "5" and then "05".
                    var hex = Integer.toHexString(0xFF and messageDigest[i].toInt())
                    while (hex.length < 2)
                        hex = "0$hex"
                    hexString.append(hex)
                }
                hexString.toString()

            } catch (e: NoSuchAlgorithmException) {
                Timber.e(e)
                ""
            }
        }

        fun SHA256(text: String): String {
            return try {
                val digest = MessageDigest.getInstance("SHA-256")
                val hash = digest.digest(text.toByteArray())
                val sb = StringBuilder()
                for (b in hash) {
                    // Adding 0x100 gives a three-digit hex value, and substring(1) drops the
                    // leading 1, for example byte 0x0a becomes 0x10a, then "10a", then "0a".
                    sb.append(((b.toInt() and 0xff) + 0x100).toString(16).substring(1))
                }
                sb.toString()
            } catch (e: NoSuchAlgorithmException) {
                Timber.e(e)
                ""
            }
        }
    }

    /**
     * Runs on every construction; any failure is only logged, which leaves the ciphers or the key
     * null.
     */
    init {
        try {

            writer = Cipher.getInstance(TRANSFORMATION)
            reader = Cipher.getInstance(TRANSFORMATION)

            val key = getKey()

            // Writer and reader get identical IV contents and the same key, which is what lets
            // reader decrypt the output of writer.
            val initialVectorWriter = ByteArray(16)
            initialVectorWriter.fill(0x00)
            val ivSpecWriter = IvParameterSpec(initialVectorWriter)

            val initialVectorReader = ByteArray(16)
            initialVectorReader.fill(0x00)
            val ivSpecReader = IvParameterSpec(initialVectorReader)

            writer!!.init(Cipher.ENCRYPT_MODE, key, ivSpecWriter)
            reader!!.init(Cipher.DECRYPT_MODE, key, ivSpecReader)
        } catch (e: Exception) {
            Timber.e(e)
        }
    }
}
