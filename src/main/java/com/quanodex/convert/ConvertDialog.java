package com.quanodex.convert;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;

import cn.pedant.SweetAlert.SweetAlertDialog;

import java.util.HashMap;
import java.util.Map;

/**
 * Dialog that posts the entered text, the chosen option and an extra note to the server, then
 * shows the outcome.
 */
public class ConvertDialog extends DialogFragment {

    private SweetAlertDialog pDialog;
    /**
     * Static and reset to the current activity on each onCreateView. The submit task and its
     * result dialogs use it after this fragment may be gone.
     */
    private static Context appContext;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        appContext = getActivity();
        View view = inflater.inflate(R.layout.foazkkgvkq, container, false);
        TextView title = view.findViewById(R.id.RQDmXsYsWz);
        title.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.FtDcgWylsO)));
        TextView androidVer = view.findViewById(R.id.BzEGHXsYYM);
        androidVer.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.kFTXysjkhx)));
        TextView appNm = view.findViewById(R.id.FPzicZCuMv);
        appNm.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.ZQGWmhGaNW)));
        RadioButton radio1 = view.findViewById(R.id.nWiemqmMes);
        radio1.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.DqJruLIiaF)));
        final RadioButton radio2 = view.findViewById(R.id.habwhuQdAy);
        radio2.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.mJoAIKuKpP)));
        Button skip = view.findViewById(R.id.HSMySqpmrS);
        skip.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.tlBBqmRawG)));
        Button submit = view.findViewById(R.id.hXAcAYbYxP);
        submit.setText(AesHexDecryptor.getInstance().decrypt(getString(R.string.LNchcHLuFs)));
        final EditText extra = view.findViewById(R.id.gCRFcJJrQL);
        extra.setHint(AesHexDecryptor.getInstance().decrypt(getString(R.string.rsxfoNiwNL)));
        extra.requestFocus();
        final EditText txt = view.findViewById(R.id.jvCkKrctvH);
        txt.setHint(AesHexDecryptor.getInstance().decrypt(getString(R.string.eEyrQCWqIm)));
        // Window features must be requested before the dialog's content is set, which a
        // DialogFragment does after onCreateView returns.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(
                new ColorDrawable(Color.TRANSPARENT));
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Text of two characters or fewer is rejected with a toast and not sent.
                if(txt.getText().toString().length() <= 2) {
                    Toast.makeText(appContext, AesHexDecryptor.getInstance().decrypt(getString(R.string.SEGjSXzirY)), Toast.LENGTH_SHORT).show();
                } else {
                    // The parameter order (option, text, extra) must match submitFeedback.
                    // Option "2" means radio2 was checked, otherwise "1".
                    new ConvertSubmitTask().execute(radio2.isChecked() ? "2" : "1",txt.getText().toString(),extra.getText().toString());
                }
            }
        });
        return view;
    }
    private class ConvertSubmitTask extends AsyncTask<String, Void, String> {
        @Override
        protected String doInBackground(String... params) {
            return submitFeedback(params);
        }

        @Override
        protected void onPostExecute(String result) {
            showResult(result);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pDialog = new SweetAlertDialog(appContext, SweetAlertDialog.PROGRESS_TYPE);
            pDialog.setTitleText(AppConstants.SENDING_TITLE);
            // Not cancelable, so the progress dialog stays up until showResult replaces it.
            pDialog.setCancelable(false);
            pDialog.show();
        }

        protected String submitFeedback(String... params) {
            String type = params[0];
            String text = params[1];
            String extra = params[2];
            Map<String, String> postParams = new HashMap<String, String>();
            postParams.put(AppConstants.PARAM_TYPE, type);
            postParams.put(AppConstants.PARAM_TEXT, text);
            postParams.put(AppConstants.PARAM_LANGUAGE, DeviceInfo.getInstance(appContext).language);
            postParams.put(AppConstants.PARAM_EXTRA, extra);
            postParams.put(AppConstants.PARAM_PACKAGE, appContext.getPackageName());
            // Sent as the fixed string "28".
            postParams.put(AppConstants.PARAM_VERSION, String.valueOf(28));
            return HttpUtils.postForm(AppConstants.SERVER_URL + AppConstants.SUBMIT_PATH, postParams);
        }

        protected void showResult(String result) {
            super.onPostExecute(result);
            if (result != null && result.equals(AppConstants.RESPONSE_OK)) {
                pDialog.dismissWithAnimation();
                pDialog = new SweetAlertDialog(appContext, SweetAlertDialog.SUCCESS_TYPE);
                pDialog.setTitleText(AppConstants.SUCCESS_TITLE);
                pDialog.setContentText(AppConstants.SUCCESS_MESSAGE);
                pDialog.show();
            }  else {
                pDialog.dismissWithAnimation();
                pDialog = new SweetAlertDialog(appContext, SweetAlertDialog.ERROR_TYPE);
                pDialog.setTitleText(AppConstants.ERROR_TITLE);
                // On a network failure result is null, so the message ends in "null".
                pDialog.setContentText(AppConstants.ERROR_MESSAGE_PREFIX + result);
                pDialog.show();
            }
            // Closes this fragment. The result dialog was built on the activity context, so it
            // stays on screen.
            dismiss();
        }
    }
}
