/*
 * Wraps each subclass layout in a shared frame that holds a content area, a loading overlay, an
 * optional action bar and an error area that is only inflated when first needed. onCreateView
 * builds this frame once, inflates getLayoutId() into the content frame, optionally inflates
 * setActionBar() into the bar, then calls getIntentData and initView, and initData follows in
 * onActivityCreated. The show and remove methods switch rlContent, rlProgress and frameError
 * between visible and gone, and the error variants refill frameError. Progress dialogs and toasts
 * are passed on to the hosting BaseActivity.
 */
package com.zentaro.base.base

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewStub
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.zentaro.base.R

/**
 *  Fragment基类
 */
abstract class BaseFragment : Fragment(), View.OnClickListener {

    /**
     * Set in onCreate, so the helpers that use it only work after onCreate has run.
     */
    lateinit var mActivity: BaseActivity

    /**
     * 加载view
     */
    private var baseView: View? = null

    /**
     * 全屏加载相关的rl
     */
    private lateinit var rlContent: RelativeLayout
    private lateinit var rlProgress: RelativeLayout
    /**
     * Holds the frame_context container with the subclass layout inside it, not the subclass
     * layout's own root.
     */
    private lateinit var rootView: View

    /**
     * actionbar
     */
    private var frameActionBar: FrameLayout? = null
    /**
     * Resolved only once; after a ViewStub is inflated it is removed from the hierarchy, so
     * frameActionBar is the handle used from then on.
     */
    private var stubActionBar: ViewStub? = null

    /**
     * error
     */
    private var stubError: ViewStub? = null
    /**
     * Stays null until one of the error methods runs for the first time.
     */
    private var frameError: FrameLayout? = null

    /**
     * 加载数据
     */
    abstract fun initData()

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * 获取布局
     */
    abstract fun getLayoutId(): Int

    /**
     * 获取ActionBar
     */
    abstract fun setActionBar():Int

    /**
     * 是否展示ActionBar
     */
    abstract fun showActionBar():Boolean

    /**
     * 获取fragment要传递过来的值
     */
    abstract fun getIntentData(savedInstanceState: Bundle?)

    /**
     * 获取控件
     */
    fun <T : View> findViewById(id: Int): T {
        // Unchecked cast. The search is limited to the subclass content, and calling this before
        // onCreateView throws because rootView is lateinit.
        return rootView.findViewById(id) as T
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Throws ClassCastException if the host activity is not a BaseActivity.
        mActivity = activity as BaseActivity
    }

    @SuppressLint("ResourceType")
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {

        // The built view is cached, so when the view is created again the same tree is returned
        // and getIntentData and initView do not run a second time.
        if (baseView == null) {
            // base view
            baseView = inflater.inflate(R.layout.base_layout, container, false)

            val frameRoot = baseView!!.findViewById<View>(R.id.frame_context) as FrameLayout

            // loading view
            rlContent = baseView!!.findViewById<View>(R.id.rl_content) as RelativeLayout
            rlProgress = baseView!!.findViewById<View>(R.id.rl_progress) as RelativeLayout
            // Inflating with a non-null root attaches the layout and returns that root, so
            // rootView becomes frameRoot.
            rootView = inflater.inflate(getLayoutId(), frameRoot)

            // action bar
            if (showActionBar()) {
                if (stubActionBar == null) {
                    stubActionBar = baseView?.findViewById(R.id.stub_action_bar)
                    // 确保frameActionBar不为null
                    frameActionBar = stubActionBar?.inflate() as FrameLayout
                    // The stub-inflated frame needs a known id so that RelativeLayout.BELOW rules
                    // can refer to it.
                    frameActionBar!!.id = 0x3e7
                }

                // Places the content frame under the bar so the two do not overlap.
                val rlp = frameRoot.layoutParams as RelativeLayout.LayoutParams
                rlp.addRule(RelativeLayout.BELOW, frameActionBar!!.id)
                // setActionBar() must return a layout resource, which is inflated into the bar
                // frame.
                inflater.inflate(setActionBar(), frameActionBar)
            }

            // 获取数据
            getIntentData(savedInstanceState)
            // Runs after getIntentData, so initView can use values read from the arguments or the
            // saved state.
            initView()
        }
        return baseView
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // Runs after onCreateView, so views set up in initView exist by this point.
        initData()
    }

    /**
     * 主要是用来写在 showErrorLayout 重试按钮 点击时 需要进行的操作
     * 如果获取不到相关数据 写在这里
     */
    open fun reload():Unit {

    }

    override fun onDestroy() {
        super.onDestroy()
    }


    /**
     * show 正在加载中
     */
    fun showLoading() {
        // Content and progress are both visible, which keeps the content in place while the
        // progress view shows.
        rlContent.visibility = View.VISIBLE
        rlProgress.visibility = View.VISIBLE
    }

    /**
     * 移除 正在加载中
     */
    fun removeLoading() {
        rlContent.visibility = View.VISIBLE
        rlProgress.visibility = View.GONE
    }

    /**
     * show error
     */
    fun showErrorLayout() {
        // Hides content and progress so that only the error area remains visible.
        rlContent.visibility = View.GONE
        rlProgress.visibility = View.GONE

        // A ViewStub can only be inflated once. Later calls reuse frameError, making it visible
        // again and clearing the previous error content.
        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.stub_error_layout)
            frameError = stubError?.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }

        // Only applies when an action bar was inflated, keeping the error area below it.
        if (frameActionBar != null) {
            val rlp = frameError!!.layoutParams as RelativeLayout.LayoutParams
            rlp.addRule(RelativeLayout.BELOW, frameActionBar!!.id)

        }

        LayoutInflater.from(mActivity).inflate(R.layout.base_error_layout, frameError)
        // Retry clicks go to onClick, which calls reload().
        frameError!!.findViewById<View>(R.id.tvTwoRetry).setOnClickListener(this)
    }

    /**
     * Shares the stub reuse and bar alignment of showErrorLayout, and also sets the icon resource
     * and message on the empty-error layout.
     */
    @SuppressLint("ResourceType")
    fun showEmptyErrorLayout(content: String?, icon: Int) {
        rlContent.visibility = View.GONE
        rlProgress.visibility = View.GONE

        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.stub_error_layout)
            frameError = stubError?.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }

        if (frameActionBar != null) {
            val rlp = frameError!!.layoutParams as RelativeLayout.LayoutParams
            rlp.addRule(RelativeLayout.BELOW, frameActionBar!!.id)
        }

        LayoutInflater.from(mActivity).inflate(R.layout.base_empty_error_layout, frameError)
        val tvErrorContent = frameError!!.findViewById(R.id.tvVacuolateErrorContent) as TextView
        val ivError = frameError!!.findViewById(R.id.ivVacuolateError) as ImageView
        ivError.setImageResource(icon)
        // A null content clears the text.
        tvErrorContent.text = content
    }

    /**
     * show error
     */
    fun showEmptyErrorLayout(content: String?) {
        rlContent.visibility = View.GONE
        rlProgress.visibility = View.GONE

        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.stub_error_layout)
            frameError = stubError?.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }

        if (frameActionBar != null) {
            val rlp = frameError!!.layoutParams as RelativeLayout.LayoutParams
            rlp.addRule(RelativeLayout.BELOW, frameActionBar!!.id)
        }

        LayoutInflater.from(mActivity).inflate(R.layout.base_empty_error_layout, frameError)
        val tvErrorContent = frameError!!.findViewById(R.id.tvVacuolateErrorContent) as TextView
        tvErrorContent.text = content
    }

    /**
     * show data layout
     */
    fun showDataLayout() {
        rlContent.visibility = View.VISIBLE
        rlProgress.visibility = View.GONE
        // Before any error method runs, frameError is still null and nothing is hidden.
        if (frameError != null && frameError!!.visibility != View.GONE) {
            frameError!!.visibility = View.GONE
        }
    }

    /**
     * show error
     *
     * @param layoutId
     */
    fun showErrorLayout(layoutId: Int) {
        rlContent.visibility = View.GONE
        rlProgress.visibility = View.GONE

        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.stub_error_layout)
            frameError = stubError?.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }

        if (frameActionBar != null) {
            val rlp = frameError!!.layoutParams as RelativeLayout.LayoutParams
            rlp.addRule(RelativeLayout.BELOW, frameActionBar!!.id)
        }

        // Inflates the caller's layout without wiring any click handling.
        LayoutInflater.from(mActivity).inflate(layoutId, frameError)
    }

    /**
     * show error
     *
     * @param layoutId
     */
    fun showErrorLayout(layoutId: Int, onClickListener: View.OnClickListener?, vararg viewId: Int) {
        rlContent.visibility = View.GONE
        rlProgress.visibility = View.GONE

        if (stubError == null) {
            stubError = baseView!!.findViewById(R.id.stub_error_layout)
            frameError = stubError?.inflate() as FrameLayout
        } else {
            frameError!!.visibility = View.VISIBLE
            frameError!!.removeAllViews()
        }

        if (frameActionBar != null) {
            val rlp = frameError!!.layoutParams as RelativeLayout.LayoutParams
            rlp.addRule(RelativeLayout.BELOW, frameActionBar!!.id)
        }

        LayoutInflater.from(mActivity).inflate(layoutId, frameError)
        // Attaches the same listener to each listed id. An id missing from the layout makes
        // findViewById return null, and the call then throws.
        for (id in viewId) {
            frameError!!.findViewById<View>(id).setOnClickListener(onClickListener)
        }
    }

    /**
     * show ProgressDialog
     */
    fun showProgressDialog() {
        mActivity.showProgressDialog()
    }

    /**
     * remove ProgressDialog
     */
    fun removeProgressDialog() {
        mActivity.removeProgressDialog()
    }

    /**
     * 自定义titleBar
     * @param layoutId layout id
     */
    fun setCustomActionBar(layoutId: Int) {
        // Requires showActionBar() to have returned true; otherwise frameActionBar is null and
        // this throws.
        frameActionBar!!.visibility = View.VISIBLE
        // Clears the bar set up in onCreateView before inflating the replacement.
        frameActionBar!!.removeAllViews()
        LayoutInflater.from(mActivity).inflate(layoutId, frameActionBar)
    }

    fun loadingLayout():Int{
        return R.layout.layout_loading
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Only the retry button is handled; clicks from any other view are ignored.
            R.id.tvTwoRetry -> reload()
        }
    }
    /**
     * 快速实现showToast
     *
     * @param msg
     */
    fun showToast(msg: String?) {
        mActivity.showToast(msg)
    }
}
