// Stand-in for ML Kit's Latin text recognizer options (see com.google.mlkit.common.MlKit).
package com.google.mlkit.vision.text.latin

class TextRecognizerOptions private constructor() {
    companion object {
        @JvmField val DEFAULT_OPTIONS = TextRecognizerOptions()
    }
}
