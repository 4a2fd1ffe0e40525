package com.quanodex.convert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.widget.EditText;
import android.widget.RadioButton;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import cn.pedant.SweetAlert.SweetAlertDialog;

public class FeedbackTest extends AppTest {

    private Dialog openForm() throws Exception {
        MainActivity activity = launch();
        shadowOf(activity).clickMenuItem(R.id.feedback);
        waitUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("ConvertDialog") != null);
        return ((ConvertDialog) activity.getSupportFragmentManager().findFragmentByTag("ConvertDialog")).getDialog();
    }

    private static void send(Dialog form, String text) {
        ((EditText) form.findViewById(R.id.jvCkKrctvH)).setText(text);
        form.findViewById(R.id.hXAcAYbYxP).performClick();
    }

    private String resultTitle() throws Exception {
        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof SweetAlertDialog
                && !AppConstants.SENDING_TITLE.equals(((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText()));
        return ((SweetAlertDialog) ShadowDialog.getLatestDialog()).getTitleText();
    }

    @Test
    public void theFormIsPostedWithItsSixFieldsOnlyWhenTheTextIsLongerThanTwo() throws Exception {
        Dialog form = openForm();
        assertEquals("FtDcgWylsO", ((android.widget.TextView) form.findViewById(R.id.RQDmXsYsWz)).getText().toString());
        send(form, "ab");
        assertEquals("SEGjSXzirY", ShadowToast.getTextOfLatestToast());

        ((RadioButton) form.findViewById(R.id.habwhuQdAy)).setChecked(true);
        ((EditText) form.findViewById(R.id.gCRFcJJrQL)).setText("a note");
        send(form, "abc");
        assertEquals(AppConstants.SUCCESS_TITLE, resultTitle());
        assertEquals(1, server.submissions.size());
        Map<String, String> posted = server.submissions.get(0);
        assertEquals("2", posted.get("type"));
        assertEquals("abc", posted.get("text"));
        assertEquals("a note", posted.get("extra"));
        assertEquals("en", posted.get("language"));
        assertEquals("com.quanodex.convert", posted.get("package"));
        assertEquals("28", posted.get("version"));
    }

    @Test
    public void anUnreachableServerShowsTheErrorDialog() throws Exception {
        Dialog form = openForm();
        server.stop();
        send(form, "a longer text");
        assertEquals(AppConstants.ERROR_TITLE, resultTitle());
        assertTrue(server.submissions.isEmpty());
    }
}
