// Stand-in for Facebook Conceal's native AES-GCM cipher (CipherHybrid, EncryptHybrid, DecryptHybrid: JNI into a .so
// that does not load in the host's JVM), done with javax.crypto: only the members Conceal's own Cipher calls.
// A stream is the header (version 1, cipher id, IV), the AES-CTR ciphertext and the GCM tag over the header's first
// two bytes and the entity (additional data) and the ciphertext, the layout Cipher reads back (CryptoConfig's
// header and tail lengths). Cipher streams byte for byte, so the counter mode comes from javax.crypto and the GHASH
// is computed here.
package com.facebook.cipher.jni

import com.facebook.crypto.keychain.KeyChain
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

class CipherHybrid(private val cipherId: Byte, private val keyChain: KeyChain) {
    fun createEncrypt(entity: ByteArray, offset: Int, length: Int): EncryptHybrid {
        val header = byteArrayOf(1, cipherId) + keyChain.newIV
        return EncryptHybrid(Gcm(keyChain.cipherKey, header, entity.copyOfRange(offset, offset + length)), header)
    }

    fun createDecrypt(entity: ByteArray, offset: Int, length: Int) =
        DecryptHybrid(keyChain.cipherKey, entity.copyOfRange(offset, offset + length))
}

class EncryptHybrid internal constructor(private val gcm: Gcm, private val header: ByteArray) {
    fun start(): ByteArray = header

    fun write(input: ByteArray, inputOffset: Int, output: ByteArray, outputOffset: Int, length: Int) {
        gcm.counter.update(input, inputOffset, length, output, outputOffset)
        gcm.hash(output, outputOffset, length)
    }

    fun end(): ByteArray = gcm.tag()
}

class DecryptHybrid internal constructor(private val key: ByteArray, private val entity: ByteArray) {
    private var gcm: Gcm? = null

    fun start(header: ByteArray) {
        if (header[0] != 1.toByte()) throw IllegalStateException("unknown cipher version ${header[0]}")
        gcm = Gcm(key, header, entity)
    }

    fun read(input: ByteArray, inputOffset: Int, output: ByteArray, outputOffset: Int, length: Int) {
        gcm!!.hash(input, inputOffset, length)
        gcm!!.counter.update(input, inputOffset, length, output, outputOffset)
    }

    fun end(tag: ByteArray): Boolean = MessageDigest.isEqual(gcm!!.tag(), tag)
}

/** AES-GCM (NIST SP 800-38D) with a 96-bit IV, the header's bytes after the first two. */
internal class Gcm(key: ByteArray, header: ByteArray, entity: ByteArray) {
    private val aes = SecretKeySpec(key, "AES")
    private val block = Cipher.getInstance("AES/ECB/NoPadding").apply { init(Cipher.ENCRYPT_MODE, aes) }
    private val j0 = header.copyOfRange(2, header.size) + byteArrayOf(0, 0, 0, 1)
    private val h = block.doFinal(ByteArray(16))
    private val hHigh = readLong(h, 0)
    private val hLow = readLong(h, 8)
    private var xHigh = 0L
    private var xLow = 0L
    private val pending = ByteArray(16)
    private var pendingSize = 0
    private val aadSize: Int
    private var textSize = 0L
    val counter: Cipher = Cipher.getInstance("AES/CTR/NoPadding").apply {
        init(Cipher.ENCRYPT_MODE, aes, IvParameterSpec(j0.copyOf().also { it[15] = 2 }))
    }

    init {
        val aad = header.copyOfRange(0, 2) + entity
        hash(aad, 0, aad.size)
        flush()
        aadSize = aad.size
        textSize = 0
    }

    fun hash(bytes: ByteArray, offset: Int, length: Int) {
        for (i in offset until offset + length) {
            pending[pendingSize++] = bytes[i]
            if (pendingSize == 16) flush()
        }
        textSize += length
    }

    fun tag(): ByteArray {
        flush()
        val lengths = ByteArray(16)
        writeLong(lengths, 0, aadSize * 8L)
        writeLong(lengths, 8, textSize * 8)
        System.arraycopy(lengths, 0, pending, 0, 16)
        pendingSize = 16
        flush()
        val mask = block.doFinal(j0)
        val tag = ByteArray(16)
        writeLong(tag, 0, xHigh)
        writeLong(tag, 8, xLow)
        return ByteArray(16) { (tag[it].toInt() xor mask[it].toInt()).toByte() }
    }

    /** X = (X xor the pending block, zero-padded) * H in GF(2^128). */
    private fun flush() {
        if (pendingSize == 0) return
        pending.fill(0, pendingSize, 16)
        val factorHigh = xHigh xor readLong(pending, 0)
        val factorLow = xLow xor readLong(pending, 8)
        var zHigh = 0L
        var zLow = 0L
        var vHigh = hHigh
        var vLow = hLow
        for (i in 0 until 128) {
            val bit = if (i < 64) (factorHigh ushr (63 - i)) and 1 else (factorLow ushr (127 - i)) and 1
            if (bit == 1L) {
                zHigh = zHigh xor vHigh
                zLow = zLow xor vLow
            }
            val carry = vLow and 1
            vLow = (vLow ushr 1) or (vHigh shl 63)
            vHigh = vHigh ushr 1
            if (carry == 1L) vHigh = vHigh xor (0xE1L shl 56)
        }
        xHigh = zHigh
        xLow = zLow
        pendingSize = 0
    }

    private fun readLong(bytes: ByteArray, offset: Int) =
        (0 until 8).fold(0L) { value, i -> (value shl 8) or (bytes[offset + i].toLong() and 0xFF) }

    private fun writeLong(bytes: ByteArray, offset: Int, value: Long) {
        for (i in 0 until 8) bytes[offset + i] = (value ushr (56 - 8 * i)).toByte()
    }
}
