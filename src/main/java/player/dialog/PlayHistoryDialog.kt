/*
 * Shows the play history as a bottom, full-width dialog with a list of saved entries, or an
 * empty-state view when there are none. The list comes from
 * PlayHistoryListViewModel.playHistoryList, observed in onViewCreated. The first non-empty list
 * creates WhiteNoiseHistoryAdapter, and later lists refresh it. Playback callbacks inherited from
 * BasePlayerFragment redraw every row, and row taps go through PlayHistoryItemListener. The
 * delete-all button asks for confirmation before clearing the history through the view model.
 */
package player.dialog

import android.graphics.Color
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.injection.BasePlayerFragment
import app.ui.adapter.WhiteNoiseHistoryAdapter
import com.google.android.material.dialog.MaterialAlertDialogBuilder
import com.zentaro.base.view.CustomItemDecoration
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.player.model.PlayHistoryListViewModel
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO

class PlayHistoryDialog : BasePlayerFragment(), View.OnClickListener {
    override fun onPlayPaused(
        vo: ComposePlayAudioVO,
        totalTime: Long
    ) {
        super.onPlayPaused(vo, totalTime)
        // Redraws all rows after a pause; the adapter stays null until the first non-empty history
        // list arrives, so playback events before that do nothing here.
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayData(vo: ComposePlayAudioVO, duration: Long) {
        super.onPlayData(vo, duration)
        Log.d("bbb", "播放数据====$vo")
        adapter?.notifyDataSetChanged()
    }

    override fun onPlayStopped(
        vo: ComposePlayAudioVO?
    ) {
        super.onPlayStopped(vo)
        adapter?.notifyDataSetChanged()
    }

    private lateinit var recyclerView: RecyclerView
    private lateinit var llEmpty: LinearLayout

    /**
     * Public because PlayHistoryItemListener calls deleteHistory on it; scoped to this fragment
     * through viewModels.
     */
    val historyViewModel by viewModels<PlayHistoryListViewModel>()
    private var adapter: WhiteNoiseHistoryAdapter? = null
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_close->{
                dismiss()
            }
            R.id.tv_all_delete->{
                val context = activity
                context?.let {
                    val builder = MaterialAlertDialogBuilder(it)
                    builder.setTitle("温馨提示")
                    builder.setMessage("确定要删除全部播放历史")
                    builder.setNegativeButton("取消") { _, _ ->
                    }
                    // Only the positive button deletes; the rows on screen change only when the
                    // observed playHistoryList emits again.
                    builder.setPositiveButton("确定") { _, _ ->
                        historyViewModel.deleteData()
                    }
                    builder.create().show()
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载布局
        return inflater.inflate(R.layout.dialog_play_history_list, container, false)
    }

    /**
     * Window settings are applied here because the dialog window exists by onStart; it is pinned
     * to the bottom and stretched to full width.
     */
    override fun onStart() {
        super.onStart()

        // 获取窗口参数并设置位置和大小
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM) // 设置在底部
        }
        // 设置 Dialog 的宽度为全屏，高度为内容高度
        dialog?.window?.setLayout(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<TextView>(R.id.tv_close).setOnClickListener(this)
        llEmpty = view.findViewById(R.id.ll_empty)
        view.findViewById<TextView>(R.id.tv_all_delete).setOnClickListener(this)

        recyclerView = view.findViewById(R.id.recycler_view)
        val spanCount = 1 // 每行显示1个item
        val color = Color.TRANSPARENT
        val spacingItemDecoration = CustomItemDecoration(spanCount, color)
        recyclerView.addItemDecoration(spacingItemDecoration)
        // 设置线性布局管理器
        recyclerView.layoutManager = LinearLayoutManager(
            activity,
        )


        // Observing with viewLifecycleOwner stops updates once the view is destroyed, so
        // recyclerView and llEmpty are not touched after that.
        historyViewModel.playHistoryList.observe(viewLifecycleOwner){
            Log.d("aaa", "播放历史数据=======$it")
            val hasHistory = it.isNotEmpty()
            if (hasHistory) {
                recyclerView.visibility = View.VISIBLE
                llEmpty.visibility = View.GONE
                // The adapter is built once and given its items before it is attached, so the
                // first layout already has data; later lists replace the items in place.
                if (adapter == null) {
                    adapter = WhiteNoiseHistoryAdapter(this)
                    adapter?.setListener(PlayHistoryItemListener(this))
                    adapter?.setItems(it)
                    recyclerView.adapter = adapter
                } else {
                    adapter?.setItems(it)
                    adapter?.notifyDataSetChanged()
                }
            } else {
                // An empty list only swaps visibility and leaves the adapter's old items
                // untouched: three entries followed by an empty list hide the three rows behind
                // the empty view, and the next non-empty list replaces them.
                recyclerView.visibility = View.GONE
                llEmpty.visibility = View.VISIBLE
            }
        }

    }

}
