/*
 * Starts the shared StubApiServer, writes the "login" preferences the app reads, and offers
 * helpers to find a screen's list, read a row's text, and run the main looper until a condition
 * holds.
 */
package com.tornevo.core;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.tornevo.core.stub.StubApiServer;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * What the tests and the start share: a user logged in as the app's login screen leaves one, against the stub server.
 */
public final class TestApp {
    public static StubApiServer logIn(String userId) throws IOException {
        // start() returns the same server every time, so data from earlier tests is still there.
        StubApiServer server = StubApiServer.start();
        // commit writes synchronously, so the values are stored before any screen is built. The
        // token "token-<id>" is what ClientTest expects in Authorization.
        RuntimeEnvironment.getApplication().getSharedPreferences("login", Context.MODE_PRIVATE).edit()
                .putString("user_id", userId)
                .putString("token", "token-" + userId)
                .putString("app_category", "[1, 2]")
                .putString("email", "student@mail.example")
                .putString("number", "9000000000")
                .commit();
        return server;
    }

    public static RecyclerView list(View view) {
        return view.findViewById(R.id.list);
    }

    /** A row's text, its two lines joined. */
    public static String row(RecyclerView list, int position) {
        View row = list.getChildAt(position);
        TextView second = row.findViewById(android.R.id.text2);
        // A note row gives "Laws of Motion | Free"; a row without text2, such as a category, gives
        // text1 alone, for example "Mechanics".
        return ((TextView) row.findViewById(android.R.id.text1)).getText() + (second == null ? "" : " | " + second.getText());
    }

    /** Runs the main looper, the clock going on, until done holds. */
    public static void waitFor(BooleanSupplier done) {
        // A ten-second wall-clock limit. Each round moves the looper's clock on by 50 ms and
        // sleeps 10 ms of real time, so answers from the server's threads can arrive.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out");
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }
}
