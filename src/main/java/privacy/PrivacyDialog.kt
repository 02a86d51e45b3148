/*
 * Shows a full-width consent dialog whose body text has two tappable links, one to the privacy
 * policy and one to the user agreement, plus buttons to agree or refuse. onStart locks the dialog
 * so that neither an outside touch nor the back key closes it, which leaves the buttons as the
 * only way out. Link taps go through PrivacyLinkSpan and UserAgreementSpan, which call
 * listener.click. Button taps reach onClick, which dismisses the dialog and then calls onAgree or
 * onRefuse.
 */
package privacy

import android.content.DialogInterface
import android.graphics.Color
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.method.LinkMovementMethod
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.zentaro.sleep.first.R
import prefs.PrivacyPrefs

class PrivacyDialog: BaseDialogFragment(), View.OnClickListener {
    lateinit var tvDesc: TextView

    /**
     * The host sets this before the dialog is shown. Both buttons and both link spans read it, and
     * each call on it is skipped while it is null.
     */
    var listener: Listener? = null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.dialog_privacy, container,false)
    }

    override fun onStart() {
        super.onStart()
        val window = this.dialog?.window
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        }
        this.dialog?.setCanceledOnTouchOutside(false)
        this.dialog?.setOnKeyListener(BackKeyListener())
    }

    override fun onViewCreated(view : View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        tvDesc = view.findViewById<TextView>(R.id.tv_desc)

        val firstText = "感谢您使用助眠神器APP。根据我国相关监管要求及网络信息安全相关法律法规的要求，我们制定了隐私政策和用户协议，对使用过程中可能出现的SD卡和个人信息收集、使用、共享和保护等情况进行说明。为了您更好地了解并使用相关服务，请在使用前认真阅读完整版《隐私政策》和《用户协议》\n\n我们将全力保护您的个人信息。为您提供更好的服务！"

        val privacyText = "《隐私政策》"
        val agreementText = "《用户协议》"

        val spannableStringBuilder = SpannableStringBuilder(firstText)
        // Each title must occur in firstText, because indexOf would return -1 and setSpan rejects
        // a negative start. SPAN_EXCLUSIVE_EXCLUSIVE keeps the span from growing when text is
        // inserted at its edges.
        val indexOfPrivacy = firstText.indexOf(privacyText)
        spannableStringBuilder.setSpan( PrivacyLinkSpan(this),indexOfPrivacy, indexOfPrivacy + privacyText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

        val indexOfAgreement = firstText.indexOf(agreementText)
        spannableStringBuilder.setSpan( UserAgreementSpan(this),indexOfAgreement, indexOfAgreement + agreementText.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)


        // Without a transparent highlight, a pressed link would be drawn with a coloured
        // background. Without LinkMovementMethod, the spans would never receive clicks.
        this.tvDesc.highlightColor = Color.TRANSPARENT
        tvDesc.text = spannableStringBuilder
        tvDesc.movementMethod = LinkMovementMethod.getInstance()

        val rejectButton = view.findViewById<TextView>(R.id.tv_btn_refuse)
        val agreeButton = view.findViewById<TextView>(R.id.tv_btn_agree)
        rejectButton.setOnClickListener(this)
        agreeButton.setOnClickListener(this)
    }

    class BackKeyListener : DialogInterface.OnKeyListener {
        override fun onKey(
            dialog: DialogInterface?,
            keyCode: Int,
            event: KeyEvent?
        ): Boolean {
            // Returning true consumes both the down and up events of the back key, so the dialog
            // stays open; every other key falls through.
            return keyCode == KeyEvent.KEYCODE_BACK
        }
    }

    override fun onClick(view: View) {
        val id = view.id
        if (id != R.id.tv_btn_refuse) {
            if (id != R.id.tv_btn_agree) {
                return
            }

            PrivacyPrefs.getInstance(activity)
            // commit writes synchronously, so the flag is stored before dismiss and onAgree run.
            PrivacyPrefs.preferences.edit().putBoolean("privacy_tip_show", true).commit()
            dismiss()
            listener?.onAgree()
            return
        }
        // Refusing only dismisses and notifies; nothing is written to preferences.
        dismiss()
        listener?.onRefuse()
    }

    interface Listener {

        fun onAgree()

        fun onRefuse()

        /**
         * The link spans call this on every link tap, before the web page opens.
         */
        fun click()
    }
}
