package util

import java.io.File
import java.security.MessageDigest
import javax.crypto.Cipher
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * MD5 names and the cipher of the downloaded sound files (`<md5(audioId)>.zm`).
 */
object Md5Util {

    /**
     * Lowercase hex MD5 of the UTF-8 bytes, e.g. "1" gives "c4ca4238a0b923820dcc509a6f75849b".
     */
    @JvmStatic
    fun getMd5Value(value: String): String {
        val digest = MessageDigest.getInstance("MD5").digest(value.toByteArray(Charsets.UTF_8))
        return digest.joinToString("") { "%02x".format(it) }
    }

    @JvmStatic
    fun getFile(path: String): File = File(path)

    /**
     * The .zm format: AES in counter mode under the app's key, so a file is as long as the sound
     * and the same call with DECRYPT_MODE reads it back.
     */
    @JvmStatic
    fun getCipher(mode: Int): Cipher {
        val cipher = Cipher.getInstance("AES/CTR/NoPadding")
        cipher.init(mode, SecretKeySpec(KEY, "AES"), IvParameterSpec(IV))
        return cipher
    }

    private val KEY = "zentaro.sleep.zm".toByteArray(Charsets.UTF_8)
    private val IV = "zentaro.first.iv".toByteArray(Charsets.UTF_8)
}
