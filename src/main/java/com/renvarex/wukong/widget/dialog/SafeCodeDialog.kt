/*
 * Collects a code typed across six EditTexts, tv1 to tv6, and hands the joined string to a
 * CodeListener. Typing into a box moves focus to the next one in afterTextChanged; when there is
 * no next box, submitCode runs 200 ms later and hides the keyboard. Delete keys are taken in
 * dispatchKeyEvent, which clears the last filled box and steps focus back. onFocusChange pulls
 * focus to the first empty box, so boxes fill in order. Every focus change goes through
 * requestFocusLater, and onShow and reset clear all boxes before focusing tv1 with the keyboard
 * up.
 */
package com.renvarex.wukong.widget.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Handler
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.renvarex.wukong.R

open class SafeCodeDialog(context: Context) : Dialog(
  context, R.style.dialog
), View.OnFocusChangeListener, DialogInterface.OnShowListener, TextWatcher {

  /**
   * Stays null until setListener is called; while it is null, submitCode does nothing and the
   * keyboard is not hidden.
   */
  private var listener: CodeListener? = null

  init {
    setContentView(R.layout.dialog_safe_code)
    setOnShowListener(this)
    setCanceledOnTouchOutside(false)
    // onEditorAction returns false, so the editor action still gets its default handling.
    findViewById<EditText>(R.id.tv1).setOnEditorActionListener { v, actionId, event -> onEditorAction(v, actionId, event) }
    // All six boxes share this watcher and focus listener, so each callback finds the box to act
    // on from focus and text, not from which box fired.
    findViewById<EditText>(R.id.tv1).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv2).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv3).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv4).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv5).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv6).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv1).onFocusChangeListener = this
    findViewById<EditText>(R.id.tv2).onFocusChangeListener = this
    findViewById<EditText>(R.id.tv3).onFocusChangeListener = this
    findViewById<EditText>(R.id.tv4).onFocusChangeListener = this
    findViewById<EditText>(R.id.tv5).onFocusChangeListener = this
    findViewById<EditText>(R.id.tv6).onFocusChangeListener = this
    findViewById<ImageView>(R.id.iv_safe_code_close).setOnClickListener(this::onCloseClick)
  }

  // 关闭
  private fun onCloseClick(view: View) {
    dismiss()
  }

  private fun onEditorAction(view: TextView, actionId: Int, event: KeyEvent?): Boolean {
    return false
  }

  override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
  }

  override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
  }

  override fun afterTextChanged(s: Editable?) {
    // Clearing a box with setText("") also lands here; without this return, a clear could fall
    // through to the else branch below and submit.
    if (TextUtils.isEmpty(s.toString())) return
    // Picks the box after the focused, non-empty one: typing into a focused tv2 gives tv3. A
    // filled, focused tv6, or a focused box that is empty, matches no branch and gives null.
    val nextEdit: EditText? =
      when {
        !TextUtils.isEmpty(findViewById<EditText>(R.id.tv1).text.toString()) && findViewById<EditText>(R.id.tv1).isFocused ->
          findViewById(R.id.tv2)
        !TextUtils.isEmpty(findViewById<EditText>(R.id.tv2).text.toString()) && findViewById<EditText>(R.id.tv2).isFocused ->
          findViewById(R.id.tv3)
        !TextUtils.isEmpty(findViewById<EditText>(R.id.tv3).text.toString()) && findViewById<EditText>(R.id.tv3).isFocused ->
          findViewById(R.id.tv4)
        !TextUtils.isEmpty(findViewById<EditText>(R.id.tv4).text.toString()) && findViewById<EditText>(R.id.tv4).isFocused ->
          findViewById(R.id.tv5)
        !TextUtils.isEmpty(findViewById<EditText>(R.id.tv5).text.toString()) && findViewById<EditText>(R.id.tv5).isFocused ->
          findViewById(R.id.tv6)
        else -> null
      }
    // requestFocusLater returns Unit, not null, so the elvis branch runs only when nextEdit is
    // null.
    nextEdit?.run {
      requestFocusLater(this)
    } ?: run {
      Handler().postDelayed({
        submitCode()
      }, 200L)
    }
  }

  private fun submitCode() {
    // Joins the boxes in order tv1 to tv6, e.g. 1,2,3,4,5,6 gives "123456"; an empty box adds
    // nothing.
    listener?.run {
      val code1 = findViewById<EditText>(R.id.tv1).text.toString()
      val code2 = findViewById<EditText>(R.id.tv2).text.toString()
      val code3 = findViewById<EditText>(R.id.tv3).text.toString()
      val code4 = findViewById<EditText>(R.id.tv4).text.toString()
      val code5 = findViewById<EditText>(R.id.tv5).text.toString()
      val code6 = findViewById<EditText>(R.id.tv6).text.toString()
      this.onCodeEntered(code1 + code2 + code3 + code4 + code5 + code6)
      hideKeyboard(findViewById(R.id.tv6))
    }
  }

  override fun dispatchKeyEvent(event: KeyEvent?): Boolean {
    // Every delete key event returns true, so the focused EditText never deletes its own text and
    // handleDelete alone decides which box to clear.
    val action = event!!.action
    val keyCode = event.keyCode
    return if (keyCode == KeyEvent.KEYCODE_DEL) {
      handleDelete(action)
      true
    } else {
      super.dispatchKeyEvent(event)
    }
  }

  fun reset() {
    // The watchers are detached while the boxes are cleared, so the six setText calls do not run
    // afterTextChanged; they are attached again afterwards.
    findViewById<EditText>(R.id.tv1).removeTextChangedListener(this)
    findViewById<EditText>(R.id.tv2).removeTextChangedListener(this)
    findViewById<EditText>(R.id.tv3).removeTextChangedListener(this)
    findViewById<EditText>(R.id.tv4).removeTextChangedListener(this)
    findViewById<EditText>(R.id.tv5).removeTextChangedListener(this)
    findViewById<EditText>(R.id.tv6).removeTextChangedListener(this)
    findViewById<EditText>(R.id.tv1).setText("")
    findViewById<EditText>(R.id.tv2).setText("")
    findViewById<EditText>(R.id.tv3).setText("")
    findViewById<EditText>(R.id.tv4).setText("")
    findViewById<EditText>(R.id.tv5).setText("")
    findViewById<EditText>(R.id.tv6).setText("")
    requestFocusLater(findViewById(R.id.tv1))
    findViewById<EditText>(R.id.tv1).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv2).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv3).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv4).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv5).addTextChangedListener(this)
    findViewById<EditText>(R.id.tv6).addTextChangedListener(this)

    showKeyboard(findViewById<EditText>(R.id.tv1))
  }

  private fun requestEditFocus(editTxt: EditText) {
    // The flags are set first because requestFocus does not give focus to a view that is not
    // focusable.
    editTxt.isFocusable = true
    editTxt.isFocusableInTouchMode = true
    editTxt.requestFocus()
  }

  fun hideKeyboard(view: EditText): Boolean {
    val imm =
      context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    return imm.hideSoftInputFromWindow(view.windowToken, 0)
  }

  fun handleDelete(action: Int) {
    // Action 0 is KeyEvent.ACTION_DOWN and is ignored, so one press clears one box, on its other
    // event such as the up event.
    if (action == 0) return
    var lastView: EditText? = null
    // Clears the highest non-empty box and focuses the one before it: with tv1 to tv3 filled, tv3
    // is cleared and focus goes to tv2. When tv1 is the one cleared it keeps focus, and with all
    // boxes empty focus goes to tv1.
    when {
      findViewById<EditText>(R.id.tv6).text.isNotEmpty() -> {
        findViewById<EditText>(R.id.tv6).setText("")
        lastView = findViewById(R.id.tv5)
      }
      findViewById<EditText>(R.id.tv5).text.isNotEmpty() -> {
        findViewById<EditText>(R.id.tv5).setText("")
        lastView = findViewById(R.id.tv4)
      }
      findViewById<EditText>(R.id.tv4).text.isNotEmpty() -> {
        findViewById<EditText>(R.id.tv4).setText("")
        lastView = findViewById(R.id.tv3)
      }
      findViewById<EditText>(R.id.tv3).text.isNotEmpty() -> {
        findViewById<EditText>(R.id.tv3).setText("")
        lastView = findViewById(R.id.tv2)
      }
      findViewById<EditText>(R.id.tv2).text.isNotEmpty() -> {
        findViewById<EditText>(R.id.tv2).setText("")
        lastView = findViewById(R.id.tv1)
      }
      findViewById<EditText>(R.id.tv1).text.isNotEmpty() -> {
        findViewById<EditText>(R.id.tv1).setText("")
        lastView = findViewById(R.id.tv1)
      }
      else -> requestFocusLater(findViewById<EditText>(R.id.tv1))
    }
    lastView?.run {
      requestFocusLater(this)
    }
  }

  private fun showKeyboard(editTxt: EditText) {
    // The focus request is posted, so it runs only after both input method calls below have been
    // made.
    requestFocusLater(editTxt)
    val inputManager =
      context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
    inputManager.showSoftInput(
      editTxt,
      InputMethodManager.SHOW_FORCED
    )
    inputManager.toggleSoftInput(
      InputMethodManager.SHOW_FORCED,
      InputMethodManager.HIDE_IMPLICIT_ONLY
    )
  }

  private fun requestFocusLater(editTxt: EditText) {
    // Posting to a Handler on the current thread's looper moves focus after the running callback,
    // such as a text or focus change, has returned.
    Handler().post { requestEditFocus(editTxt) }
  }

  // Moves focus to the first empty input unless it already has it
  override fun onFocusChange(v: View?, hasFocus: Boolean) {
    // Runs both when a box gains focus and when it loses it, since hasFocus is not read. Example:
    // tapping tv5 while only tv1 and tv2 are filled posts focus to tv3. When all six are filled,
    // no branch matches and focus stays where it went.
    when {
      TextUtils.isEmpty(findViewById<EditText>(R.id.tv1).text.toString()) -> {
        if (v == findViewById<EditText>(R.id.tv1)) return
        requestFocusLater(findViewById(R.id.tv1))
      }
      TextUtils.isEmpty(findViewById<EditText>(R.id.tv2).text.toString()) -> {
        if (v == findViewById<EditText>(R.id.tv2)) return
        requestFocusLater(findViewById(R.id.tv2))
      }
      TextUtils.isEmpty(findViewById<EditText>(R.id.tv3).text.toString()) -> {
        if (v == findViewById<EditText>(R.id.tv3)) return
        requestFocusLater(findViewById(R.id.tv3))
      }
      TextUtils.isEmpty(findViewById<EditText>(R.id.tv4).text.toString()) -> {
        if (v == findViewById<EditText>(R.id.tv4)) return
        requestFocusLater(findViewById(R.id.tv4))
      }
      TextUtils.isEmpty(findViewById<EditText>(R.id.tv5).text.toString()) -> {
        if (v == findViewById<EditText>(R.id.tv5)) return
        requestFocusLater(findViewById(R.id.tv5))
      }
      TextUtils.isEmpty(findViewById<EditText>(R.id.tv6).text.toString()) -> {
        if (v == findViewById<EditText>(R.id.tv6)) return
        requestFocusLater(findViewById(R.id.tv6))
      }
    }
  }

  override fun onShow(dialog: DialogInterface?) {
    // These clears reach afterTextChanged with empty text and return there; tv1 takes focus and
    // the keyboard is shown 400 ms after the dialog appears.
    findViewById<EditText>(R.id.tv1).setText("")
    findViewById<EditText>(R.id.tv2).setText("")
    findViewById<EditText>(R.id.tv3).setText("")
    findViewById<EditText>(R.id.tv4).setText("")
    findViewById<EditText>(R.id.tv5).setText("")
    findViewById<EditText>(R.id.tv6).setText("")
    Handler().postDelayed({
      focusFirstInput()
    }, 400L)
  }

  private fun focusFirstInput() {
    showKeyboard(
      findViewById(R.id.tv1)
    )
  }

  /**
   * Same as reset: clears every box, refocuses tv1 and shows the keyboard.
   */
  fun clearPassword() = reset()

  fun setListener(listener: CodeListener) {
    this.listener = listener
  }

  interface CodeListener {
    fun onCodeEntered(code: String)
  }
}
