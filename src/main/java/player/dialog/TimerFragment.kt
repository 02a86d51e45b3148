/*
 * A dialog that lists fixed timer choices in a RecyclerView at the bottom of the screen. The
 * adapter gets the same listener instance, so a choice reaches whoever set listener before the
 * view was created.
 */
package player.dialog

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.ui.adapter.TimerAdapter
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.bean.vo.TimerVO
import privacy.BaseDialogFragment

/**
 * 定时关闭弹窗: the choices go to [listener]. Type 1 cancels the timer; the others start it with
 * their time in seconds.
 */
class TimerFragment : BaseDialogFragment() {

    /**
     * This is read once, in onViewCreated. A listener set after that never reaches the adapter.
     */
    var listener: Listener? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载布局
        return inflater.inflate(R.layout.dialog_timer, container, false)
    }

    override fun onStart() {
        super.onStart()
        // 底部显示，宽度全屏，高度为内容高度
        dialog?.window?.let { window ->
            window.setGravity(Gravity.BOTTOM)
            // The dialog window is sized here, after the dialog exists, so the sheet spans the
            // full width and wraps its content.
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val adapter = TimerAdapter()
        // Times are in seconds: the 15-minute choice is 15 * 60 = 900, and the cancel entry
        // carries 0.
        adapter.data = listOf(
            TimerVO(1, 0, "取消定时"),
            TimerVO(2, 15 * 60, "15分钟"),
            TimerVO(2, 30 * 60, "30分钟"),
            TimerVO(2, 60 * 60, "60分钟"),
            TimerVO(2, 90 * 60, "90分钟"),
        )
        // The adapter shares this instance, so a null listener leaves taps with nowhere to go.
        adapter.listener = listener
        val recyclerView = view.findViewById<RecyclerView>(R.id.recycler_view)
        recyclerView.layoutManager = LinearLayoutManager(activity)
        recyclerView.adapter = adapter
    }

    /**
     * The host implements this type and assigns it to listener before the dialog is shown.
     */
    interface Listener {
        fun onTimerSelected(timerVO: TimerVO)
    }
}
