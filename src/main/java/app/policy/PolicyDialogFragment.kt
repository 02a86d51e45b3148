/*
 * Shows a bottom-anchored, full-width dialog with four tappable views, each of which does its own
 * action and then closes the dialog. onCreate captures the host activity, onViewCreated attaches
 * this fragment as the click listener of every view, and onClick routes each tap by view id.
 */
package app.policy

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import android.widget.TextView
import util.ActivityUtils
import com.zentaro.base.base.BaseActivity
import privacy.BaseDialogFragment
import com.zentaro.sleep.first.R
import com.zentaro.sleep.first.ui.FeedbackActivity
import com.zentaro.sleep.first.ui.WebActivity

@Suppress("DEPRECATION")
class PolicyDialogFragment : BaseDialogFragment(), View.OnClickListener {

    /**
     * Set in onCreate, before any click listener is attached, so onClick can rely on it; reading
     * it earlier throws because it is lateinit.
     */
    lateinit var mActivity: BaseActivity

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The host must be a BaseActivity; any other host makes this cast throw.
        mActivity = activity as BaseActivity
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return inflater.inflate(R.layout.dialog_setting, container, false)
    }

    override fun onStart() {
        super.onStart()
        // Applied on each start; the ?. calls skip both settings when there is no dialog or
        // window.
        dialog?.window?.setGravity(Gravity.BOTTOM)
        dialog?.window?.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // All four views share one listener, so onClick must tell them apart by id.
        view.findViewById<TextView>(R.id.tv_feedback)
            .setOnClickListener(this)
        view.findViewById<ImageView>(R.id.iv_close)
            .setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_user)
            .setOnClickListener(this)
        view.findViewById<TextView>(R.id.tv_private)
            .setOnClickListener(this)
    }

    override fun onClick(view: View?) {
        // A null view or an id not listed below falls through and does nothing.
        when(view?.id) {
            R.id.tv_feedback -> {
                mActivity.intent(FeedbackActivity::class.java)
                // Every branch closes only the dialog, keeps the host activity open and does not
                // allow state loss.
                dismissDialog(allowingStateLoss = false, closeActivity = false)
            }
            R.id.iv_close -> {
                dismissDialog(allowingStateLoss = false, closeActivity = false)
            }
            R.id.tv_user -> {
                // The url and title entries go to WebActivity as its extras.
                val bundle = Bundle()
                bundle.putString("url", "https://docs.example/sq_user.html")
                bundle.putString("title", "用户协议")
                ActivityUtils.startActivity(activity, WebActivity::class.java, bundle)
                dismissDialog(allowingStateLoss = false, closeActivity = false)
            }
            R.id.tv_private -> {
                val bundle = Bundle()
                bundle.putString("url", "https://docs.example/sq_private.html")
                bundle.putString("title", "隐私政策")
                ActivityUtils.startActivity(activity, WebActivity::class.java, bundle)
                dismissDialog(allowingStateLoss = false, closeActivity = false)
            }
        }
    }
}
