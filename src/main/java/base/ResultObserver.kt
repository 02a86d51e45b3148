package base

import android.os.Bundle
import androidx.core.content.pm.PackageInfoCompat
import androidx.lifecycle.Observer
import app.update.ui.UpdateDialogFragment
import com.yueliang.update.entity.AppUpdate
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.AppChannelResult
import com.zentaro.sleep.first.bean.result.AppUpdateResult
import com.zentaro.sleep.first.db.vo.DBDownloadAudioVO
import com.zentaro.sleep.first.ui.MainActivity

/**
 * Index 0: the stored downloads, by audio id, which the tiles show. Index 1: the channel's answer:
 * where it says showSetting the save button becomes the settings button (tag 2), else it saves
 * (tag 1). Index 2: the server's newest version: above the app's versionCode it offers the update
 * (UpdateDialogFragment), type 1 being a forced one.
 */
class ResultObserver(private val activity: MainActivity, private val index: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                val adapter = activity.adapter
                adapter.downloads.clear()
                (value as List<DBDownloadAudioVO>?)?.forEach { adapter.downloads[it.audioId] = it }
                adapter.notifyDataSetChanged()
            }
            1 -> {
                val resource = value as Resource<AppChannelResult>
                if (resource.status != Resource.Status.SUCCESS || resource.data == null) return
                val showSetting = resource.data.showSetting
                activity.ivSaveAudio.tag = if (showSetting) 2 else 1
                activity.ivSaveAudio.setImageResource(if (showSetting) R.mipmap.play_control_setting else R.mipmap.play_control_save)
            }
            else -> {
                val resource = value as Resource<AppUpdateResult>
                if (resource.status != Resource.Status.SUCCESS || resource.data == null) return
                val result = resource.data
                val versionCode = PackageInfoCompat.getLongVersionCode(activity.packageManager.getPackageInfo(activity.packageName, 0))
                if (result.code <= versionCode) return
                val dialog = UpdateDialogFragment()
                dialog.arguments = Bundle().apply { putParcelable("data", AppUpdate(result.type, result.content, downloadUrl = result.url)) }
                dialog.show(activity.supportFragmentManager, "update")
            }
        }
    }
}
