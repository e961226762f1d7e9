package com.zenlevio.ask;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.os.Looper;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.zenlevio.ask.base.AppContext;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.net.HttpRequest;
import com.zenlevio.ask.net.OnAppRequestListener;
import com.zenlevio.ask.ui.activity.MainActivity;
import com.zenlevio.ask.ui.activity.account.LoginActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.IOException;
import java.net.Socket;
import java.util.function.BooleanSupplier;

/**
 * Shared steps of the tests: the stand-in server, a fresh app process for each test, waiting for
 * replies, signing in.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    @Before
    public void freshProcess() throws Exception {
        // Static fields outlive each test's application. Clearing the account, the cached HTTP
        // client and AppContext's lists makes each test start signed out with empty lists.
        ensureServer();
        HttpInterface.getInstance().setAccountInfo(null);
        HttpRequest.liteclient = null;
        AppContext.choiceQuestions.clear();
        AppContext.answerQuestions.clear();
        AppContext.checkList.clear();
    }

    /** AppContext sets Glide up once a process; the next test's process does it again. */
    @After
    public void endProcess() {
        ReflectionHelpers.callStaticMethod(Glide.class, "tearDown");
    }

    /** Starts stubs/server unless a server already answers on 127.0.0.1:8080. */
    static void ensureServer() throws Exception {
        // Any server already listening is reused, and accounts made on it persist; that is why
        // accounts get nanoTime names.
        if (answers()) {
            return;
        }
        // Runs stubs/server/Server.java as a single-file source program with the test JVM's own
        // java, writing its output to target/server.log. Both paths are relative to the working
        // directory.
        final Process server = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "stubs/server/Server.java")
                .redirectErrorStream(true).redirectOutput(new File("target/server.log")).start();
        // The shutdown hook kills the server when the test JVM exits.
        Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
        // Polling gives up after 60 s, or as soon as the server process has died.
        long end = System.currentTimeMillis() + 60_000;
        while (!answers()) {
            if (System.currentTimeMillis() > end || !server.isAlive()) {
                throw new IllegalStateException("stand-in server did not start, see target/server.log");
            }
            Thread.sleep(100);
        }
    }

    private static boolean answers() {
        // Only a TCP connect is tried, so any listener on port 8080 counts as the server.
        try (Socket ignored = new Socket("127.0.0.1", 8080)) {
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    /** Runs the main looper, where replies arrive, until the condition holds; fails after 15 s. */
    static void waitFor(BooleanSupplier condition) {
        // Each round first idles the main looper, so posted replies and UI updates run before the
        // condition is checked. The 20 ms real sleep lets background threads post more.
        long end = System.currentTimeMillis() + 15_000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                // The deadline is checked after the condition, so a condition that becomes true on
                // the last round still passes.
                throw new AssertionError("timed out waiting");
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    /** Waits for the listener's call and returns {code, message, result}. */
    static Object[] call(java.util.function.Consumer<OnAppRequestListener> request) {
        // The listener fills the array, and waitFor ends once the code is non-null. A request
        // whose listener never fires times out after 15 s.
        final Object[] reply = new Object[3];
        request.accept((code, message, result) -> {
            reply[0] = code;
            reply[1] = message;
            reply[2] = result;
        });
        waitFor(() -> reply[0] != null);
        return reply;
    }

    static void waitForToast(String text) {
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    static String text(Activity activity, int id) {
        // The id must name a TextView in the activity's current layout; otherwise this throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * setText runs the view's text watchers as typing would, without focus or key events.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    static void click(Activity activity, int id) {
        // The click listener runs synchronously, so local validation toasts are already shown when
        // this returns.
        activity.findViewById(id).performClick();
    }

    /** The activity the given one started, built and shown; fails when it started another. */
    static <T extends Activity> T next(Activity from, Class<T> expected) {
        // Each call consumes the oldest started intent not yet read. If nothing was started, the
        // intent is null and the next line throws.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built from the started intent itself, so it receives that intent's
        // extras.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** Registers a new account on the server and returns it. */
    static String register(String name, String phone) {
        // nanoTime keeps accounts unique on a long-lived server. The password is always "pw",
        // which signIn and userOnServer depend on.
        String account = "u" + System.nanoTime();
        Object[] reply = call(l -> HttpInterface.getInstance().registerAccount(account, "pw", phone, name, l));
        assertEquals(0, reply[0]);
        return account;
    }

    /** Signs a new account in on the login screen and returns the main screen it opens. */
    static MainActivity signIn(String name) {
        // Every signed-in user shares this phone number; only the account name is unique.
        String account = register(name, "13800000000");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.edt_account, account);
        type(login, R.id.edt_password, "pw");
        click(login, R.id.btn_login);
        // The login screen finishes once the server accepts; waiting for that avoids reading the
        // next intent too early.
        waitFor(login::isFinishing);
        return next(login, MainActivity.class);
    }

    /** Makes the device's media store hold one image, the file at path. */
    static void deviceImages(String path) {
        // Every query returns one row holding path in whatever single column was asked for. With
        // more than one column, addRow with one value would throw.
        ContentProvider media = new ContentProvider() {
            public Cursor query(Uri uri, String[] columns, String selection, String[] args, String order) {
                MatrixCursor images = new MatrixCursor(columns);
                images.addRow(new Object[]{path});
                return images;
            }

            // Any method name gets the same reply: the file argument as a file URI under
            // EXTRA_STREAM.
            public Bundle call(String method, String file, Bundle extras) { // a scan of a new file
                Bundle scanned = new Bundle();
                scanned.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(file)));
                return scanned;
            }

            public boolean onCreate() {
                return true;
            }

            public String getType(Uri uri) {
                return null;
            }

            public Uri insert(Uri uri, ContentValues values) {
                return null;
            }

            public int delete(Uri uri, String selection, String[] args) {
                return 0;
            }

            public int update(Uri uri, ContentValues values, String selection, String[] args) {
                return 0;
            }
        };
        // Registering under MediaStore.AUTHORITY routes this test's media content-resolver calls
        // to the provider above.
        ProviderInfo mediaInfo = new ProviderInfo();
        mediaInfo.authority = MediaStore.AUTHORITY;
        media.attachInfo(RuntimeEnvironment.getApplication(), mediaInfo);
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY, media);
    }
}
