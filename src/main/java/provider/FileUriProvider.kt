/*
 * Pairs a context with a FileProvider authority so callers such as UpdateManager.install can turn
 * a file into a content Uri. Each get() builds a new instance.
 */
package provider

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * 通过 FileProvider（AndroidManifest 中的 authority）把文件转成 content:// Uri，供安装 APK 使用
 */
class FileUriProvider private constructor(private val context: Context, private val authority: String) {

    /**
     * FileProvider throws IllegalArgumentException for a file outside the paths configured for the
     * authority.
     */
    fun getUri(file: File): Uri = FileProvider.getUriForFile(context, authority, file)

    companion object {
        fun get(context: Context, authority: String): FileUriProvider = FileUriProvider(context, authority)
    }
}
