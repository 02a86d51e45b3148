/*
 * Feedback screen. A tap on the submit text checks that the entered text is not blank once trimmed
 * and shows a toast for the empty case or the accepted case.
 */
package com.zentaro.sleep.first.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zentaro.sleep.first.R
import com.zentaro.base.base.BaseActivity

/**
@Description: 意见反馈
 */

class FeedbackActivity : BaseActivity() {
    lateinit var etContent: EditText

    override fun showActionBar(): Boolean = true
    override fun setTitle(): String = "意见反馈"

    override fun getIntentData(savedInstanceState: Bundle?) {

    }

    override fun initView() {
        // The activity itself is the click listener, and onClick tells the views apart by id.
        findViewById<TextView>(R.id.tv_feedback).setOnClickListener(this)
        etContent = findViewById(R.id.et_content)
    }

    override fun initData() {


    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_feedback)
    }

    override fun onClick(view: View) {
        // The base handling runs first, then this screen's own id check.
        super.onClick(view)
         if (view.id == R.id.tv_feedback) {
             // Trimming makes whitespace-only input count as empty: "  " becomes "", shows the
             // prompt and returns before the success toast.
             if (TextUtils.isEmpty(etContent.text.toString().trim())) {
                 showToast("请输入反馈内容")
                 return
             }
             showToast("提交成功")
         }

    }
}
