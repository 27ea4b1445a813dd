// Stands in for journeyapps BarcodeView; i() starts decoding the preview frames.
package com.journeyapps.barcodescanner;

import android.content.Context;

import camera.ScannerCallback;

public class BarcodeView extends ScannerCallback {
    public boolean decoding;

    public BarcodeView(Context context) {
        super(context);
    }

    public void i() {
        decoding = true;
    }
}
