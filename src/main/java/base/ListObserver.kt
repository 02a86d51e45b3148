package base

import androidx.lifecycle.Observer
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.db.vo.DBAudioVolumeVO
import com.zentaro.sleep.first.ui.MainActivity

/**
 * Index 0: the server's sound list, shown in the grid when it arrives (it is also stored, which
 * index 0 of AudioObserver shows). Index 1: the stored volumes, by audio id.
 */
class ListObserver(private val activity: MainActivity, private val index: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        val adapter = activity.adapter
        when (index) {
            0 -> {
                val resource = value as Resource<List<DBAudioVO>>
                if (resource.status != Resource.Status.SUCCESS || resource.data.isNullOrEmpty()) return
                adapter.audios = resource.data
            }
            else -> {
                adapter.volumeMap.clear()
                (value as List<DBAudioVolumeVO>?)?.forEach { adapter.volumeMap[it.audioId] = it }
            }
        }
        adapter.notifyDataSetChanged()
    }
}
