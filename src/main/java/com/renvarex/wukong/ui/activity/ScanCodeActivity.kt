/*
 * Full-screen QR code scanner that returns the first non-empty decoded text to its caller under
 * the "Data" extra with RESULT_OK, then finishes. The scanning view reports back to this activity
 * as its delegate. Camera, scan frame and spotting start in onStart and stop in onStop, so
 * scanning runs only while the screen is visible. A tap on the lamp label toggles the flashlight,
 * and a camera-open failure shows a toast and finishes without setting a result.
 */
package com.renvarex.wukong.ui.activity

import android.app.Activity
import android.content.Intent
import cn.bingoogolapple.qrcode.core.QRCodeView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.util.ToastUtil
import kotlinx.android.synthetic.main.activity_scan_logistics_code.*

class ScanCodeActivity : BaseActivity(), QRCodeView.Delegate {

    override fun getLayoutId(): Int = R.layout.activity_scan_logistics_code

    private var flashOn = false

    override fun initData() {
    }

    override fun initView() {
        zxingview.setDelegate(this)
        tv_operate_lamp.setOnClickListener { toggleFlashLight() }
    }

    private fun toggleFlashLight() {
        // flashOn is tracked locally and the label offers the opposite action; after turning the
        // light on, the label shows the close text.
        flashOn = !flashOn
        if (flashOn) {
            zxingview.openFlashlight()
        } else {
            zxingview.closeFlashlight()
        }
        tv_operate_lamp.text = getString(
                if (flashOn) com.renvarex.wukong.R.string.close_flash_light_text
                else com.renvarex.wukong.R.string.open_flash_light_text
        )
    }

    override fun start() {
    }

    override fun onStart() {
        super.onStart()
        zxingview.startCamera()
        zxingview.showScanRect()
        zxingview.startSpot()
    }

    override fun onStop() {
        zxingview.stopSpot()
        zxingview.stopCamera()
        zxingview.hiddenScanRect()
        super.onStop()
    }

    override fun onDestroy() {
        zxingview.onDestroy()
        super.onDestroy()
    }

    override fun onBackClick() {
        zxingview.stopCamera()
        zxingview.onDestroy()
        super.onBackClick()
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Null or empty results are ignored and the activity stays open.
        if (!result.isNullOrEmpty()) {
            val intent = Intent()
            intent.putExtra("Data", result)
            setResult(Activity.RESULT_OK, intent)
            finish()
        }
    }

    override fun onCameraAmbientBrightnessChanged(isDark: Boolean) {
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtil.showToast(getString(com.renvarex.wukong.R.string.error_camera_open_text))
        finish()
    }
}
