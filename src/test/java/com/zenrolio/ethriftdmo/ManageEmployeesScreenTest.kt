package com.zenrolio.ethriftdmo

import android.content.Intent
import android.os.Bundle
import android.provider.Settings
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.zenrolio.ethriftdmo.activity.ManageEmployeeActivity
import com.zenrolio.ethriftdmo.app.GlobalConstants
import com.zenrolio.ethriftdmo.dialog.alert.SuccessAlertDialog
import com.zenrolio.ethriftdmo.fragment.seller.manageemployee.AddEmployeeFragment
import com.zenrolio.ethriftdmo.model.bean.SellerProfile
import com.zenrolio.ethriftdmo.repository.SellerRepository
import com.zenrolio.ethriftdmo.service.holder.ServiceHolder
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * A store owner signed up with the stand-in backend opens "Manage Employees" from the seller home
 * (the SellerProfile under "DATA"), adds an employee through the form and finds them in the list.
 */
@RunWith(RobolectricTestRunner::class)
class ManageEmployeesScreenTest {

    @Before
    fun startBackend() {
        // Before any screen builds the app's network layer, which keeps the address it starts with.
        TestBackend.server()
        // A device always has one; the employee is registered with it.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().contentResolver, Settings.Secure.ANDROID_ID, "5e11e4a9c0ffee01")
    }

    /** Signs a store owner up as the seller sign-up does, and keeps the session as it does. */
    private fun signUpSeller(): SellerProfile {
        val app = RuntimeEnvironment.getApplication()
        val token = TestBackend.signUpSeller(app, "rosa_thrift")
        val prefs = ServiceHolder.getInstance(app).persistenceServices
        prefs.saveString("pref_key_authentication", token)
        prefs.saveString("pref_key_user_type", "seller")

        var profile: SellerProfile? = null
        SellerRepository.getInstance(app).getSellerProfile { response, _ -> profile = response?.sellerProfile }
        TestBackend.idleUntil { profile != null }
        return profile!!
    }

    @Test
    fun ownerAddsAnEmployeeAndSeesThemInTheList() {
        val profile = signUpSeller()
        val bundle = Bundle()
        bundle.putSerializable("DATA", profile)
        val intent = Intent(RuntimeEnvironment.getApplication(), ManageEmployeeActivity::class.java)
            .putExtra(GlobalConstants.ACTIVITY_BUNDLE_EXTRA, bundle)
        val activity = Robolectric.buildActivity(ManageEmployeeActivity::class.java, intent).setup().get()
        val list = activity.findViewById<RecyclerView>(R.id.rvEmployeeList)
        TestBackend.idleUntil { list.adapter != null }
        assertEquals("Manage Employees", activity.title.toString())
        assertEquals(0, list.adapter!!.itemCount)

        activity.findViewById<View>(R.id.fabAdd).performClick()
        TestBackend.idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is AddEmployeeFragment }
        activity.findViewById<EditText>(R.id.et_first_name_employee).setText("Ann")
        activity.findViewById<EditText>(R.id.et_last_name_employee).setText("Lee")
        activity.findViewById<EditText>(R.id.et_email_employee).setText("ann@example.com")
        activity.findViewById<EditText>(R.id.et_username_employee).setText("ann_lee")
        activity.findViewById<EditText>(R.id.et_password_employee).setText("password1")
        activity.findViewById<EditText>(R.id.et_confirm_password_employee).setText("password1")
        activity.findViewById<TextView>(R.id.btnAddEmployee).performClick()

        val form = activity.supportFragmentManager.findFragmentById(R.id.container) as AddEmployeeFragment
        TestBackend.idleUntil { form.childFragmentManager.fragments.any { it is SuccessAlertDialog } }
        val success = form.childFragmentManager.fragments.filterIsInstance<SuccessAlertDialog>().firstOrNull()
        assertNotNull("the employee was added", success)
        success!!.view!!.findViewById<TextView>(R.id.tvButton).performClick()

        // Back on the list, which reloads on resume.
        TestBackend.idleUntil {
            val rows = activity.findViewById<RecyclerView?>(R.id.rvEmployeeList)
            rows != null && rows.isShown && (rows.adapter?.itemCount ?: 0) == 1
        }
        val rows = activity.findViewById<RecyclerView>(R.id.rvEmployeeList)
        assertEquals(1, rows.adapter!!.itemCount)
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        rows.layout(0, 0, 1080, 1920)
        val row = rows.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Ann Lee", row.findViewById<TextView>(R.id.tvName).text.toString())
        assertEquals("ann@example.com", row.findViewById<TextView>(R.id.tvEmail).text.toString())
        // No photo: the initial stands in.
        assertEquals("A", row.findViewById<TextView>(R.id.tvCode).text.toString())
    }
}
