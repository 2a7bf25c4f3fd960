/*
 * Shows the waiting-for-verification screen and offers to resend the verification email. It closes
 * itself when a matching notification is broadcast. A receiver is registered in onCreate and
 * unregistered in onDestroy, and it listens for the "notificationReceived" action. The resend view
 * opens a confirm dialog, and that dialog's positive button shows a progress dialog and calls the
 * view model. The resendEmailResult observer hides the progress dialog and reports the outcome
 * with a toast.
 */
package com.zenrolio.ethriftdmo.activity

import android.arch.lifecycle.Observer
import android.arch.lifecycle.ViewModelProviders
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.util.Log
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.adapter.bridge.PopupButtonCallback
import com.zenrolio.ethriftdmo.base.BaseActivity
import com.zenrolio.ethriftdmo.dialog.alert.ConfirmAlertDialog
import com.zenrolio.ethriftdmo.model.response.StringResponse
import com.zenrolio.ethriftdmo.util.InjectorUtils
import com.zenrolio.ethriftdmo.util.ProgressUtils
import com.zenrolio.ethriftdmo.view.custom.textview.DosisTextView
import com.zenrolio.ethriftdmo.viewmodel.fragment.EmailVerificationViewModel
import com.google.firebase.messaging.RemoteMessage
import com.google.gson.Gson

class EmailVerificationActivity : BaseActivity(), PopupButtonCallback {

    private var resendEmailAlertDialog: ConfirmAlertDialog? = null

    private lateinit var viewModel: EmailVerificationViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_email_verification)

        val filter = IntentFilter("notificationReceived")

        // This registration must stay paired with unregisterReceiver in onDestroy, which throws if
        // the receiver was never registered.
        registerReceiver(emailVerificationUpdate, filter)
        // Despite its id, this view opens the resend-email confirmation dialog.
        findViewById<DosisTextView>(R.id.tvContinueToLogin).setOnClickListener { onClickResendEmail() }

        val factory = InjectorUtils.provideEmailVerificationViewModelFactory(this)
        viewModel = ViewModelProviders.of(this, factory).get(EmailVerificationViewModel::class.java)
        initObserver()
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver(emailVerificationUpdate)
    }

    override fun onBackPressed() {
        super.onBackPressed()
        // finishAffinity also finishes the activities below this one in the task that share its
        // affinity. Leaving this screen therefore does not return to the previous screen.
        finishAffinity()
        finish()
    }

    // Closes the screen once the verification notification arrives
    private val emailVerificationUpdate = object: BroadcastReceiver(){
        override fun onReceive(context: Context, intent: Intent) {
            // A broadcast without the "userInfo" extra is ignored. Only a notification whose title
            // equals the exact string closes the screen, and other messages are ignored.
            val userInfo: RemoteMessage = intent.getParcelableExtra("userInfo") ?: return
            if(userInfo.notification != null){
                val notification: RemoteMessage.Notification = userInfo.notification!!
                if(notification.title != null){
                    if(notification.title == "ethrift email verification"){
                        finish()
                    }
                }
            }
        }
    }

    private fun onClickResendEmail(){
        hideResendEmailAlertDialog()
        // Tag 100 is passed back to the button callbacks, which ignore it, so any positive click
        // starts a resend.
        resendEmailAlertDialog = ConfirmAlertDialog.newInstance(this, "Resend Email", "Do you want to resend an email to your registered email address?", "Yes", "No", this, 100)
        resendEmailAlertDialog!!.show(supportFragmentManager!!, "completeDelete")
    }


    private fun hideResendEmailAlertDialog(){
        resendEmailAlertDialog?.dismiss()
    }

    override fun onNegativeButtonClicked(tag: Int) {
        hideResendEmailAlertDialog()
    }

    override fun onPositiveButtonClicked(tag: Int) {
        hideResendEmailAlertDialog()
        ProgressUtils.showProgressDialog("", "Loading", this, false)
        // The progress dialog is removed only in the resendEmailResult observer, so each resend
        // call needs a posted result to clear it.
        viewModel.resendEmail()
    }

    fun initObserver()  {
        viewModel.resendEmailResult.observe(this, Observer<Pair<StringResponse?, Error?>> {
            Log.d("DATA", Gson().toJson(it))
            ProgressUtils.dismissProgressDialog()
            // A null pair shows a generic toast, and otherwise the error slot is checked first.
            // With status 1, data exactly equal to the success sentence counts as a sent mail, and
            // any other data counts as a failure. Any other status shows the server's error text.
            if(it != null){
                if(it.second != null){
                    showToast("Oops! Something went wrong")

                }else{
                    Log.d("Resend email","data: "+Gson().toJson(it.first!!))
                    val response = it.first!!
                    if(response.status == 1){
                        if(response.data == "Verification link sent to your Email Id"){
                            showToast("mail sent successfully!")
                        }else{
                            showToast("Failed to send mail!")
                        }
                    }else{
                        showToast(response.error)
                    }
                }
            }else{
                showToast("error")
            }

        })
    }

    companion object{
        fun newInstance() = EmailVerificationActivity()
    }
}
