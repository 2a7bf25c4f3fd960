/*
 * Extension helpers for form screens: two text watchers hand the text to a callback after every
 * edit, another helper fires a callback when focus is lost, and a validator builds on the first
 * watcher to keep an EditText's error message in step with its text. String checks for email and
 * phone can feed such validators. The remaining helpers re-register a LiveData observer and tint
 * an image grey.
 */
package com.zenrolio.ethriftdmo.util

import android.arch.lifecycle.LifecycleOwner
import android.arch.lifecycle.MutableLiveData
import android.arch.lifecycle.Observer
import android.graphics.PorterDuff
import android.support.v4.content.ContextCompat
import android.text.Editable
import android.text.TextWatcher
import android.util.Patterns
import android.widget.EditText
import android.widget.ImageView

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.app.GlobalConstants

fun EditText.afterTextChanged(afterTextChanged: (String) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // A null Editable arrives as the string "null", since toString on a null receiver
            // returns that.
            afterTextChanged.invoke(editable.toString())
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}


fun EditText.afterTextChangedEditable(afterTextChanged: (Editable) -> Unit) {
    this.addTextChangedListener(object : TextWatcher {
        override fun afterTextChanged(editable: Editable?) {
            // Unlike the String variant, a null Editable throws here.
            afterTextChanged.invoke(editable!!)
        }

        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {}
    })
}

/**
 * use this extension to receive the EditText's text when it loses focus
 */
fun EditText.afterFocusChanged(afterFocusChanged: (String) -> Unit) {
    // Replaces any focus listener set earlier on this view.
    this.setOnFocusChangeListener { view, hasFocus ->
        if (!hasFocus) {
            afterFocusChanged(this.text.toString())
        }
    }
}

fun EditText.validate(validator: (String) -> Boolean, message: String) {
    this.afterTextChanged {
        this.error = if (validator(it)) null else message
    }
    // Checks the current text at once, so the error shows before any edit; each call adds one more
    // watcher.
    this.error = if (validator(this.text.toString())) null else message
}

fun EditText.getString(): String {
    return this.text.toString()
}

fun String.isValidEmail(): Boolean {
    if (this.isNotEmpty()) {
        return Patterns.EMAIL_ADDRESS.matcher(this).matches()
    } else {
        return false
    }
}

fun String.isValidPhone(): Boolean {
    if (this.isNotEmpty()) {
        return GlobalConstants.USPHONE.matcher(this).matches()
    } else {
        return false
    }
}

fun String.hasSpaces(): Boolean {
    return this.contains(" ")
}

//use this extension to observe a liveData without registering the same observer twice
fun <T> MutableLiveData<T>.reObserve(owner: LifecycleOwner, observer: Observer<T>) {
    // Removing first means repeated calls leave this observer registered only once.
    this.removeObserver(observer)
    this.observe(owner, observer)
}

fun ImageView.setTintColorGrey() {
    // Throws if the view has no context.
    this.setColorFilter(ContextCompat.getColor(context!!, R.color.color_grey), PorterDuff.Mode.MULTIPLY)
}
