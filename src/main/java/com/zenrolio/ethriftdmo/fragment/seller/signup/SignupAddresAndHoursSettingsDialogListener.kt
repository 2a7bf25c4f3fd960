/*
 * Handles a dialog button click by cancelling the dialog, whichever button was pressed.
 */
package com.zenrolio.ethriftdmo.fragment.seller.signup

import android.content.DialogInterface

class SignupAddresAndHoursSettingsDialogListener : DialogInterface.OnClickListener {
    override fun onClick(dialog: DialogInterface?, which: Int) {
        dialog!!.cancel()
    }
}
