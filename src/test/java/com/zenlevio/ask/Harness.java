package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.HttpRequest;
import com.zenlevio.ask.ui.activity.account.LoginActivity;
import com.zenlevio.ask.ui.activity.MainActivity;

import org.robolectric.Robolectric;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/** Shared steps of the tests: the stand-in server, waiting for replies, signing in. */
final class Harness {
    private Harness() {
    }

    /** Starts stubs/server unless a server already answers on 127.0.0.1:8080. */
    static void ensureServer() throws Exception {
        if (answers()) {
            return;
        }
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        long end = System.currentTimeMillis() + 60_000;
        while (!answers()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("stand-in server did not start, see target/server.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        try (Socket ignored = new Socket("127.0.0.1", 8080)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, where replies arrive, until the condition holds; fails after 15 s. */
    static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Clears what the app keeps for the life of its process, as a new process would. */
    static void reset() throws Exception {
        ensureServer();
        HttpInterface.getInstance().setAccountInfo(null);
        HttpRequest.liteclient = null;
        AppContext.choiceQuestions.clear();
        AppContext.answerQuestions.clear();
        AppContext.checkList.clear();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        View view = activity.findViewById(id);
        view.performClick();
    }

    /** The activity the given one started, built and shown; fails when it started another. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Registers a new account on the server, signs in on the login screen and returns the main screen. */
    static MainActivity signIn(String name) {
        final String account = "u" + System.nanoTime();
        final boolean[] done = {false};
        HttpInterface.getInstance().registerAccount(account, "pw", "13800000000", name, (code, message, result) -> done[0] = code == 0);
        waitFor(() -> done[0]);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_account, account);
        type(login, R.id.edt_password, "pw");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }
}
