/*
 * Drives the app as a JUnit test under Robolectric. main runs the single test method run through
 * JUnitCore and exits with 0 or 1. run starts the StubServer through Host and launches the
 * launcher. It waits for an activity from the com.gartevan.oppolibrary package, then for
 * UnityPlayerActivity, and then reads console lines. Each line is split into words and handed to
 * command, which calls AdsManager or clicks on screen. After each command, settle steps the main
 * thread for about a second and a half, and report prints what is new since its last call.
 */
package com.gartevan.example;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.gartevan.game.UnityPlayerActivity;
import com.gartevan.game.helper.AdsManager;
import com.gartevan.sdk.common.AdConfig;
import com.gartevan.sdkproject.R;
import com.gartevan.oppolibrary.managers.LoadManager;
import com.gartevan.stubserver.StubServer;
import com.qihoo360.replugin.RePlugin;
import com.unity3d.player.UnityPlayer;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Request;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * The start: runs the app under Robolectric from its launcher against the stand-in server, follows
 * it to the game screen, then reads commands that stand for the game's calls and prints what
 * comes back. Commands: banner, unbanner, interstitial, close, video-load, video-play, click,
 * nofill, event T P A E, pay N, checkpay, exit, quit. A command with missing or non-number
 * arguments prints its form; once the game has finished, the start ends.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {
    /**
     * Number of server requests already printed; report prints only entries from this index on,
     * then moves it to the list's current size.
     */
    private static int requestsShown;
    /**
     * Same bookkeeping as requestsShown, for the messages UnityPlayer has collected for the game.
     */
    private static int messagesShown;

    /**
     * Runs only the run method through JUnitCore, so the Robolectric runner named on the class
     * builds the Android environment; each failure's trace is printed, and the exit code is 0 only
     * when the test passed.
     */
    public static void main(String[] args) {
        Result result = new JUnitCore().run(Request.method(Start.class, "run"));
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void run() throws Exception {
        // Started before launch, so the settings Host.startServer writes already point at the
        // server when the launcher runs.
        StubServer server = Host.startServer();
        System.out.println("stand-in server at " + server.url());
        Host.launch();
        System.out.println("launcher started");
        // waitFor returns false after thirty seconds instead of throwing, and the result is
        // ignored, so the flow goes on either way; report then shows what is actually on screen.
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                // top is checked for null first because the stack is empty once every activity has
                // finished.
                return Host.top() != null && Host.top().getClass().getName().startsWith("com.gartevan.oppolibrary");
            }
        });
        report();
        // Clicks a view whose text is exactly Close under the top activity, if there is one;
        // otherwise the flow just waits for the game screen.
        if (Host.click(Host.top().getWindow().getDecorView(), "Close")) {
            System.out.println("> splash ad closed");
        }
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return Host.top() instanceof UnityPlayerActivity;
            }
        });
        report();
        // Keeps the names from AdConfig.pluginPlatforms that RePlugin reports as installed, in the
        // configured order.
        List<String> plugins = new ArrayList<>();
        for (String name : AdConfig.pluginPlatforms) {
            if (RePlugin.isPluginInstalled(name)) {
                plugins.add(name);
            }
        }
        System.out.println("  plugins installed: " + plugins);

        // Commands are read until end of input, quit, or an empty activity stack.
        BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
        System.out.print("command> ");
        System.out.flush();
        for (String line; (line = in.readLine()) != null; ) {
            // Splits the trimmed line on runs of whitespace; an empty line gives the single word
            // "", which command reports as an unknown command.
            String[] w = line.trim().split("\\s+");
            if ("quit".equals(w[0])) {
                break;
            }
            try {
                // Only index and number errors are caught. pay gets its own usage, and every other
                // failing command gets the event form, since only pay and event read arguments.
                // For example, "event 1 2" fails on the fourth word and prints usage: event T P A
                // E.
                command(w);
            } catch (ArrayIndexOutOfBoundsException | NumberFormatException e) {
                // a missing or non-number argument: name the command's form and read on
                System.out.println("usage: " + ("pay".equals(w[0]) ? "pay N" : "event T P A E"));
            }
            // Runs after every command, unknown ones included, so callbacks the command set off
            // have time to arrive before report prints.
            settle();
            report();
            // top is null once step has removed every finished activity, for example after exit
            // finishes the game screen with nothing below it.
            if (Host.top() == null) {
                // the game has finished (exit): end as after quit
                break;
            }
            System.out.print("command> ");
            System.out.flush();
        }
        // Reached after quit, end of input or an empty stack.
        server.stop();
    }

    /**
     * Maps the first word to a single call; only event and pay read further words, and extra words
     * on other commands are ignored.
     */
    private static void command(String[] w) {
        switch (w[0]) {
            case "banner":
                AdsManager.PlayBannerAd();
                break;
            case "unbanner":
                AdsManager.RemoveBannerAd();
                break;
            case "interstitial":
                AdsManager.PlayInteractionAd();
                break;
            case "video-load":
                AdsManager.LoadVideoAd();
                break;
            case "video-play":
                AdsManager.PlayVideoAd();
                break;
            case "event":
                // Four integers parsed in order: a missing one throws
                // ArrayIndexOutOfBoundsException and a non-number throws NumberFormatException,
                // and run catches both.
                AdsManager.statisticsEvent(Integer.parseInt(w[1]), Integer.parseInt(w[2]), Integer.parseInt(w[3]), Integer.parseInt(w[4]));
                break;
            case "pay":
                // Float.parseFloat also accepts forms such as 1.5 or 1e2.
                AdsManager.Pay(Float.parseFloat(w[1]));
                break;
            case "checkpay":
                AdsManager.checkPay();
                break;
            case "exit":
                AdsManager.Exit();
                break;
            case "nofill":
                // the OPPO stand-in answers "no fill" until the next nofill, so the next network is tried
                LoadManager.noFill = !LoadManager.noFill;
                System.out.println("OPPO no fill: " + LoadManager.noFill);
                break;
            case "close":
                // Tries three ways in order and stops at the first that works, through the
                // short-circuit ||: a view showing Close, one showing 关闭, then the native
                // interstitial's close image. screen() is looked up again for each try.
                System.out.println(Host.click(screen(), "Close") || Host.click(screen(), "关闭") || clickCloseImage() ? "closed" : "nothing to close");
                break;
            case "click":
                // clickable returns the first shown view with a click listener, depth first, which
                // may be the root itself.
                View ad = screen() == null ? null : clickable(screen());
                System.out.println(ad != null && ad.performClick() ? "clicked" : "nothing to click");
                break;
            default:
                System.out.println("unknown command: " + w[0]);
        }
    }

    /** The root view that is in front: the latest dialog still showing, else the top activity's. */
    private static View screen() {
        // getLatestDialog gives only the most recently created dialog; if that one has been
        // dismissed, an older dialog still showing is not found and the activity's view is used
        // instead.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog != null && dialog.isShowing()) {
            return dialog.getWindow().getDecorView();
        }
        return Host.top() == null ? null : Host.top().getWindow().getDecorView();
    }

    /** The native interstitial dialog's close control is an image with no text. */
    private static boolean clickCloseImage() {
        // isShown needs the view and all its ancestors to be visible, so a hidden close image
        // counts as nothing to close.
        View close = screen() == null ? null : screen().findViewById(R.id.sdk_jhtc_native_iv_ad_probability_close);
        return close != null && close.isShown() && close.performClick();
    }

    /** The first view on screen that reacts to a tap (the ad, or its download button). */
    private static View clickable(View view) {
        // Children of a hidden group are still visited, but none of them passes isShown, because
        // isShown also checks ancestors.
        if (view.isShown() && view.hasOnClickListeners()) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = clickable(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** Lets the main thread and the network answer for a moment. */
    private static void settle() throws Exception {
        // The deadline is final so the anonymous Callable can read it. waitFor steps about every
        // 10 ms until the clock passes it, so a settle lasts about 1.5 s plus the time of the last
        // step.
        final long end = System.currentTimeMillis() + 1500;
        Host.waitFor(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return System.currentTimeMillis() > end;
            }
        });
    }

    /**
     * Prints only what appeared since the previous call: SDK log lines, server requests, game
     * messages, and intents for outside activities, which are removed from Host's list as they are
     * printed.
     */
    private static void report() {
        for (String log : Host.newLogs()) {
            System.out.println("  sdk: " + log);
        }
        List<StubServer.Request> requests = Host.server.requests();
        for (int i = requestsShown; i < requests.size(); i++) {
            System.out.println("  server received: " + requests.get(i));
        }
        requestsShown = requests.size();
        for (int i = messagesShown; i < UnityPlayer.messages.size(); i++) {
            System.out.println("  game received: " + UnityPlayer.messages.get(i));
        }
        messagesShown = UnityPlayer.messages.size();
        while (!Host.otherIntents.isEmpty()) {
            System.out.println("  system asked for: " + Host.otherIntents.remove(0));
        }
        Activity top = Host.top();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // screen() is only reached when top is not null; its root is the showing dialog if there
        // is one, else the top activity. Each shown, non-empty TextView text is listed in tree
        // order.
        System.out.println("  on screen: " + (top == null ? "nothing (the game has finished)" : top.getClass().getSimpleName()
                + (dialog != null && dialog.isShowing() ? " + " + dialog.getClass().getName() : "")
                + " " + texts(screen(), new ArrayList<String>())));
        if (top instanceof UnityPlayerActivity) {
            // the banner is added at the bottom of the game screen
            ViewGroup content = (ViewGroup) top.findViewById(android.R.id.content);
            List<String> bottom = new ArrayList<String>();
            // Only direct children of the content frame with FrameLayout gravity exactly
            // Gravity.BOTTOM are searched, matching how AdsHelper adds its banner; a gravity that
            // combines BOTTOM with other flags does not match.
            for (int i = 0; i < content.getChildCount(); i++) {
                ViewGroup.LayoutParams lp = content.getChildAt(i).getLayoutParams();
                if (lp instanceof FrameLayout.LayoutParams && ((FrameLayout.LayoutParams) lp).gravity == Gravity.BOTTOM) {
                    texts(content.getChildAt(i), bottom);
                }
            }
            System.out.println("  at the bottom: " + (bottom.isEmpty() ? "nothing" : bottom));
        }
    }

    /**
     * Depth first, a parent before its children. Appends to out and returns it, so a caller can
     * pass a fresh list and print the result directly.
     */
    private static List<String> texts(View view, List<String> out) {
        if (view instanceof TextView && view.isShown() && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), out);
            }
        }
        return out;
    }
}
