/*
 * Base screen that inflates the subclass layout, can add a toolbar above it, makes the status bar
 * transparent with light icons, and then calls the subclass hooks. onCreate fixes the order:
 * content view, toolbar, status bar, then initView, initData and initListener, so the hooks can
 * rely on both views. The open getters are read once while the toolbar is built, and they choose
 * the layout, title style, navigation icon and background.
 */
package com.example.smart.smartpack.base.activity

import android.graphics.Color
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import com.example.smart.smartpack.R
import com.uppack.lksmall.baseyu.BarUtils
import com.uppack.lksmall.baseyu.weight.util.ClickUtil

abstract class BaseYuActivity : AppCompatActivity(),Toolbar.OnMenuItemClickListener {
    private var toolbar: Toolbar? = null
    private lateinit var mRootView: ViewGroup
    private var contentView: View? = null
    private var titleView: TextView? = null

    /**
     * 获取内容页的View
     *
     * @return
     */
    fun getContentView(): View? {
        return contentView
    }

    /**
     * 设置内容View
     */
    fun setMContentView(contentView: View?) {
        this.contentView = contentView
    }

    fun getToolbar(): Toolbar? {
        return toolbar
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A layout id of zero or less yields null, which ends the activity before the toolbar or
        // any hook runs.
        contentView = createContentView(layoutInflater, getLayoutId())
        if (contentView == null) {
            finish()
            return
        }
        // This must come before initToolbar. Attaching the view to the content frame gives it
        // FrameLayout params, which the margin step casts and adjusts.
        setContentView(contentView)
        initToolbar()
        // Runs after initToolbar, so the toolbar, if there is one, already exists and receives the
        // status bar offset.
        setupStatusBar()
        initView()
        initData()
        initListener()
    }

    open fun createContentView(inflater: LayoutInflater, layoutId: Int): View? {
        return if (layoutId > 0) inflater.inflate(layoutId, null) else null
    }

    private fun setupStatusBar() {
        BarUtils.setStatusBarColor(this, Color.TRANSPARENT)
        BarUtils.setStatusBarLightMode(this, true)
        //设置statusbar占位高度
        if (toolbar != null) {
            BarUtils.addStatusBarOffset(toolbar!!)
        }
    }

    //---------------------------  Toolbar------------------------------------
    /**
     * 是否含有Toolbar
     * 默认false
     *
     * @return
     */
    open fun hasToolbar(): Boolean {
        return false
    }

    /**
     * 获取title的文字
     * 默认是当前Activity名
     *
     * @return
     */
    open fun getTitleText(): String {
        return title as String
    }

    /**
     * 获取title的颜色
     * 黑色
     *
     * @return
     */
    open fun getTitleTextColor(): Int {
        return R.color.color_black
    }

    /**
     * 获取Title的大小
     * 19
     *
     * @return
     */
    open fun getTitleSize(): Float {
        return 19f
    }

    /**
     * Toolbar只有返回键吗
     * 默认true
     *
     * @return
     */
    open fun shouldDisplayHomeAsUp(): Boolean {
        return true
    }

    /**
     * A drawable id for the back arrow. Only values above zero replace the default, so -1 keeps
     * it.
     */
    open fun getHomeIndicator(): Int {
        return -1
    }

    /**
     * Title是否居中
     * 默认false
     *
     * @return
     */
    open fun isTitleCentered(): Boolean {
        return false
    }

    /**
     * 获取toolbar背景
     * 默认null
     *
     * @return
     */
    open fun getToolbarBackground(): Drawable? {
        return null
    }

    /**
     * 内容页布局
     * 默认直接显示在Toolbar之下
     *
     * @return
     */
    open fun getLayoutMode(): Int {
        // A value of 1 pushes the content below the toolbar. Any other value leaves the content
        // under the toolbar, which then overlaps it.
        return 1
    }

    /**
     * Consumes every touch on the toolbar so taps do not fall through to the content view beneath
     * it.
     */
    private val toolbarTouch: View.OnTouchListener = View.OnTouchListener { _, _ -> true }

    private fun initToolbar() {
        //每个Activity的顶层是xml通过代码动态添加布局的
        val mInflater = obtainInflater()
        //android.R.id.content 这个ID给你的Activity的代表 它的级别比R.layout.*高一级,super.onCreate执行后，Activity的View显示在ID为android.R.id.content的父layout上
        mRootView = findViewById<View>(android.R.id.content) as ViewGroup
        if (hasToolbar()) {
            val toolbarLayoutRes: Int =
                if (isTitleCentered()) R.layout.activity_base_toolbar_center else R.layout.activity_base_toolbar_normal
            //加载Toolbar
            toolbar = mInflater.inflate(toolbarLayoutRes, null) as Toolbar
            var actionBarHeight =
                resources.getDimensionPixelOffset(R.dimen.abc_action_bar_default_height_material)
            // Added after the content view, so the toolbar is drawn on top, and the content needs
            // a top margin to stay visible.
            mRootView.addView(toolbar, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, actionBarHeight))
            if (isTitleCentered()) {
                // titleView stays null for the normal layout, so applyTitle falls back to the
                // toolbar's own title.
                titleView = toolbar?.findViewById(R.id.toolbar_title_tv)
            }
            if (getLayoutMode() == 1) {
                //内容页布局在Toolbar之下
                val layoutParams: FrameLayout.LayoutParams = contentView!!.getLayoutParams() as FrameLayout.LayoutParams
                // The top margin is the toolbar height plus the status bar height, because the
                // toolbar is itself offset by the transparent status bar. For example, a 56 px
                // toolbar and a 24 px status bar give 80 px.
                layoutParams.setMargins(
                    layoutParams.leftMargin,
                    actionBarHeight + if (hasToolbar()) BarUtils.getStatusBarHeight() else 0,
                    layoutParams.rightMargin,
                    layoutParams.bottomMargin
                )
                contentView!!.setLayoutParams(layoutParams)
            }
            // The text, color resource and size come from the open getters, so subclasses override
            // those getters to change the title.
            applyTitle(getTitleText(), getTitleTextColor(), getTitleSize())
            setupActionBar()
        }
    }

    private fun obtainInflater(): LayoutInflater {
        return LayoutInflater.from(this)
    }

    private fun applyTitle(title: CharSequence, color: Int, size: Float) {
        if (toolbar != null) {
            if (isTitleCentered()) {
                titleView?.text = title
                // color is a resource id, and it is resolved to a color value here.
                titleView?.setTextColor(resources.getColor(color))
                titleView?.setTextSize(size)
            } else {
                toolbar!!.setTitle(title)
            }
        }
    }

    private fun setupActionBar() {
        if (toolbar != null) {
            setSupportActionBar(toolbar)
            toolbar!!.setOnMenuItemClickListener(this)
            if (supportActionBar != null) {
                supportActionBar!!.setDisplayHomeAsUpEnabled(shouldDisplayHomeAsUp())
                supportActionBar!!.setDisplayShowHomeEnabled(true)
                val indicatorId = getHomeIndicator()
                if (indicatorId > 0) {
                    supportActionBar!!.setHomeAsUpIndicator(indicatorId)
                }
            }
            // The centered layout shows its own text view, so the built-in title is hidden to
            // avoid showing the title twice.
            if (isTitleCentered() && supportActionBar != null) supportActionBar!!.setDisplayShowTitleEnabled(false)
            toolbar!!.background = getToolbarBackground()
            toolbar!!.setOnTouchListener(toolbarTouch)
            // Back navigation goes through ClickUtil.isValidClick, so presses it rejects are
            // ignored.
            toolbar!!.setNavigationOnClickListener { if (ClickUtil.isValidClick()) onBackPressed() }
        }
    }

    override fun onMenuItemClick(menuItem: MenuItem): Boolean {
        // Handles only the home id. Returning false for every other item leaves it unhandled here.
        return when (menuItem.itemId) {
            android.R.id.home -> {
                onBackPressed()
                true
            }
            else -> false
        }
    }

    /**
     * 设置布局Id
     *
     * @return
     */
    abstract fun getLayoutId(): Int

    /**
     * 初始化View
     */
    abstract fun initView()

    /**
     * 初始化数据
     */
    abstract fun initData()

    /**
     * 初始化监听器
     */
    abstract fun initListener()
}
