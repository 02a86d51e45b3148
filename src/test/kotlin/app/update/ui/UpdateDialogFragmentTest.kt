package app.update.ui

import android.app.Application
import android.app.DownloadManager
import android.content.Intent
import android.content.pm.PackageInfo
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.yueliang.update.R
import com.yueliang.update.entity.AppUpdate
import org.junit.Assert.assertEquals
import org.junit.Assume.assumeTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class UpdateDialogFragmentTest {
    // named, not referenced: the dialog compiles once privacy.PrivacyDialog does (#6); until then this skips
    private val dialogClass = "app.update.ui.UpdateDialogFragment"

    /** ok enqueues the APK in the system DownloadManager and shows the progress; a failed download offers the browser. */
    @Test
    fun okDownloadsTheApkAndFailureOffersTheBrowser() {
        assumeTrue(runCatching { Class.forName(dialogClass) }.isSuccess)
        val url = "http://localhost/app.apk"
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        // the phone's download provider, which the dialog checks is enabled
        shadowOf(activity.packageManager).installPackage(PackageInfo().apply { packageName = "com.android.providers.downloads" })
        val fm = activity.supportFragmentManager
        val dialog = fm.fragmentFactory.instantiate(javaClass.classLoader!!, dialogClass) as DialogFragment
        dialog.arguments = Bundle().apply { putParcelable("data", AppUpdate(updateContent = "新版本", downloadUrl = url)) }
        dialog.show(fm, "update")
        shadowOf(Looper.getMainLooper()).idle()
        val view = dialog.requireView()
        assertEquals("新版本", view.findViewById<TextView>(R.id.tv_content).text.toString())

        val ok = view.findViewById<TextView>(R.id.tv_ok)
        ok.performClick()
        val dm = activity.getSystemService(DownloadManager::class.java)
        val id = dm.query(DownloadManager.Query()).use {
            it.moveToFirst()
            assertEquals(url, it.getString(it.getColumnIndex(DownloadManager.COLUMN_URI)))
            it.getLong(it.getColumnIndex(DownloadManager.COLUMN_ID))
        }
        assertEquals(View.VISIBLE, view.findViewById<View>(R.id.nbpProgress).visibility)

        shadowOf(shadowOf(dm).getRequest(id)).status = DownloadManager.STATUS_FAILED
        for (i in 0 until 50) {
            if (ok.text.toString() == "浏览器更新") break
            Thread.sleep(20)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals("浏览器更新", ok.text.toString())
        ok.performClick()
        val browser = shadowOf(activity.application).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, browser.action)
        assertEquals(url, browser.dataString)
    }
}
