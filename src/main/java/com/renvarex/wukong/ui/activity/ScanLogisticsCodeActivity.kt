/*
 * Shows a camera scanner and hands the first decoded code back to the activity that opened it. The
 * camera and scanning start in onStart and stop in onStop, and the view is released in onDestroy.
 * When a code is read, the phone vibrates, the text goes into the "scan_result" extra with
 * RESULT_OK, and the screen closes. If the camera fails to open, only a toast is shown.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Vibrator
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_scan_logistics_code.*
import cn.bingoogolapple.qrcode.core.QRCodeView

class ScanLogisticsCodeActivity : BaseActivity(), QRCodeView.Delegate {

    /**
     * Kept here because each tap flips it. It starts false, so the first tap turns the light on.
     */
    private var torchOn: Boolean = false

    override fun getLayoutId(): Int = R.layout.activity_scan_logistics_code

    override fun initView() {
        zxingview.setDelegate(this)
        iv_back.setOnClickListener {
            navigateBack()
        }
        tv_open_light.setOnClickListener {
            if (torchOn) {
                zxingview.closeFlashlight()
            } else {
                zxingview.openFlashlight()
            }
            torchOn = !torchOn
        }
    }

    override fun onCameraAmbientBrightnessChanged(state: Boolean) {
    }

    override fun initData() {

    }

    override fun onDestroy() {
        super.onDestroy()
        zxingview.onDestroy()
    }

    /**
     * The camera must be running before the scan frame and spotting are started.
     */
    override fun onStart() {
        super.onStart()
        zxingview.startCamera()
        zxingview.showScanRect()
        zxingview.startSpot()
    }

    override fun onStop() {
        super.onStop()
        zxingview.stopCamera()
    }

    /**
     * A null result is still returned under "scan_result" with RESULT_OK.
     */
    override fun onScanQRCodeSuccess(result: String?) {
        vibrate()
        this.setResult(Activity.RESULT_OK, Intent().apply {
            putExtra("scan_result", result)
        })
        finish()
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastHelper.showShortToast(getString(R.string.open_camera_error))
    }

    private fun vibrate() {
        val vibrator = getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
        vibrator.vibrate(200)
    }

    override fun loadData() {

    }

    companion object {
        /**
         * Callers match request code 8721 in onActivityResult to read "scan_result".
         */
        fun start(activity: Activity){
            activity.startActivityForResult(Intent(activity,ScanLogisticsCodeActivity::class.java),8721)
        }
    }
}
