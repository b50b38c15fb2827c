// Stand-in for Facebook Conceal's native library loader (its .so files are built for Android's ABIs and do not load
// in the host's JVM): the cipher work is done by the JVM's own javax.crypto (com.facebook.cipher.jni), so there is
// nothing to load and the crypto is always available.
package com.facebook.android.crypto.keychain

import com.facebook.crypto.util.NativeCryptoLibrary

class AndroidCryptoLibrary : NativeCryptoLibrary {
    override fun ensureCryptoLoaded() = Unit
}
