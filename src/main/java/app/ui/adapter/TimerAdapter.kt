/*
 * Shows each TimerVO's description as a RecyclerView row and passes the tapped row's item to the
 * listener. The data list must be assigned before the adapter is queried, because getItemCount
 * reads the lateinit list. The listener is optional, and a tap with none set does nothing.
 */
package app.ui.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.bean.vo.TimerVO
import player.dialog.TimerFragment

class TimerAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    lateinit var data: List<TimerVO>
    var listener: TimerFragment.Listener? = null

    override fun getItemCount(): Int = data.size

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates TimerViewHolder.
        val timerHolder = (holder as TimerViewHolder)
        val item = data[position]

        timerHolder.descView.text = item.desc
        timerHolder.itemView.setOnClickListener { listener?.onTimerSelected(item) }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.recycler_timer_item, parent, false)
        return TimerViewHolder(itemView)
    }

    inner class TimerViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val descView: TextView = itemView.findViewById(R.id.tv_desc)
    }
}
