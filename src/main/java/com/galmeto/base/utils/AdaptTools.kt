/*
 * Resizes views and bitmaps so they take the same share of the screen on any device. A size
 * becomes a fraction of a design size or of the screen, then is multiplied by the real screen
 * width or height from ViewUtil. The view methods change the view's existing layout params and
 * assign them back, so each view must already have layout params.
 */
package com.galmeto.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.Matrix
import android.view.View
import android.view.ViewGroup
import kotlin.math.roundToInt

/*ui适配工具类*/
object AdaptTools {

    //auto适配原理无论在哪台机器上都占比一致

    /**
     * 按比例适配view
     */
    fun adaptView(vararg v: View, designWidth: Int = 360, designHeight: Int = 800) {
        for (view in v) {
            val layoutParams = view.layoutParams
            val screenWidth = ViewUtil.getScreenWidth(view.context)
            val screenHeight = ViewUtil.getScreenHeight(view.context)
            // If ViewUtil.px2dip returns 180 for the current width, the fraction is 180 / 360 =
            // 0.5, which becomes 540 on a 1080-px-wide screen.
            val px2dipWidth: Float = ViewUtil.px2dip(layoutParams.width).toFloat() / designWidth
            val px2dipHeight: Float = ViewUtil.px2dip(layoutParams.height).toFloat() / designHeight
            //通过占比换算px
            val width = (screenWidth * px2dipWidth).roundToInt()
            val height = (screenHeight * px2dipHeight).roundToInt()
            layoutParams.width = width
            layoutParams.height = height
            // Assigning the params back is what makes the view lay out again at the new size.
            view.layoutParams = layoutParams
        }
    }

    /**按屏幕宽高的百分比适配view*/
    private fun vToAdaptView3(wPercentInParent: Float, hPercentInParent: Float, v: View) {
        val screenWidth = ViewUtil.getScreenWidth(v.context)
        val screenHeight = ViewUtil.getScreenHeight(v.context)
        val layoutParams = v.layoutParams
        layoutParams.width = (screenWidth * wPercentInParent).roundToInt()
        layoutParams.height = (screenHeight * hPercentInParent).roundToInt()
        v.layoutParams = layoutParams;
    }

    /**适配百分比之间的关系*/
    fun vToAdaptView(wPercentInParent: Float, proportionYdivX: Float, v: View) {
        val screenWidth = ViewUtil.getScreenWidth(v.context)
        val layoutParams = v.layoutParams
        layoutParams.width = (screenWidth * wPercentInParent).roundToInt()
        // Height comes from the rounded width, not from the screen height. A width of 540 with
        // proportionYdivX 1.5 gives 810, so the ratio holds on any screen.
        layoutParams.height = (layoutParams.width * proportionYdivX).roundToInt()
        v.layoutParams = layoutParams
    }

    /**适配后的dp*/
    fun getAdaptDp(
        dp: Int,
        context: Context,
        isHorizontalDp: Boolean = true,
        designWidth: Int = 360,
        designHeight: Int = 800
    ): Int {
        val screenWidth = ViewUtil.getScreenWidth(context)
        val screenHeight = ViewUtil.getScreenHeight(context)
        // The dp is taken as a fraction of the design width or height, applied to the same screen
        // dimension, then converted with px2dip.
        val px2dip: Float = dp.toFloat() / if (isHorizontalDp) designWidth else designHeight
        // For example, dp 36 with design width 360 gives 0.1, and on a 1080-px screen 108.0 is
        // passed to ViewUtil.px2dip.
        return if (isHorizontalDp) {
            ViewUtil.px2dip(screenWidth * px2dip);
        } else {
            ViewUtil.px2dip(screenHeight * px2dip);
        }
    }

    fun scaleBitmap(targetWidth: Float, targetHeight: Float, bitmap: Bitmap): Bitmap {
        val scaleWidth: Float
        val scaleHeight: Float
        val matrix = Matrix() // 创建操作图片用的矩阵对象
        // The factors map the bitmap's pixel size to ViewUtil.dip2px of the target. If dip2px(100)
        // gives 300 for a bitmap 150 px wide, the x factor is 2.0.
        scaleWidth = ViewUtil.dip2px(targetWidth).toFloat() / bitmap.width// 计算缩放比例
        scaleHeight = ViewUtil.dip2px(targetHeight).toFloat() / bitmap.height
        matrix.setScale(scaleWidth, scaleHeight) //重置矩阵参数, 设置缩放比例
        return Bitmap.createBitmap(
            bitmap,
            0,
            0,
            bitmap.width,
            bitmap.height,
            matrix,
            true
        );//返回经过缩放后的Bitmap
    }

}
