/*
 * Runs the sign-in screen. It checks that both fields are non-empty, fetches a Firebase instance
 * ID token, then passes the token, username and password to LoginViewModel. It observes the view
 * model's loginResult to finish the flow. The progress dialog opened before the token request is
 * closed either by the token failure listener or by the observer when a result arrives. On a
 * successful result, three user fields are written to the persistence service, the user is saved
 * through the view model and MainActivity is opened; a zero status shows ErrorAlertDialog with the
 * server's error text instead.
 */
package com.zenrolio.ethriftdmo.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.widget.ProgressBar
import android.widget.RelativeLayout

import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ErrorAlertDialog
import com.zenrolio.ethriftdmo.model.response.LoginResponse
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.edittext.DosisEditText
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.activity.LoginViewModel
import com.google.android.gms.tasks.OnFailureListener
import com.google.android.gms.tasks.OnSuccessListener
import com.google.firebase.iid.FirebaseInstanceId
import com.google.firebase.iid.InstanceIdResult
import com.google.gson.Gson

/**
 * Implements PopupButtonCallback so the ErrorAlertDialog created with this activity as its
 * callback reports either button press here.
 */
class LoginActivity: BaseActivity(), PopupButtonCallback {

    /**
     * Assigned in onCreate before initLoginObserver reads it; touching it earlier throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var viewModel: LoginViewModel

    /**
     * Keeps the last error dialog so it can be dismissed before a new one opens or when a button
     * is pressed; it is not cleared after dismissal.
     */
    private var alertDialog: ErrorAlertDialog? = null
    private var mProgressBar: ProgressBar? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Window features must be requested before setContentView; the fullscreen flag hides the
        // status bar for this screen.
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN)
        setContentView(R.layout.activity_login)
        val factory = InjectorUtils.provideLoginViewModelFactory(this)
        // ViewModelProviders returns the same LoginViewModel for this activity across
        // configuration changes, built through the factory on first request.
        viewModel = ViewModelProviders.of(this, factory).get(LoginViewModel::class.java)
        findViewById<DosisTextView>(R.id.tv_continue_as_guest).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // The guest path opens MainActivity with the same call used after a successful
                // login, but sends no credentials and stores no token.
                showNextScreenByFinish(MainActivity::class.java, Bundle())
            }
        })

        findViewById<DosisTextView>(R.id.tv_forgot_password).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                showNextScreen(ForgotPasswordActivity::class.java, Bundle())
            }
        })

        findViewById<DosisTextView>(R.id.tv_sign_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                val bundle = Bundle()
                // Only the sign-up link passes an extra, "login" under the key DATA; the other
                // links send an empty Bundle.
                bundle.putString("DATA", "login")
                showNextScreen(UserRegistrationActivity::class.java, bundle)
            }
        })

        findViewById<DosisTextView>(R.id.btn_sign_up).setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Only an exactly empty field is rejected, so whitespace-only input passes. The
                // username is checked first, so at most one toast appears per tap.
                if ("" == findViewById<DosisEditText>(R.id.et_username).text.toString()) {
                    showToast("Please enter the username")
                } else if ("" == findViewById<DosisEditText>(R.id.et_password).text.toString()) {
                    showToast("Please enter the password")
                } else {
                    attemptLogin()
                }
            }
        })
        // The observer is bound to this activity's lifecycle, so results are delivered only while
        // the activity is at least started.
        initLoginObserver()
    }

    private fun initLoginObserver() {
        viewModel.loginResult.observe(this, object : Observer<Pair<LoginResponse?, Error?>> {
            override fun onChanged(loginResponsePair: Pair<LoginResponse?, Error?>?) {
                // Closed before any branch so the dialog goes away on success, transport error and
                // server rejection alike.
                ProgressUtils.dismissProgressDialog()
                Log.d("DATA", "login result received")
                // Any non-null Error takes the generic toast path, whatever the response half
                // holds.
                if (loginResponsePair!!.second != null) {
                    showToast("Oops! Something went wrong")
                } else {
                    Log.d("login", "status: " + loginResponsePair!!.first!!.status)
                    // A nonzero status counts as success; status 0 means the server refused the
                    // login and its error text is shown.
                    if (loginResponsePair!!.first!!.status != 0) {
                        val user = loginResponsePair!!.first!!.user
                        // With a nonzero status but no user, nothing more happens: the progress
                        // dialog is already closed and the screen stays open.
                        if (user != null) {
                            // The auth token, email verification status and registration date are
                            // stored as strings under these keys before navigation.
                            ServiceHolder.getInstance(this@LoginActivity).getPersistenceServices()
                                    .saveString("pref_key_authentication", user.authToken)
                            ServiceHolder.getInstance(this@LoginActivity).getPersistenceServices()
                                    .saveString("pref_key_email_verification_status", user.emailVerified)
                            ServiceHolder.getInstance(this@LoginActivity).getPersistenceServices()
                                    .saveString("pref_key_registration_date", user.registeredDate)
                            // The whole user object also goes to the view model, in addition to
                            // the three preference entries above.
                            viewModel.saveUser(user)
                            showNextScreenByFinish(MainActivity::class.java, Bundle())
                        }
                    } else {
                        showErrorAlertDialog(loginResponsePair!!.first!!.error!!)
                    }
                }
            }
        })
    }

    private fun attemptLogin() {
        // Shown before the asynchronous token request; only the failure listener or the login
        // observer closes it.
        ProgressUtils.showProgressDialog("", "Signing in", this, false)
        // Login waits for the instance ID token. Username and password are read when the token
        // arrives, not at the moment of the tap. The listeners stay attached while the activity
        // is stopped, so the dialog is always closed.
        FirebaseInstanceId.getInstance().getInstanceId()
                .addOnFailureListener(object : OnFailureListener {
                    // A token failure means no login request is sent at all; the user just sees
                    // the generic toast.
                    override fun onFailure(e: Exception) {
                        ProgressUtils.dismissProgressDialog()
                        showToast("Oops! Something went wrong")
                    }
                })
                .addOnSuccessListener(object : OnSuccessListener<InstanceIdResult> {
                    override fun onSuccess(instanceIdResult: InstanceIdResult?) {
                        // The token is saved under pref_key_firebase_token before the login call,
                        // so it is kept even if the login then fails.
                        val newToken = instanceIdResult!!.getToken()
                        ServiceHolder.getInstance(this@LoginActivity).getPersistenceServices()
                                .saveString("pref_key_firebase_token", newToken)
                        viewModel.attemptLogin(newToken, findViewById<DosisEditText>(R.id.et_username).text.toString(), findViewById<DosisEditText>(R.id.et_password).text.toString())
                    }
                })
    }

    private val androidId: String
        private get() = Settings.Secure.getString(getContentResolver(),
                Settings.Secure.ANDROID_ID)

    private fun toggleProgress(show: Boolean) {
        if (show) {
            mProgressBar = ProgressBar(this, null, android.R.attr.progressBarStyleLarge)
            val params = RelativeLayout.LayoutParams(100, 100)
            params.addRule(RelativeLayout.CENTER_IN_PARENT)
            findViewById<RelativeLayout>(R.id.layout)
                    .addView(mProgressBar, params)
            mProgressBar!!.setVisibility(View.VISIBLE)
            window.setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                    WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        } else {
            if (mProgressBar != null) {
                mProgressBar!!.setVisibility(View.GONE)
            }
            window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
        }
    }

    /**
     * Both buttons only close the error dialog; tag is ignored here, though the dialog was created
     * with 500.
     */
    override fun onNegativeButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideSuccessAlertDialog()
    }

    private fun showErrorAlertDialog(message: String?) {
        // Closes any earlier error dialog first so repeated failures do not stack dialogs.
        hideSuccessAlertDialog()
        alertDialog = ErrorAlertDialog.newInstance(
                this,
                "Error",
                message,
                "Ok",
                this,
                500)
        alertDialog!!.show(getSupportFragmentManager(), "error_dialog")
    }

    /**
     * Does nothing if no error dialog has been shown yet.
     */
    private fun hideSuccessAlertDialog() {
        if (alertDialog != null) {
            alertDialog!!.dismiss()
        }
    }

}
