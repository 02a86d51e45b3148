package base

import android.view.View
import androidx.lifecycle.Observer
import com.zentaro.sleep.first.api.Resource
import com.zentaro.sleep.first.bean.result.CategoryComposeResult
import com.zentaro.sleep.first.db.vo.DBAudioVO
import com.zentaro.sleep.first.ui.MainActivity

/**
 * Index 0: the stored sounds, which the grid shows. Index 1: the server's categories (stored with
 * their mixes by the resource), which replace the category bar and end its spinner.
 */
class AudioObserver(private val activity: MainActivity, private val index: Int) : Observer<Any?> {

    @Suppress("UNCHECKED_CAST")
    override fun onChanged(value: Any?) {
        when (index) {
            0 -> {
                activity.adapter.audios = value as List<DBAudioVO>?
                activity.adapter.notifyDataSetChanged()
            }
            else -> {
                val resource = value as Resource<CategoryComposeResult>
                activity.progressBar.visibility = View.GONE
                activity.typeRecyclerView.visibility = View.VISIBLE
                if (resource.status != Resource.Status.SUCCESS || resource.data == null) return
                activity.categoryAdapter.categories = resource.data.categoryList
                activity.categoryAdapter.notifyDataSetChanged()
            }
        }
    }
}
