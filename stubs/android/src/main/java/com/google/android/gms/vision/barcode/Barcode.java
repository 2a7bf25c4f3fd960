// Stand-in for Mobile Vision's Barcode (com.google.android.gms:play-services-vision): the real
// library needs Google Play services and a camera, which are not available in a form that runs
// here. A run makes one and hands it to info.androidhive.barcode.BarcodeReader.scan(Barcode).
package com.google.android.gms.vision.barcode;

/** A decoded barcode. */
public class Barcode {

    /** The value as encoded in the barcode. */
    public String rawValue;
    /** The value in a form fit for display. */
    public String displayValue;

    public Barcode() {
    }

    /** Stand-in only: a barcode whose raw and display values are both this text. */
    public Barcode(String value) {
        this.rawValue = value;
        this.displayValue = value;
    }
}
