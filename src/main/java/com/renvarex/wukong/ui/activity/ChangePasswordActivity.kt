/*
 * Changes the account password using a verification code sent to the phone number given in the
 * intent. IdentityCodePresenter sends the code and calls onLoadDone, which marks the code as sent
 * and starts the countdown on the code button. ChangePasswordPresenter submits code and password
 * and calls setEnabledState(true) on success, which closes the screen with a result. Each
 * keystroke calls invalidateOptionsMenu, so the done item is enabled only while both fields have
 * text, and its click checks the input before submitting. The phone number is kept in the saved
 * instance state so requestCode can still use it after a restore.
 */
package com.renvarex.wukong.ui.activity

import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.Menu
import android.view.MenuItem
import app.view2.EnabledStateView
import app.view2.LoadDoneView
import com.renvarex.wukong.R
import com.renvarex.wukong.base.BaseActivity
import com.renvarex.wukong.mvp.presenter.ChangePasswordPresenter
import com.renvarex.wukong.mvp.presenter.IdentityCodePresenter
import com.renvarex.wukong.util.CountdownTimerHelper
import com.renvarex.wukong.util.RegexValidator
import com.renvarex.wukong.util.ServiceUtil
import com.renvarex.wukong.util.ToastHelper
import kotlinx.android.synthetic.main.activity_change_password.*

class ChangePasswordActivity : BaseActivity(), LoadDoneView, EnabledStateView {
	val mIdentifyCodePresenter by lazy { IdentityCodePresenter() }
	val mPresenter by lazy { ChangePasswordPresenter() }
	// Set only by onLoadDone, so submitting is refused until a code request has succeeded.
	private var codeSent = false
	private var codeButton: CountdownTimerHelper? = null
	private var phone: String? = null

	override fun showError(errorMsg: String, errorCode: Int) {
		ToastHelper.showShortToast(errorMsg)
	}

	override fun showError3(errorMsg: String, errorCode: Int) = showError(errorMsg, errorCode)

	// Only a true value ends the screen; false is ignored.
	override fun setEnabledState(enabled: Boolean) {
		if (enabled) {
			finishWithSuccess()
		}
	}

	override fun getLayoutId(): Int = R.layout.activity_change_password

	override fun loadData() {
	}

	override fun initData() {
		// The countdown is tied to the code button, and onLoadDone and onDestroy both dereference
		// it with !!, so it has to be created here first.
		codeButton = CountdownTimerHelper(tv_get_new_verification_code)
		phone = intent.getStringExtra(PHONE_KEY)
	}

	override fun initView() {
		// Both presenters are attached here and detached in onDestroy.
		mIdentifyCodePresenter.attachView(this)
		mPresenter.attachView(this)
		tv_get_new_verification_code.setOnClickListener { requestCode() }
		// Both watchers call invalidateOptionsMenu, which reruns onPrepareOptionsMenu to update
		// the done item.
		et_new_verification_code.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				invalidateOptionsMenu()
			}
		})
		et_password.addTextChangedListener(object : TextWatcher {
			override fun afterTextChanged(s: Editable?) {
			}

			override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
			}

			override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
				invalidateOptionsMenu()
			}
		})
		// A checked box shows the password in plain text; setSelection then puts the cursor at the
		// end of the text.
		checkWhether.setOnCheckedChangeListener { buttonView, isChecked ->
			if (isChecked) {
				et_password.transformationMethod = HideReturnsTransformationMethod.getInstance()

			} else {
				et_password.transformationMethod = PasswordTransformationMethod.getInstance()
			}
			et_password.setSelection(et_password.text.length)
		}
		btWhether.setOnClickListener {
			// Flipping the checkbox fires the listener above, so this button toggles visibility
			// too.
			checkWhether.isChecked = !checkWhether.isChecked
		}
	}

	fun submitPasswordChange(code: String, password: String) {
		mPresenter.changePassword(mapOf(Pair("code", code),
			Pair("password", password)))
	}

	fun requestCode() {
		// phone must come from the intent or the restored state; type 1 and sense 3 are sent
		// as-is.
		mIdentifyCodePresenter.sendIdentifyCode(mapOf(Pair("phone", phone!!),
			Pair("type", 1),
			Pair("sense", 3)))
	}

	override fun onCreateOptionsMenu(menu: Menu?): Boolean {
		menuInflater.inflate(R.menu.menu_change_password, menu)
		return super.onCreateOptionsMenu(menu)
	}

	override fun onDestroy() {
		codeButton!!.cancelCountdown()
		mPresenter.detachView()
		mIdentifyCodePresenter.detachView()
		super.onDestroy()
	}

	// Checks run in a fixed order (code not requested, code empty, password empty, password
	// format) and each failure shows one toast; the done item is consumed either way.
	override fun onOptionsItemSelected(item: MenuItem?): Boolean {
		if (item!!.itemId == R.id.menu_done) {
			val code = et_new_verification_code.text.toString()
			val password = et_password.text.toString()
			if (!codeSent) {
				ToastHelper.showShortToast(getString(R.string.error_not_get_code_text))
			} else if (code.isEmpty()) {
				ToastHelper.showShortToast(getString(R.string.error_code_empty_text))
			} else if (password.isEmpty()) {
				ToastHelper.showShortToast(getString(R.string.error_change_pwd_pwd_empty_text))
			} else if (!RegexValidator.isValidPassword(password)) {
				ToastHelper.showShortToast(getString(R.string.password_format_tips))
			} else {
				submitPasswordChange(code, password)
			}
			return true
		} else {
			return super.onOptionsItemSelected(item)
		}
	}

	override fun onPause() {
		super.onPause()
		ServiceUtil.scheduleBackgroundCheck(applicationContext)
	}

	override fun onPrepareOptionsMenu(menu: Menu?): Boolean {
		menu?.findItem(R.id.menu_done)?.let {
			val code = et_new_verification_code.text.toString()
			val password = et_password.text.toString()
			// Format checks are left to the click; here only non-empty fields are required.
			it.isEnabled = code.isNotEmpty() && password.isNotEmpty()
		}
		return super.onPrepareOptionsMenu(menu)
	}

	override fun onRestoreInstanceState(savedInstanceState: Bundle?) {
		super.onRestoreInstanceState(savedInstanceState)
		savedInstanceState?.let {
			phone = it.getString(PHONE_KEY)
		}
	}

	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		// An empty or null phone is not saved, and a restore overwrites phone only when the bundle
		// exists.
		if (phone.isNullOrEmpty().not()) {
			outState.putString(PHONE_KEY, phone)
		}
	}

	override fun onLoadDone() {
		codeSent = true
		// The countdown starts only after the presenter reports that the code was sent.
		codeButton!!.startCountdown()
	}

	fun finishWithSuccess() {
		ToastHelper.showShortToast("修改成功")
		// -1 is the value of Activity.RESULT_OK.
		setResult(-1)
		finish()
	}

	companion object {
		/**
		 * The same key names the intent extra and the saved-state entry.
		 */
		val PHONE_KEY = "Phone"
	}
}
