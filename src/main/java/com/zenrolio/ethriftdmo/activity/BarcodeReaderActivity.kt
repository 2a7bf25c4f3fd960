/*
 * Hosts a barcode-scanning fragment and hands the first scanned code back to the caller. When a
 * code is read, it beeps, pauses scanning, and puts the code's display value into the result
 * intent under "result" with RESULT_OK. Then it closes. A denied camera permission only shows a
 * toast, and scan errors, multiple results and bitmap results are ignored.
 */
package com.zenrolio.ethriftdmo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.util.SparseArray
import android.widget.Toast
import com.zenrolio.ethriftdmo.R
import com.google.android.gms.vision.barcode.Barcode
import info.androidhive.barcode.BarcodeReader

class BarcodeReaderActivity : AppCompatActivity(), BarcodeReader.BarcodeReaderListener {
    private var barcodeReader: BarcodeReader? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_barcode_reader)

        // The fragment is taken from the layout and cast to a nullable type, so a missing fragment
        // gives null and the later ?. calls on it are simply skipped.
        barcodeReader = supportFragmentManager.findFragmentById(R.id.barcode_fragment) as BarcodeReader?
    }

    override fun onScanned(barcode: Barcode) {
        val message = barcode.displayValue
        val returnIntent = Intent()
        // play beep sound
        barcodeReader?.playBeep()
        barcodeReader?.pauseScanning()
        returnIntent.putExtra("result", message)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    override fun onScanError(s: String) {

    }

    override fun onCameraPermissionDenied() {
        Toast.makeText(applicationContext, "Camera permission denied!", Toast.LENGTH_LONG).show()
    }

    override fun onScannedMultiple(list: List<Barcode>) {

    }

    override fun onBitmapScanned(sparseArray: SparseArray<Barcode>) {

    }

}
