package app.playback

import android.content.Context
import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSourceInputStream
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import util.Md5Util
import java.io.EOFException
import java.io.InputStream
import javax.crypto.Cipher
import javax.crypto.CipherInputStream

/**
 * Reads a downloaded .zm sound as the player needs it: the file decrypted with the cipher the
 * downloads encrypt with (Md5Util.getCipher).
 */
class CipherDataSource(private val upstream: DataSource) : DataSource {
    private var input: InputStream? = null

    override fun addTransferListener(transferListener: TransferListener) {
        upstream.addTransferListener(transferListener)
    }

    override fun open(dataSpec: DataSpec): Long {
        // The cipher runs from the file's first byte, so the file is read from there and the
        // decrypted bytes before the requested position are skipped.
        val fromStart = dataSpec.buildUpon().setPosition(0).setLength(C.LENGTH_UNSET.toLong()).build()
        val file = DataSourceInputStream(upstream, fromStart).also { it.open() }
        val stream = CipherInputStream(file, Md5Util.getCipher(Cipher.DECRYPT_MODE))
        input = stream
        val skipped = ByteArray(4096)
        var toSkip = dataSpec.position
        while (toSkip > 0) {
            val read = stream.read(skipped, 0, minOf(toSkip, skipped.size.toLong()).toInt())
            if (read < 0) throw EOFException()
            toSkip -= read
        }
        return C.LENGTH_UNSET.toLong()
    }

    override fun read(buffer: ByteArray, offset: Int, length: Int): Int {
        val read = input!!.read(buffer, offset, length)
        return if (read < 0) C.RESULT_END_OF_INPUT else read
    }

    override fun getUri(): Uri? = upstream.uri

    override fun close() {
        input = null
        upstream.close()
    }

    class Factory(context: Context) : DataSource.Factory {
        private val upstreamFactory = DefaultDataSource.Factory(context)

        override fun createDataSource(): DataSource = CipherDataSource(upstreamFactory.createDataSource())
    }
}
