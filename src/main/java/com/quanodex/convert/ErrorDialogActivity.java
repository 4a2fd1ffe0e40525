/*
 * Shows a single error-style SweetAlertDialog as soon as the activity is created, filling it from
 * the starting intent, and finishes the activity when the dialog is dismissed.
 */
package com.quanodex.convert;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class ErrorDialogActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        SweetAlertDialog d = new SweetAlertDialog(ErrorDialogActivity.this);
        d.changeAlertType(SweetAlertDialog.ERROR_TYPE);
        // The same decrypted text serves as the intent extra key and as the title. If the extra is
        // missing, the content text is null.
        d.setContentText(getIntent().getStringExtra(AesHexDecryptor.getInstance().decrypt(getString(R.string.bOwLrTrgXR))));
        d.setTitleText(AesHexDecryptor.getInstance().decrypt(getString(R.string.bOwLrTrgXR)));
        d.setConfirmText(AesHexDecryptor.getInstance().decrypt(getString(R.string.uwfXrNBQWr)));
        d.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                Log.e("mp3", "dismiss");
                // Finishing on dismiss ensures the activity does not stay on screen without its
                // dialog.
                finish();
            }
        });
        d.show();

    }


}
