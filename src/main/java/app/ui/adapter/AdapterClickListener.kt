package app.ui.adapter

import android.view.View
import app.ui.audio.AudioListAdapter
import com.zentaro.sleep.first.db.vo.DBAudioVO

/**
 * A sound tile's click: the adapter's item listener gets the tile's sound.
 */
class AdapterClickListener(
    private val adapter: AudioListAdapter,
    private val audio: DBAudioVO,
    private val index: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        adapter.itemClickListener?.click(audio)
    }
}
