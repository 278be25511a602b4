package com.garvolix.mrbeancartoonsvideos;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.garvolix.mrbeancartoonsvideos.activity.SplashScreenActivity;
import com.garvolix.mrbeancartoonsvideos.server.VideoServer;
import com.garvolix.mrbeancartoonsvideos.utils.AppConfig;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;

/**
 * Starts the server stand-in of stubs/server for one test, points AppConfig.baseUrl at it and
 * clears the credentials; stops it after the test.
 */
public class StubServerRule extends ExternalResource {

    private VideoServer server;

    @Override
    protected void before() throws Throwable {
        server = new VideoServer(AppConfig.secureAccessCode, new File("stubs/server/catalogue.json"));
        AppConfig.baseUrl = server.start();
        AppConfig.secretKey = "";
        AppConfig.androidRefId = "";
        AppConfig.token = "";
    }

    @Override
    protected void after() {
        server.stop();
    }

    /**
     * A base URL on this machine where nothing listens, so every request to it fails to connect.
     */
    public static String unreachableUrl() throws IOException {
        try (ServerSocket socket = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
            return "http://127.0.0.1:" + socket.getLocalPort() + "/";
        }
    }

    /**
     * Launches the splash screen as the launcher does and waits until the device is registered.
     */
    public SplashScreenActivity signIn() {
        SplashScreenActivity splash = Robolectric.setupActivity(SplashScreenActivity.class);
        waitFor(() -> !AppConfig.token.isEmpty());
        return splash;
    }

    /**
     * Runs the main looper, where Volley hands its answers, until the condition holds (10 s at most).
     */
    public static void waitFor(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /**
     * The titles of a video list's rows, each bound by the list's own adapter.
     */
    public static List<String> shownTitles(RecyclerView list) {
        return shownTexts(list, R.id.txt_video_title);
    }

    /**
     * The text of view textId in each row of a list, each row bound by the list's own adapter.
     */
    public static List<String> shownTexts(RecyclerView list, int textId) {
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            texts.add(((TextView) row(list, i).findViewById(textId)).getText().toString());
        }
        return texts;
    }

    /**
     * Row i of a list, bound by the list's own adapter.
     */
    @SuppressWarnings("unchecked")
    public static android.view.View row(RecyclerView list, int i) {
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(i));
        adapter.bindViewHolder(holder, i);
        return holder.itemView;
    }
}
