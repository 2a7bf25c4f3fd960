// Stand-in for the androidhive barcode-reader library (info.androidhive:barcode-reader): the real
// fragment needs a camera and Google Play services' Mobile Vision, which are not available in a
// form that runs here. Its view is an empty FrameLayout. As in the real library, the listener is
// the hosting activity when it implements BarcodeReaderListener (taken at attach time); a run
// hands it a barcode with scan(Barcode), as a camera scan would.
// info.androidhive.barcode.R is not part of this stand-in: the build generates it.
package info.androidhive.barcode;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.vision.barcode.Barcode;

import java.util.List;

public class BarcodeReader extends Fragment {

    /** What the reader reports. */
    public interface BarcodeReaderListener {
        void onScanned(Barcode barcode);

        void onScannedMultiple(List<Barcode> barcodes);

        void onBitmapScanned(SparseArray<Barcode> sparseArray);

        void onScanError(String errorMessage);

        void onCameraPermissionDenied();
    }

    private BarcodeReaderListener listener;
    private boolean paused;

    public BarcodeReader() {
    }

    // onAttach(Activity) rather than onAttach(Context): every support-v4 Fragment has it, and
    // support 28 still calls it when the host is an activity.
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (activity instanceof BarcodeReaderListener) {
            listener = (BarcodeReaderListener) activity;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        listener = null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return new FrameLayout(inflater.getContext());
    }

    public void setListener(BarcodeReaderListener listener) {
        this.listener = listener;
    }

    /** Stops reporting scans. */
    public void pauseScanning() {
        paused = true;
    }

    /** The beep of a successful scan. No sound is played by this stand-in. */
    public void playBeep() {
    }

    /**
     * Stand-in only: delivers a barcode as a camera scan would, calling the listener's onScanned.
     *
     * @return false (and nothing is called) when scanning is paused or there is no listener
     */
    public boolean scan(Barcode barcode) {
        if (paused || listener == null) {
            return false;
        }
        listener.onScanned(barcode);
        return true;
    }
}
