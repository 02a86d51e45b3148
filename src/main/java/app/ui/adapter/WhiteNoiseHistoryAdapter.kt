/*
 * Lists play-history records. Each row has a title, a row of tag views built from the record's
 * audio titles, and a mark when the record matches the host's current audio. The host dialog is
 * read on every bind for its playback state and current audio. A record matches when the key
 * computed from the current audio equals its stored audioWhiteNoiseMD5. Taps on the row or its
 * delete icon go to the optional HistoryListener. setItems only replaces the list, so the caller
 * must refresh the view afterwards.
 */
package app.ui.adapter

import android.support.v4.media.session.PlaybackStateCompat
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.injection.BasePlayerFragment
import app.injection.PlayerViewModel
import com.bumptech.glide.Glide
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import player.dialog.PlayHistoryDialog

class WhiteNoiseHistoryAdapter(
    fragment: PlayHistoryDialog
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * Held as BasePlayerFragment so binding can read playbackState and currentAudio and pass it to
     * Glide as the lifecycle owner for mark images.
     */
    val host: BasePlayerFragment = fragment
    private var items: List<DBPlayHistoryVO>? = null
    private var listener: HistoryListener? = null

    fun setItems(items: List<DBPlayHistoryVO>) {
        this.items = items
    }

    fun setListener(listener: HistoryListener) {
        this.listener = listener
    }

    companion object {
        /**
         * With no current audio this yields "-", which matches a record only if that record's
         * stored key is also "-".
         */
        fun buildWhiteNoiseHash(vo: ComposePlayAudioVO?): String {
            if (vo == null) {
                return "-"
            }
            return PlayerViewModel.computeWhiteNoiseKey(vo)
        }
    }

    override fun getItemCount(): Int = items?.size ?: 0

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val historyHolder = (holder as HistoryViewHolder)
        // getItemCount reports 0 while items is null, so binding happens only after setItems.
        val item = items!![position]

        // 标题
        if(TextUtils.isEmpty(item.saveName)){
            // TextUtils.isEmpty is true for null as well as "", so both get this fallback title.
            historyHolder.titleView.text = "白噪音"
        }else{
            historyHolder.titleView.text = item.saveName
        }

        // 白噪音列表
        val audios = item.audioTitle.split("|")
        if (audios.isNotEmpty()){
            historyHolder.container.visibility = View.VISIBLE
            // Recycled holders still hold the tags of their previous item; clearing first keeps
            // tags from piling up.
            historyHolder.container.removeAllViews()
            audios.forEachIndexed { index , audio ->
                val ctx = historyHolder.container.context
                val tv = TextView(ctx)
                val lp = LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT)
                // Only tags after the first get a gap: "A|B|C" gives three tags, with B and C each
                // 30 px to the right of the previous one.
                if(index != 0){
                    lp.leftMargin = 30
                }
                tv.layoutParams = lp
                tv.text = audio
                tv.includeFontPadding = false
                // This setter takes the size in sp, while the padding and margin values are raw
                // pixels.
                tv.textSize = 11f
                tv.setPadding(8,5,8,5)
                tv.setBackgroundResource(R.drawable.play_list_white_noise_tag_bg)
                tv.setTextColor(0xFFFFFFFF.toInt())
                historyHolder.container.addView(tv)
            }
        }else{
            historyHolder.container.visibility = View.GONE
        }

        // 播放标记
        val playbackState = host.playbackState
        // Buffering is treated as playing, so a loading track already shows the play mark.
        val isPlaying = playbackState != null && (playbackState.state == PlaybackStateCompat.STATE_BUFFERING ||
                playbackState.state == PlaybackStateCompat.STATE_PLAYING)
        val isPause = playbackState != null && playbackState.state == PlaybackStateCompat.STATE_PAUSED
        // Every branch sets the mark's visibility, so a recycled row never keeps the mark of its
        // previous item.
        if (isPlaying) {
            val markView = historyHolder.markIcon
            if (buildWhiteNoiseHash(host.currentAudio) == item.audioWhiteNoiseMD5) {
                markView.visibility = View.VISIBLE
                Glide.with(host).load(R.mipmap.play_mark).into(markView)
            } else {
                markView.visibility = View.GONE
            }
        } else if (isPause) {
            val markView = historyHolder.markIcon
            if (buildWhiteNoiseHash(host.currentAudio) == item.audioWhiteNoiseMD5) {
                markView.visibility = View.VISIBLE
                Glide.with(host).load(R.mipmap.play_control_pause).into(markView)
            } else {
                markView.visibility = View.GONE
            }
        } else {
            historyHolder.markIcon.visibility = View.GONE
        }

        // 删除点击事件
        historyHolder.deleteIcon.setOnClickListener {
            listener?.onDeleteClick(item)
        }

        // Item点击事件
        historyHolder.itemView.setOnClickListener {
            listener?.onItemClick(item)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_play_list_item, parent, false)
        return HistoryViewHolder(itemView)
    }

    inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val markIcon: ImageView = itemView.findViewById(R.id.iv_mark)
        val deleteIcon: ImageView = itemView.findViewById(R.id.iv_delete)
        val titleView: TextView = itemView.findViewById(R.id.tv_title)
        val container : LinearLayout = itemView.findViewById(R.id.ll_container)
    }

    /**
     * Callbacks for a row tap and a delete-icon tap, each given that row's record.
     */
    interface HistoryListener {
        fun onItemClick(vo: DBPlayHistoryVO)
        fun onDeleteClick(vo: DBPlayHistoryVO)
    }
}
