/*
 * Tests the control bar's timer, history and save dialogs on MainActivity inside MainScreenHost.
 * setUp waits for the playback connection and cancels the update offer. Helpers start a sound by
 * tapping a grid tile, open a dialog by tapping a control-bar button and return its window, and
 * tap a view by its visible text. Playback is read from PlaybackConnection's state, and history
 * and saves are checked in the Room database through its DAOs or raw queries.
 */
package player.dialog

import android.os.Looper.getMainLooper
import android.support.v4.media.session.PlaybackStateCompat.STATE_PAUSED
import android.support.v4.media.session.PlaybackStateCompat.STATE_PLAYING
import android.support.v4.media.session.PlaybackStateCompat.STATE_STOPPED
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import app.injection.PlayerViewModel
import app.playback.PlaybackConnection
import app.update.ui.UpdateDialogFragment
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.MusicService
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import com.zentaro.sleep.first.player.vo.PlayAudioVO
import com.zentaro.sleep.first.ui.MainActivity
import com.zentaro.sleep.first.ui.MainScreenHost
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The control bar's dialogs (sleep timer, play history, save mix) on the main screen, with MusicService bound. */
@RunWith(RobolectricTestRunner::class)
class ControlBarDialogsTest {
    private val host by lazy { MainScreenHost() }
    private val server get() = host.server
    private val db get() = host.db
    private lateinit var controller: ActivityController<MainActivity>
    private lateinit var activity: MainActivity

    @Before
    fun setUp() {
        controller = host.launch()
        activity = controller.get()
        waitFor("the connection") { PlaybackConnection.instance?.connected?.value == true }
        // the stand-in offers a newer version: the update dialog is declined first
        val update = { activity.supportFragmentManager.findFragmentByTag("update") as UpdateDialogFragment? }
        // Waits until the fragment's view exists so its cancel button can be found.
        waitFor("the update offer") { update()?.view != null }
        update()!!.requireView().findViewById<View>(R.id.tv_cancel).performClick()
        shadowOf(getMainLooper()).idle()
    }

    @After
    fun tearDown() {
        controller.destroy()
        host.close()
    }

    private fun waitFor(what: String, done: () -> Boolean) = host.waitFor(what, done)

    private fun state() = PlaybackConnection.instance?.playbackState?.value

    /**
     * Null unless the state is STATE_PLAYING, so a paused or stopped mix counts as nothing
     * playing.
     */
    private fun playing(): ComposePlayAudioVO? = state()?.takeIf { it.state == STATE_PLAYING }?.extras?.getParcelable("vo")

    private fun playSound(position: Int) {
        val grid = activity.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the sounds") { grid.adapter!!.itemCount == 28 && grid.findViewHolderForAdapterPosition(position) != null }
        grid.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitFor("the play") { playing() != null }
    }

    /** Taps a control-bar button and returns the window of the dialog it opens. */
    private fun open(id: Int): View {
        activity.findViewById<View>(id).performClick()
        shadowOf(getMainLooper()).idle()
        // The dialog the tap opened is the latest one shown.
        return ShadowDialog.getLatestDialog().window!!.decorView
    }

    /**
     * Only rows laid out as children of the list, in child order.
     */
    private fun rows(list: RecyclerView) = List(list.childCount) { list.getChildAt(it) }

    private fun tapText(root: View, text: String) {
        // Depth-first search for the first TextView with exactly this text, then a walk up to its
        // nearest clickable ancestor, since a label may sit inside a clickable row.
        fun find(v: View): View? = if ((v as? TextView)?.text?.toString() == text) v
            else (v as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { find(g.getChildAt(it)) } }
        find(root)!!.let { var t: View = it; while (!t.isClickable) t = t.parent as View; t.performClick() }
        shadowOf(getMainLooper()).idle()
    }

    @Test
    fun timerChoiceStartsTheCountdownAndCancelCancelsIt() {
        val countdown = activity.findViewById<TextView>(R.id.tv_play_timer)
        playSound(0)
        tapText(open(R.id.rl_timer), "15分钟")
        // The countdown starts at 15:00, so within its first ten seconds the text reads 14:59 down
        // to 14:50.
        waitFor("the countdown") { countdown.visibility == View.VISIBLE && countdown.text.startsWith("14:5") }
        tapText(open(R.id.rl_timer), "取消定时")
        waitFor("the reset") { countdown.visibility == View.GONE }
    }

    @Test
    fun timerWithNothingPlayingToasts() {
        playSound(0)
        // Tapping the playing tile again stops it.
        activity.findViewById<RecyclerView>(R.id.recycler_view).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        waitFor("the stop") { state()?.state == STATE_STOPPED }
        activity.findViewById<View>(R.id.rl_timer).performClick()
        shadowOf(getMainLooper()).idle()
        assertEquals("暂无助眠音播放", ShadowToast.getTextOfLatestToast())
        // Besides the toast, no dialog with a list is showing.
        assertTrue(ShadowDialog.getShownDialogs().none { it.isShowing && it.findViewById<View>(R.id.recycler_view) != null })
    }

    @Test
    fun historyListMarksPlaysDeletesOneAndAll() {
        val rain = PlayAudioVO(50, "1", "雨声", server.baseUrl() + "audio/file/1.wav")
        val wind = PlayAudioVO(50, "3", "风声", server.baseUrl() + "audio/file/3.wav")
        val mixes = listOf(rain, wind).map { ComposePlayAudioVO(0, mutableListOf(it)) }
        runBlocking {
            // The first entry has a saved name and time 1L; the second has none and time 2L.
            db.playHistoryDao().insert(DBPlayHistoryVO(0, "1", "雨声", PlayerViewModel.computeWhiteNoiseKey(mixes[0]), "夜雨", mixes[0].playList, 1L))
            db.playHistoryDao().insert(DBPlayHistoryVO(0, "3", "风声|雨声", PlayerViewModel.computeWhiteNoiseKey(mixes[1]), null, mixes[1].playList, 2L))
        }
        val history = open(R.id.iv_play_list)
        val list = history.findViewById<RecyclerView>(R.id.recycler_view)
        waitFor("the history") { list.childCount == 2 }
        val titles = rows(list).map { it.findViewById<TextView>(R.id.tv_title).text.toString() }
        // The row without a saved name comes first and shows a default title; the named one shows
        // its name.
        assertEquals(listOf("白噪音", "夜雨"), titles)
        val chips = rows(list)[0].findViewById<ViewGroup>(R.id.ll_container)
        // The first row shows two chips though its play list holds one sound, matching the parts
        // of its "|"-separated name.
        assertEquals(listOf("风声", "雨声"), List(chips.childCount) { (chips.getChildAt(it) as TextView).text.toString() })
        rows(list)[1].performClick()
        waitFor("the entry's play") { playing()?.playList?.map { it.audioId } == listOf("1") }
        val marks = { rows(list).map { it.findViewById<View>(R.id.iv_mark).visibility } }
        waitFor("the mark") { marks() == listOf(View.GONE, View.VISIBLE) }
        activity.findViewById<View>(R.id.iv_play_pause).performClick()
        waitFor("the pause") { state()?.state == STATE_PAUSED }
        shadowOf(getMainLooper()).idle()
        // Pausing keeps the mark on the entry that was played.
        assertEquals(listOf(View.GONE, View.VISIBLE), marks())
        rows(list)[0].findViewById<View>(R.id.iv_delete).performClick()
        // Deleting the first row must leave the named entry as the latest in the database.
        waitFor("one entry") { list.childCount == 1 && runBlocking { db.playHistoryDao().getLatest() }?.saveName == "夜雨" }
        history.findViewById<View>(R.id.tv_all_delete).performClick()
        shadowOf(getMainLooper()).idle()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the empty state") { list.visibility == View.GONE }
        assertEquals(null, runBlocking { db.playHistoryDao().getLatest() })
    }

    @Test
    fun saveStoresTheMixUnderItsKeyAndRenamesItOnTheNextSave() {
        playSound(0)
        val key = PlayerViewModel.computeWhiteNoiseKey(playing()!!)
        // Both saves use the same mix key, so the second renames the row; the count below must
        // stay 1.
        for (name in listOf("雨夜", "雨")) {
            val save = open(R.id.iv_save_audio)
            save.findViewById<EditText>(R.id.et_name).setText(name)
            save.findViewById<View>(R.id.tv_save).performClick()
            waitFor("the saved name") { runBlocking { db.playHistoryDao().getByMd5(key) }?.saveName == name }
        }
        assertEquals(1, db.query("SELECT * FROM sleep_play_history", null).use { it.count })
    }

    @Test
    fun saveRefusesWithoutAMixOrAName() {
        // Shown directly with nothing playing, so saving must toast the play prompt.
        SaveAudioDialog().show(activity.supportFragmentManager, "save")
        shadowOf(getMainLooper()).idle()
        ShadowDialog.getLatestDialog().findViewById<View>(R.id.tv_save).performClick()
        assertEquals("请播放助眠音", ShadowToast.getTextOfLatestToast())
        playSound(0)
        // With a sound playing but no name entered, saving must toast the name prompt.
        open(R.id.iv_save_audio).findViewById<View>(R.id.tv_save).performClick()
        assertEquals("请输入名称", ShadowToast.getTextOfLatestToast())
    }
}
