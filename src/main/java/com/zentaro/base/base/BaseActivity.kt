/*
 * Base class for the app's screens. onCreate reads the intent data; the subclass's later
 * setContentView call then sets up the action bar and runs initView and then initData. It also
 * supplies the view-model factory, one reusable loading dialog that cannot be cancelled, a toast
 * helper and page navigation. onClick is an empty default for subclasses that register the
 * activity as a listener.
 */
package com.zentaro.base.base

import android.app.Activity
import android.app.Dialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.ViewModelProvider
import app.injection.ViewModelComponentBase
import com.zentaro.base.R
import util.ActivityUtils

/**
 *  Activity基类
 */
abstract class BaseActivity : AppCompatActivity(), View.OnClickListener {

    /**
     * Assigned in onCreate before getIntentData, so reading it any earlier throws.
     */
    lateinit var mActivity: BaseActivity

    /**
     * 加载中的dialog
     */
    private var progressDialog: Dialog? = null

    /**
     * 加载数据
     */
    abstract fun initData()

    /**
     * 初始化view
     */
    abstract fun initView()

    /**
     * ActionBar的标题, null 不设置
     */
    abstract fun setTitle(): String?

    /**
     * 是否展示ActionBar
     */
    abstract fun showActionBar(): Boolean

    /**
     * 获取页面要传递过来的值
     */
    abstract fun getIntentData(savedInstanceState: Bundle?)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        mActivity = this
        // Runs before the subclass sets its layout, so intent values are ready by the time
        // initView and initData run.
        getIntentData(savedInstanceState)
    }

    /**
     * The subclass sets its layout here after super.onCreate: then the action bar is set up and the
     * views and data are initialised.
     */
    override fun setContentView(layoutResID: Int) {
        super.setContentView(layoutResID)
        if (showActionBar()) {
            supportActionBar?.show()
            setTitle()?.let { supportActionBar?.title = it }
        } else {
            supportActionBar?.hide()
        }
        // initView runs before initData so data can bind to views that already exist; a second
        // setContentView call runs both again.
        initView()
        initData()
    }

    /**
     * The screens' view models come from ViewModelComponent's map.
     */
    override val defaultViewModelProviderFactory: ViewModelProvider.Factory
        get() = ViewModelComponentBase.Factory(this)

    /**
     * 自定义titleBar
     * @param layoutId layout id, shown across the whole action bar
     */
    fun setCustomActionBar(layoutId: Int) {
        val actionBar = supportActionBar ?: return
        // Inflated with a null parent, so the layout's root params are dropped and the
        // MATCH_PARENT params below replace them.
        val view = LayoutInflater.from(this).inflate(layoutId, null)
        actionBar.setDisplayShowTitleEnabled(false)
        actionBar.setDisplayShowCustomEnabled(true)
        actionBar.setCustomView(view, ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT))
    }

    /**
     * 带动画关闭页面
     */
    fun finishAnim(activity: Activity) {
        activity.finish()
        // Called after finish so it sets the closing transition.
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }

    /**
     * 跳转页面
     */
    fun intent(clazz: Class<*>) {
        ActivityUtils.startActivity(this, clazz, null)
    }

    /**
     * show ProgressDialog
     */
    fun showProgressDialog() {
        // The dialog is built once and reused, so repeated calls show the same dialog instead of
        // stacking new ones.
        if (progressDialog == null) {
            progressDialog = Dialog(this).apply {
                setContentView(R.layout.layout_loading)
                setCancelable(false)
            }
        }
        progressDialog?.show()
    }

    /**
     * remove ProgressDialog
     */
    fun removeProgressDialog() {
        // Does nothing if no dialog was ever built.
        progressDialog?.dismiss()
    }

    /**
     * 快速实现showToast
     */
    fun showToast(msg: String?) {
        CustomToast.makeText(this, msg).show()
    }

    override fun onClick(view: View) {
    }
}
