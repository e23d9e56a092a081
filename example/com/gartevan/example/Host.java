package com.gartevan.example;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.VideoView;

import com.gartevan.game.helper.SplashActivity;
import com.gartevan.sdk.mobad.MobAdManager;
import com.gartevan.sdk.reward.ApiRewardVideoAd;
import com.gartevan.statictisc.JhtcStatistics;
import com.gartevan.stubserver.StubServer;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowVideoView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.Callable;

import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part, inside Robolectric: the stand-in server, the settings that point the app at it,
 * and a small activity stack that starts each activity the app asks for, pauses the one below it
 * and takes finished ones away.
 */
public class Host {
    /**
     * Set by startServer(); Start.report() reads its requests, so startServer() must run before
     * the first report.
     */
    public static StubServer server;
    /** Started intents that name no activity of the app (system screens such as the installer). */
    public static final List<Intent> otherIntents = new ArrayList<>();
    /**
     * The head is the top: push and peek work at the front, so the launcher sits at the tail.
     */
    private static final LinkedList<ActivityController<? extends Activity>> stack = new LinkedList<>();
    /**
     * How many "JhtcSdk" log items newLogs() has already returned. It is an index into ShadowLog's
     * list for that tag.
     */
    private static int logsShown;
    /**
     * VideoViews already played through. The shadow stays in START after completion, so without
     * this set every step would complete the same video again. Weak keys let views of destroyed
     * activities drop out.
     */
    private static final Set<View> played = Collections.newSetFromMap(new WeakHashMap<View, Boolean>());

    /** Starts the stand-in server and points the app's settings at it. */
    public static StubServer startServer() throws Exception {
        // The server runs and the settings point at it before launch(), so the app's first
        // requests reach it.
        server = StubServer.start();
        MobAdManager.getInstance().setDebugHost(server.url());
        JhtcStatistics.serverUrl = server.url();
        ApiRewardVideoAd.adUrl = server.adUrl();
        return server;
    }

    /** Grants the launcher's permissions and starts the launcher activity on an empty stack. */
    public static SplashActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        // Storage and permissions are set before setup(), so they already hold while the
        // launcher's onCreate runs.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(app).grantPermissions(android.Manifest.permission.READ_PHONE_STATE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Cleared after the launcher is built; controllers from an earlier launch are dropped
        // without being paused or destroyed.
        stack.clear();
        stack.push(splash);
        return splash.get();
    }

    public static Activity top() {
        // null once every activity has finished and been swept; Start treats that as the game
        // having ended.
        return stack.isEmpty() ? null : stack.peek().get();
    }

    /** Runs what is due on the main thread, starts what was asked for and takes finished activities away. */
    @SuppressWarnings("unchecked")
    public static void step() {
        // Idle first, so startActivity calls posted to the main thread reach the started-activity
        // queue before it is drained.
        shadowOf(Looper.getMainLooper()).idle();
        Intent next;
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Class<? extends Activity> cls = null;
            try {
                if (next.getComponent() != null) {
                    // An implicit intent has no component, and a class missing from the classpath
                    // throws. Both cases go to otherIntents instead of the stack.
                    cls = (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
                }
            } catch (ClassNotFoundException e) {
                cls = null;
            }
            if (cls == null) {
                otherIntents.add(next);
                continue;
            }
            // A top that is already finishing is not paused here; the sweep below pauses it as it
            // is taken away.
            if (!stack.isEmpty() && !stack.peek().get().isFinishing()) {
                stack.peek().pause();
            }
            stack.push(Robolectric.buildActivity(cls, next).setup());
            // Idle after each start, so activities that the new one starts at once join this same
            // drain loop.
            shadowOf(Looper.getMainLooper()).idle();
        }
        boolean topGone = false;
        // The whole stack is swept, not just the top. Any finishing controller is unlinked first
        // and then taken through pause, stop and destroy.
        for (Iterator<ActivityController<? extends Activity>> it = stack.iterator(); it.hasNext(); ) {
            ActivityController<? extends Activity> c = it.next();
            if (c.get().isFinishing()) {
                // peek() is read again on each turn, so after the head is removed the next
                // finishing entry also counts as the top.
                topGone |= c == stack.peek();
                it.remove();
                c.pause().stop().destroy();
            }
        }
        // The new head was paused when the activity above it started, so it is resumed only when
        // that cover went away.
        if (topGone && !stack.isEmpty()) {
            stack.peek().resume();
        }
        if (!stack.isEmpty()) {
            // Only the top activity's window is searched, so a video inside a dialog is not
            // played.
            playVideos(stack.peek().get().getWindow().getDecorView());
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The media engine's part: a video that the app started plays through at once. */
    private static void playVideos(View view) {
        if (view instanceof VideoView) {
            ShadowVideoView video = shadowOf((VideoView) view);
            // add() is false for a view already played, so each VideoView is prepared and
            // completed once.
            if (video.getCurrentVideoState() == ShadowVideoView.START && played.add(view)) {
                video.getOnPreparedListener().onPrepared(null);
                video.getOnCompletionListener().onCompletion(null);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                playVideos(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    /** Steps until the condition holds, for at most thirty seconds. */
    public static boolean waitFor(Callable<Boolean> condition) throws Exception {
        // A wall-clock deadline of 30000 ms. On timeout this returns false and does not throw.
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            step();
            if (condition.call()) {
                return true;
            }
            // The short sleep lets background threads, such as server replies, progress between
            // steps.
            Thread.sleep(10);
        }
        return false;
    }

    /** Clicks the first view under root that shows this text. */
    public static boolean click(View root, String text) {
        View view = find(root, text);
        return view != null && view.performClick();
    }

    public static View find(View root, String text) {
        // contentEquals takes any CharSequence, so styled text matches too. The match is on the
        // whole text, case-sensitive, with the first hit found depth-first.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = find(((ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The SDK's log lines since the last call. */
    public static List<String> newLogs() {
        List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("JhtcSdk");
        List<String> lines = new ArrayList<>();
        // Items before logsShown were returned by an earlier call.
        for (int i = logsShown; i < items.size(); i++) {
            lines.add(items.get(i).msg);
        }
        logsShown = items.size();
        return lines;
    }
}
