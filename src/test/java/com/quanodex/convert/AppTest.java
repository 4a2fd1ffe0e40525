package com.quanodex.convert;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.SearchManager;
import android.app.Service;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import standin.StandInServer;

/**
 * What every test shares: the stand-in server on its port, a fresh process state, the app started
 * from its launcher intent, and the host's part (running started services, waiting for work).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    protected StandInServer server;
    protected Application app;
    protected ActivityController<MainActivity> controller;
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    private int startId;

    @Before
    public void startServer() throws Exception {
        // Static state lives as long as the process; each test is a new process.
        reset(ConvertListFragment.class, "resultAdapter", null);
        reset(ConvertListFragment.class, "mediaPlayer", null);
        reset(ConvertListFragment.class, "playingPosition", -1);
        reset(VideoDownloadService.class, "attempts", 0);
        // The crash reporter hands on to the default handler; without one it ends the JVM.
        if (Thread.getDefaultUncaughtExceptionHandler() == null)
            Thread.setDefaultUncaughtExceptionHandler((thread, e) -> e.printStackTrace());
        server = new StandInServer(8765).start();
        app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @After
    public void stopServer() {
        server.stop();
    }

    protected static void reset(Class<?> type, String name, Object value) throws Exception {
        Field field = type.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    protected MainActivity launch(Intent intent) throws Exception {
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        // Only now: DatabaseHelper takes its names from AppConstants when it is first touched.
        reset(DatabaseHelper.class, "instance", null);
        return controller.get();
    }

    protected MainActivity launch() throws Exception {
        return launch(new Intent(Intent.ACTION_MAIN));
    }

    /** The host's media framework: each stream plays for 30 s and reports itself fully buffered. */
    protected static void mediaHost() {
        ShadowMediaPlayer.setMediaInfoProvider((DataSource source) -> {
            ShadowMediaPlayer.MediaInfo info = new ShadowMediaPlayer.MediaInfo(30000, 100);
            info.scheduleEventAtOffset(10, (player, shadow) -> {
                try {
                    Field listener = MediaPlayer.class.getDeclaredField("mOnBufferingUpdateListener");
                    listener.setAccessible(true);
                    if (listener.get(player) != null)
                        ((MediaPlayer.OnBufferingUpdateListener) listener.get(player)).onBufferingUpdate(player, 100);
                } catch (ReflectiveOperationException e) {
                    throw new AssertionError(e);
                }
            });
            return info;
        });
    }

    /** The search field's submit: a SEARCH intent to the running activity. */
    protected void search(String query) {
        controller.newIntent(new Intent(Intent.ACTION_SEARCH).putExtra(SearchManager.QUERY, query));
    }

    /** The host's part: each started service runs in one live instance until it stops itself. */
    protected void runStartedServices() throws Exception {
        Intent intent;
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            String name = intent.getComponent().getClassName();
            ServiceController<? extends Service> service = services.get(name);
            if (service == null || shadowOf(service.get()).isStoppedBySelf()) {
                if (service != null)
                    service.destroy();
                service = Robolectric.buildService(Class.forName(name).asSubclass(Service.class), intent).create();
                services.put(name, service);
            }
            service.get().onStartCommand(intent, 0, ++startId);
        }
    }

    /** Runs the main looper and started services, and waits, up to 20 s, until the condition holds. */
    protected void waitUntil(BooleanSupplier condition) throws Exception {
        long end = System.currentTimeMillis() + 20000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            runStartedServices();
            if (condition.getAsBoolean())
                return;
            if (System.currentTimeMillis() > end)
                throw new AssertionError("timed out");
            Thread.sleep(10);
        }
    }

    protected RecyclerView list() {
        return controller.get().findViewById(R.id.EuafAMhnzW);
    }

    protected int rows() {
        return list().getAdapter().getItemCount();
    }

    protected View view(int position, int id) {
        return list().findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    protected String text(int position, int id) {
        return ((TextView) view(position, id)).getText().toString();
    }

    /** Waits for a search's rows and the details of the last shown one (its duration is "0" until then). */
    protected void waitForRows(int count) throws Exception {
        waitUntil(() -> rows() == count && (count == 0 || list().findViewHolderForAdapterPosition(count - 1) == null
                || !text(count - 1, R.id.lNPURNmVqa).equals("0")));
    }
}
