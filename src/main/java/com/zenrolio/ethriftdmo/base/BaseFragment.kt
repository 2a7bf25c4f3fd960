package com.zenrolio.ethriftdmo.base

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.support.v4.app.Fragment
import android.support.v4.app.FragmentActivity
import android.support.v7.app.AlertDialog
import android.view.inputmethod.InputMethodManager
import android.widget.Toast
import com.zenrolio.ethriftdmo.R
import com.zenrolio.ethriftdmo.app.GlobalConstants
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder

/**
 * The base of the app's fragments: moving between screens (the next screen finds its input under
 * GlobalConstants.ACTIVITY_BUNDLE_EXTRA), toasts, fragments in a container, sharing the app,
 * help, the browser and logging out.
 */
open class BaseFragment : Fragment() {

    fun showToast(message: String?) {
        val context = context ?: return
        if (message.isNullOrEmpty()) return
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show()
    }

    private fun nextScreenIntent(screen: Class<*>, bundle: Bundle): Intent {
        val intent = Intent(requireContext(), screen)
        intent.putExtra(GlobalConstants.ACTIVITY_BUNDLE_EXTRA, bundle)
        return intent
    }

    fun showNextScreen(screen: Class<*>, bundle: Bundle) {
        startActivity(nextScreenIntent(screen, bundle))
    }

    /**
     * The result comes back to this fragment's onActivityResult.
     */
    fun showNextScreenForResult(screen: Class<*>, bundle: Bundle, requestCode: Int) {
        startActivityForResult(nextScreenIntent(screen, bundle), requestCode)
    }

    /**
     * Sets the host activity's result to RESULT_OK with one string extra.
     */
    fun setActivityResult(key: String, value: String) {
        val data = Intent()
        data.putExtra(key, value)
        activity?.setResult(Activity.RESULT_OK, data)
    }

    /**
     * Puts the fragment into the activity's container, replacing what is there.
     */
    fun replaceContentFragment(activity: FragmentActivity?, containerId: Int, fragment: Fragment) {
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(containerId, fragment)
            ?.commitAllowingStateLoss()
    }

    /**
     * Puts the fragment, with the bundle as its arguments, into the activity's container, replacing
     * what is there.
     */
    fun replaceContentFragment(activity: FragmentActivity?, containerId: Int, fragment: Fragment, bundle: Bundle) {
        fragment.arguments = bundle
        replaceContentFragment(activity, containerId, fragment)
    }

    /**
     * Puts the fragment, with the bundle as its arguments, into the activity's container and keeps
     * the step on the back stack under the tag, so Back returns to the screen before.
     */
    fun replaceAndAddContentFragment(activity: FragmentActivity?, containerId: Int, fragment: Fragment, bundle: Bundle, tag: String) {
        fragment.arguments = bundle
        activity?.supportFragmentManager?.beginTransaction()
            ?.replace(containerId, fragment, tag)
            ?.addToBackStack(tag)
            ?.commitAllowingStateLoss()
    }

    /**
     * Lets the user share the app through any app that sends text.
     */
    fun shareAppDetails() {
        val context = context ?: return
        val intent = Intent(Intent.ACTION_SEND)
        intent.type = "text/plain"
        intent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.app_name))
        intent.putExtra(Intent.EXTRA_TEXT, getString(R.string.share_app_message, context.packageName))
        startActivity(Intent.createChooser(intent, getString(R.string.title_share)))
    }

    /**
     * Explains the screen in a dialog.
     */
    fun showHelp() {
        val context = context ?: return
        AlertDialog.Builder(context)
            .setTitle(R.string.title_help)
            .setMessage(R.string.message_help)
            .setPositiveButton(R.string.ok, null)
            .show()
    }

    fun showInBrowser(url: String) {
        startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)))
    }

    fun hideSoftKeyBoard() {
        val activity = activity ?: return
        val view = activity.currentFocus ?: return
        val imm = activity.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
        imm?.hideSoftInputFromWindow(view.windowToken, 0)
    }

    /**
     * Forgets the signed-in user and starts the app afresh (without a stored token it asks to log
     * in), with nothing left behind on Back.
     */
    fun logoutUser() {
        val activity = activity ?: return
        ServiceHolder.getInstance(activity).persistenceServices.clearAll()
        val intent = activity.packageManager.getLaunchIntentForPackage(activity.packageName)
        if (intent != null) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            startActivity(intent)
        }
        activity.finish()
    }

    /**
     * This fragment's view, which must exist (the support library 28 Fragment has no requireView;
     * the seller screens call it).
     */
    fun requireView(): android.view.View = view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
}
