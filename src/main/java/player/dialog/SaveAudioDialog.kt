/*
 * Lets the user name and save the audio combination that is playing. The ComposePlayAudioVO comes
 * from the fragment arguments, or from saved state after recreation, under the key playVO. Saving
 * first checks that audio is present and the name is not empty, then computes a key from the
 * audio. A record that already has that key is renamed and re-dated; otherwise a new record is
 * inserted. The dialog then shows a toast and closes. The name field is focused when the view is
 * created, and the soft keyboard is requested shortly after show.
 */
package player.dialog

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.viewModels
import androidx.lifecycle.lifecycleScope
import com.zentaro.base.base.CustomToast
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.db.vo.DBPlayHistoryVO
import com.zentaro.sleep.first.player.model.SaveAudioViewModel
import com.zentaro.sleep.first.player.vo.ComposePlayAudioVO
import app.injection.PlayerViewModel
import util.ActivityUtils
import kotlinx.coroutines.launch
import privacy.BaseDialogFragment

class SaveAudioDialog : BaseDialogFragment(), View.OnClickListener {

    private var playAudio: ComposePlayAudioVO? = null

    /**
     * The keyboard request waits 200 ms because super.show only schedules the fragment
     * transaction, so the view and etName may not exist yet when show returns; if they still do
     * not exist when the task runs, no keyboard is requested.
     */
    override fun show(manager: FragmentManager, tag: String?) {
        super.show(manager, tag)


        // 延时弹出软键盘
        Handler(Looper.getMainLooper()).postDelayed({
            if (::etName.isInitialized) {
                val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
                imm?.showSoftInput(etName, InputMethodManager.SHOW_IMPLICIT)
            }
        }, 200)
    }

    private val viewModel by viewModels<SaveAudioViewModel>()
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.tv_cancel -> {
                dismiss()
            }

            R.id.tv_save -> {
                if (playAudio == null) {
                    activity?.let {
                        CustomToast.makeText(it, "请播放助眠音").show()
                    }
                    return
                }
                val inputName = etName.text.toString()
                // TextUtils.isEmpty rejects only an empty string, so a name made only of spaces is
                // accepted as typed.
                if (TextUtils.isEmpty(inputName)) {
                    activity?.let {
                        CustomToast.makeText(it, "请输入名称").show()
                    }
                    return
                }




                // The lookup and save run in lifecycleScope; playAudio was checked for null above,
                // and the !! uses below rely on that check.
                lifecycleScope.launch {
                    var md5Tag = "-"
                    playAudio?.let {
                        // 获取要保存的白噪音标识
                        // 生成md5唯一标识
                        md5Tag = PlayerViewModel.computeWhiteNoiseKey(it)
                    }

                    // 查询是否已有存储数据
                    val dbVO: DBPlayHistoryVO? = viewModel.findByMd5Tag(md5Tag)
                    // The key identifies the audio combination, not the name: saving the same
                    // audio first as "A" and then as "B" leaves one record named "B" with the
                    // later insertDate.
                    if (dbVO == null) {
                        // 没有相同组合 新增数据
                        val noiseData = DBPlayHistoryVO(
                            0,
                            playAudio!!.audioIds ?: "-",
                            playAudio!!.audioTitles ?: "白噪音",
                            md5Tag,
                            inputName,
                            playAudio!!.playList,
                            System.currentTimeMillis()
                        )
                        viewModel.saveHistory(noiseData)

                    } else {
                        // 已有相同组合 更新数据
                        dbVO.insertDate = System.currentTimeMillis()
                        dbVO.saveName = inputName
                        viewModel.saveHistory(dbVO)
                    }

                    // Dismissing destroys the dialog and cancels this scope, so it waits until the
                    // save is done.
                    activity?.let {
                        CustomToast.makeText(it, "保存成功").show()
                    }

                    dismiss()
                }
            }
        }
    }

    /**
     * Assigned in onViewCreated; onClick reads it directly, while the delayed task in show checks
     * isInitialized first.
     */
    private lateinit var etName: EditText
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // 加载布局
        return inflater.inflate(R.layout.dialog_save_audio, container, false)
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        // Read back first in onViewCreated, so after recreation this saved copy takes precedence
        // over the arguments.
        outState.putParcelable("playVO", playAudio)
    }

    override fun onStart() {
        super.onStart()
        // 设置圆角的像素值
        val radiusInPx = 30f
        ActivityUtils.setCornerRadius(requireActivity(), radiusInPx)
        // 设置 Dialog 的宽度为全屏，高度为内容高度
        dialog?.window?.let { window ->
            window.setLayout(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        }

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        playAudio = if (savedInstanceState != null) {
            savedInstanceState.getParcelable<ComposePlayAudioVO>("playVO")
        } else {
            arguments?.getParcelable<ComposePlayAudioVO>("playVO")
        }
        etName = view.findViewById(R.id.et_name)
        // Focus is requested here so the delayed showSoftInput from show targets a focused field.
        etName.requestFocus()
        view.findViewById<TextView>(R.id.tv_cancel).setOnClickListener(this)

        // 保存按钮
        view.findViewById<TextView>(R.id.tv_save).setOnClickListener(this)

    }

}
