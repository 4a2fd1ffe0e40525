package com.quanodex.convert;

import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;

import java.io.FileOutputStream;
import java.time.Duration;

import cn.pedant.SweetAlert.SweetAlertDialog;

/**
 * Starts the app as its users do (launcher intent on MainActivity) under Robolectric, with the
 * stand-in server, and plays the host's part: it runs the services the app starts, delivers a
 * search typed in the search field (-Dquery) or shared text (-Dshare), taps row buttons (-Dtaps,
 * e.g. "audio 0, video 1, stop-audio 0, open-audio 0, play 0, link 0, scroll, feedback, search guitar"), sets the
 * device's build fingerprint (-Dfingerprint), prints what the screen shows and saves it to
 * target/screen.png.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp extends AppTest {

    @Test
    public void start() throws Exception {
        mediaHost();
        // The device: an emulator build ("generic/...") runs the app in restricted mode.
        if (System.getProperty("fingerprint") != null)
            ShadowBuild.setFingerprint(System.getProperty("fingerprint"));
        launch();
        host("start");
        String query = System.getProperty("query", "");
        if (!query.isEmpty()) {
            search(query);
            host("search: " + query);
        }
        String share = System.getProperty("share", "");
        if (!share.isEmpty()) {
            controller.newIntent(new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, share));
            host("shared: " + share);
        }
        for (String tap : System.getProperty("taps", "").split(",")) {
            String[] words = tap.trim().split(" ");
            if (words[0].isEmpty())
                continue;
            if (words[0].equals("scroll"))
                list().scrollToPosition(list().getAdapter().getItemCount() - 1);
            else if (words[0].equals("feedback"))
                shadowOf(controller.get()).clickMenuItem(R.id.feedback);
            else if (words[0].equals("search"))
                search(tap.trim().substring("search ".length()));
            else
                list().findViewHolderForAdapterPosition(Integer.parseInt(words[1])).itemView.findViewById(button(words[0])).performClick();
            host("tap: " + tap.trim());
        }
        screenshot();
    }

    private static int button(String name) {
        switch (name) {
            case "audio": return R.id.qjayXDGIvP;
            case "stop-audio": return R.id.RHvKWnxKQW;
            case "open-audio": return R.id.pdeUpSooGW;
            case "video": return R.id.yCphTWPhgI;
            case "stop-video": return R.id.RzMLbzoCYQ;
            case "open-video": return R.id.jZNIQuKvYf;
            case "play": return R.id.vlEYqtPdMN;
            case "link": return R.id.zPenilmDry;
            default: throw new IllegalArgumentException("no button " + name);
        }
    }

    /** Runs the app for a while as the host does, then prints what the screen shows. */
    private void host(String step) throws Exception {
        long end = System.currentTimeMillis() + 3000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runStartedServices();
            Intent activity;
            while ((activity = shadowOf(app).getNextStartedActivity()) != null)
                startActivity(activity);
            Thread.sleep(20);
        }
        System.out.println("== after " + step + ": " + list().getAdapter().getItemCount() + " rows");
        RecyclerView list = list();
        for (int i = 0; i < list.getChildCount(); i++) {
            StringBuilder row = new StringBuilder("  #" + list.getChildAdapterPosition(list.getChildAt(i)));
            describe(list.getChildAt(i), row);
            System.out.println(row);
        }
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog instanceof SweetAlertDialog && dialog.isShowing())
            System.out.println("  dialog: " + ((SweetAlertDialog) dialog).getTitleText() + " / " + ((SweetAlertDialog) dialog).getContentText());
        else if (dialog != null && dialog.isShowing())
            System.out.println("  dialog:" + describe(dialog.getWindow().getDecorView(), new StringBuilder()));
    }

    private static StringBuilder describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE)
            return out;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0)
            out.append(" | ").append(((TextView) view).getText());
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                describe(((ViewGroup) view).getChildAt(i), out);
        return out;
    }

    private void startActivity(Intent intent) {
        System.out.println("  activity: " + intent.toUri(0));
        if (intent.getComponent() != null && intent.getComponent().getClassName().equals(ErrorDialogActivity.class.getName()))
            Robolectric.buildActivity(ErrorDialogActivity.class, intent).setup();
    }

    private void screenshot() throws Exception {
        View decor = controller.get().getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.WHITE);
        decor.draw(canvas);
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            View window = dialog.getWindow().getDecorView();
            canvas.translate((decor.getWidth() - window.getWidth()) / 2f, (decor.getHeight() - window.getHeight()) / 2f);
            window.draw(canvas);
        }
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: target/screen.png");
    }
}
