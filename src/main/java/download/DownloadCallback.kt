/*
 * Streams an OkHttp response body into a file, encrypting it on the way, and reports to
 * DownloadManager2 through sendMessage codes: 2 for progress, 4 for completion and 5 for failure.
 * Before each message it writes audioSize or completeSize on the shared audio object, so whatever
 * handles the message reads those fields from that object. OkHttp runs these callbacks on its own
 * threads, and sendMessage hands results to a main-looper handler.
 */
package download

import android.util.Log
import util.Md5Util
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import util.ActivityUtils
import okhttp3.Call
import okhttp3.Callback
import okhttp3.Response
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream

class DownloadCallback(private val manager: DownloadManager2,private val audio: DBDownloadAudioVO) : Callback {
    /**
     * Reached for connection failures and for a call cancelled by removeDownload, so both report
     * 5.
     */
    override fun onFailure(call: Call, e: IOException) {
        manager.sendMessage(5,audio)
    }

    override fun onResponse(call: Call, response: Response) {
        var inputStream: InputStream? = null
        var outputStream: FileOutputStream? = null
        var len: Int
        val buffer = ByteArray(1024 * 2) // 2k

        try {
            var lastTotal: Long = 0
            // The stream is taken before the status check so that the finally block closes it on
            // the error path too.
            inputStream = response.body!!.byteStream()
            // An error status's body is no sound: it is reported as an error (5), and no file is
            // written
            if (!response.isSuccessful) throw IOException("HTTP ${response.code}")
            val fileSize = response.body!!.contentLength()
            // A contentLength of -1 means the length is unknown, and audioSize then keeps its
            // earlier value.
            if (fileSize > 0) {
                audio.audioSize = fileSize.toInt()
            }

            // The name is the MD5 of the audioId string plus ".zm", so the same id always maps to
            // the same file, and append=false overwrites any earlier partial copy.
            val file = File(
                ActivityUtils.whitePath,
                "${Md5Util.getMd5Value(audio.audioId.toString())}.zm"
            )
            outputStream = FileOutputStream(file, false)

            // The body is encrypted while it is written to disk
            val cipher = Md5Util.getCipher(Cipher.ENCRYPT_MODE)
            val cipherStream = CipherInputStream(inputStream, cipher)

            var lastTime: Long = 0
            while (cipherStream.read(buffer).also { len = it } != -1) {
                outputStream.write(buffer, 0, len)
                // This counts bytes coming out of the cipher, not bytes read from the network.
                lastTotal += len

                // lastTime starts at 0, so the first chunk always reports. After that, chunks 30
                // ms later are skipped and one 60 ms later reports.
                if (System.currentTimeMillis() - lastTime >= 50) {
                    lastTime = System.currentTimeMillis()
                    Log.d("aaa", "下载中")
                    audio.completeSize = lastTotal.toInt()
                    manager.sendMessage(2,audio)
                }
            }
            outputStream.flush()
            // Sent only after the whole stream was written and flushed; an error status or any
            // exception sends 5 instead.
            manager.sendMessage(4,audio)
        } catch (e: Exception) {
            Log.d("aaa", "下载错误内容====${e.message}")
            manager.sendMessage(5,audio)
        } finally {
            // Each stream is closed in its own try, so a failing input close still closes the
            // file.
            try {
                inputStream?.close()
            } catch (ignored: IOException) {

            }
            try {
                outputStream?.close()
            } catch (ignored: IOException) {

            }
        }
    }

}
