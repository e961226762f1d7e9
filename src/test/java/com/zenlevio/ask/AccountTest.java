/*
 * Drives the account screens under Robolectric against the server that AppTestBase makes sure is
 * running, and checks each step through toasts, started intents and what the server returns. Most
 * tests first register a fresh account through HttpInterface, then act on screens built with
 * Robolectric.buildActivity and follow each started intent with next. Server replies arrive on the
 * main looper, so every check that depends on one goes through waitFor. Direct server calls go
 * through call, which hands back {code, message, result}.
 */
package com.zenlevio.ask;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.GridView;

import com.zenlevio.ask.database.DbHelper;
import com.zenlevio.ask.entity.UserBean;
import com.zenlevio.ask.net.HttpInterface;
import com.zenlevio.ask.ui.activity.MainActivity;
import com.zenlevio.ask.ui.activity.account.LoginActivity;
import com.zenlevio.ask.ui.activity.account.RegisterActivity;
import com.zenlevio.ask.ui.activity.me.EditActivity;
import com.zenlevio.ask.ui.activity.me.MeInfoActivity;
import com.zenlevio.ask.ui.activity.photoview.activity.GalleryActivity;
import com.zenlevio.ask.ui.fragment.main.AnswerFragment;
import com.zenlevio.ask.ui.fragment.main.ArticleFragment;
import com.zenlevio.ask.ui.fragment.main.MeFragment;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;

/** The start, login, register, profile, avatar and password. */
public class AccountTest extends AppTestBase {

    /**
     * The launcher intent must resolve to LoginActivity. After sign-in, the main screen opens on
     * the news tab, and each tab click must make its fragment visible. Showing a fragment takes a
     * looper pass, so the tabs are checked with waitFor rather than a plain assert.
     */
    @Test
    public void launcherShowsLoginAndSignedInUserReachesTheThreeTabs() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(LoginActivity.class.getName(), launch.getComponent().getClassName());

        MainActivity main = signIn("小明");
        assertEquals("新闻", text(main, R.id.tv_tab_article));
        assertTrue(main.getFragmentManager().findFragmentById(R.id.fl_main_content) instanceof ArticleFragment);
        click(main, R.id.tv_tab_answer);
        waitFor(() -> visible(main, AnswerFragment.class));
        click(main, R.id.tv_tab_me);
        waitFor(() -> visible(main, MeFragment.class));
        assertEquals("我是 小明", text(main, R.id.tv_myname));
    }

    /**
     * True only when a fragment of the given type is attached and visible; an attached but hidden
     * fragment of that type does not count.
     */
    private static boolean visible(MainActivity main, Class<?> type) {
        for (android.app.Fragment fragment : main.getFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.isVisible()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The empty-field checks are local: their toasts are read at once, with no wait. The account
     * is checked before the password. A wrong password goes to the server, whose message is
     * toasted, and the screen stays open.
     */
    @Test
    public void loginRefusesEmptyFieldsShowsServerMessageAndStoresUser() throws Exception {
        String account = register("小红", "13800000001");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.btn_login);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_account, account);
        click(login, R.id.btn_login);
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        type(login, R.id.edt_password, "wrong");
        click(login, R.id.btn_login);
        waitForToast("密码错误");
        assertFalse(login.isFinishing());

        // "pw" is the password that register always uses; success finishes the login screen and
        // opens MainActivity.
        type(login, R.id.edt_password, "pw");
        click(login, R.id.btn_login);
        waitFor(login::isFinishing);
        next(login, MainActivity.class);
        // The signed-in user is also stored in the local database. After the in-memory account is
        // cleared, getAccountInfo is expected to give back the same userid as the stored row.
        UserBean stored = DbHelper.getDB(login).findFirst(UserBean.class);
        assertEquals("小红", stored.getName());
        HttpInterface.getInstance().setAccountInfo(null);
        assertEquals(stored.getUserid(), HttpInterface.getInstance().getAccountInfo().getUserid());
    }

    /**
     * Sending a code needs a valid phone. The button then disables itself and shows a countdown,
     * and the code appears as a six-digit toast, which the test types back into the form.
     */
    @Test
    public void registerSendsCodeCountsDownAndOpensLoginFilledIn() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, R.id.tv_register);
        RegisterActivity register = next(login, RegisterActivity.class);
        type(register, R.id.edt_phone, "13912345678");
        click(register, R.id.btn_sendcode);
        waitFor(() -> text(register, R.id.btn_sendcode).endsWith("秒后再试"));
        assertFalse(register.findViewById(R.id.btn_sendcode).isEnabled());
        String code = ShadowToast.getTextOfLatestToast();
        assertTrue(code.matches("\\d{6}"));

        // nanoTime keeps the account name unique even on a server that stays up across test runs.
        String account = "r" + System.nanoTime();
        type(register, R.id.edt_account, account);
        type(register, R.id.edt_password, "secret");
        type(register, R.id.edt_name, "新用户");
        type(register, R.id.edt_input_code, code);
        click(register, R.id.btn_submit);
        // Success finishes the register screen and opens login with the new account and password
        // already filled in.
        waitFor(register::isFinishing);
        LoginActivity filled = next(register, LoginActivity.class);
        assertEquals(account, text(filled, R.id.edt_account));
        assertEquals("secret", text(filled, R.id.edt_password));
    }

    /**
     * Every refusal here is a local check, so each toast is read immediately after the click.
     */
    @Test
    public void registerRefusesBadPhoneMissingFieldsAndWrongCode() {
        RegisterActivity register = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        click(register, R.id.btn_sendcode);
        assertEquals("请输入手机号", ShadowToast.getTextOfLatestToast());
        // "1391234567" has only ten digits and "23912345678" starts with 2; both must be refused
        // as badly formed.
        for (String phone : new String[]{"1391234567", "23912345678"}) {
            type(register, R.id.edt_phone, phone);
            click(register, R.id.btn_sendcode);
            assertEquals("您输入的手机号码格式不正确", ShadowToast.getTextOfLatestToast());
        }
        // With all fields empty, the account is reported first. Once account, password, name and
        // phone are filled, the missing code is reported. A code that was never sent is then
        // refused as wrong.
        click(register, R.id.btn_submit);
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_account, "a");
        type(register, R.id.edt_password, "p");
        type(register, R.id.edt_name, "n");
        type(register, R.id.edt_phone, "13912345678");
        click(register, R.id.btn_submit);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        type(register, R.id.edt_input_code, "000000");
        click(register, R.id.btn_submit);
        assertEquals("您输入的验证码不正确", ShadowToast.getTextOfLatestToast());
        assertFalse(register.isFinishing());
    }

    /**
     * EditActivity returns the new nickname as a result. Robolectric does not deliver results
     * between the two built activities, so the test passes EditActivity's result intent to
     * MeInfoActivity itself with receiveResult. The new name must then appear both on screen and
     * on the server.
     */
    @Test
    public void profileEditsNicknameOnServerAndLogsOut() throws Exception {
        signIn("旧名");
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        assertEquals("旧名", text(info, R.id.tv_nickname));
        click(info, R.id.rl_nickname);
        Intent toEdit = shadowOf(info).getNextStartedActivity();
        EditActivity edit = Robolectric.buildActivity(EditActivity.class, toEdit).setup().get();
        assertEquals("修改昵称", text(edit, R.id.top_bar_title));
        assertEquals("旧名", text(edit, R.id.edt_content));
        type(edit, R.id.edt_content, "新名");
        // Saving finishes the editor straight away; the new name is seen only after MeInfoActivity
        // receives the result.
        click(edit, R.id.top_bar_right);
        assertTrue(edit.isFinishing());
        shadowOf(info).receiveResult(toEdit, Activity.RESULT_OK, shadowOf(edit).getResultIntent());
        waitFor(() -> "新名".equals(text(info, R.id.tv_nickname)));
        assertEquals("新名", userOnServer().getString("name"));

        // Logging out must open the login screen.
        click(info, R.id.rl_logout);
        next(info, LoginActivity.class);
    }

    /** The signed-in user as the server now holds it, read by logging in again. */
    private static JSONObject userOnServer() throws Exception {
        // The account name is read reflectively from the account object's "account" field. The
        // password "pw" only matches accounts made through register or signIn.
        String account = ReflectionHelpers.getField(HttpInterface.getInstance().getAccountInfo(), "account");
        // Index 2 of call's reply is the login result, parsed as the user's JSON.
        return new JSONObject((String) call(l -> HttpInterface.getInstance().login(account, "pw", l))[2]);
    }

    @Test
    public void avatarFromAlbumAndCameraIsUploadedAndShown() throws Exception {
        // The temp file holds seven fixed bytes. deviceImages makes it the only image in the media
        // store, so the gallery shows exactly one cell.
        File picture = File.createTempFile("album", ".jpg");
        byte[] bytes = {(byte) 0xFF, (byte) 0xD8, 1, 2, 3, 4, 5};
        Files.write(picture.toPath(), bytes);
        deviceImages(picture.getAbsolutePath());

        signIn("头像");
        MeInfoActivity info = Robolectric.buildActivity(MeInfoActivity.class).setup().get();
        click(info, R.id.rl_avatar);
        // Item 0 of the avatar dialog leads to the album and item 1 to the camera.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        Intent toGallery = shadowOf(info).getNextStartedActivity();
        GalleryActivity gallery = Robolectric.buildActivity(GalleryActivity.class, toGallery).setup().get();
        GridView grid = gallery.findViewById(R.id.gv_gallery);
        // Clicking cell 0 picks the single picture, and the top bar's right button returns the
        // choice.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        click(gallery, R.id.top_bar_right);
        shadowOf(info).receiveResult(toGallery, Activity.RESULT_OK, shadowOf(gallery).getResultIntent());
        waitFor(() -> ("file://" + picture.getAbsolutePath()).equals(HttpInterface.getInstance().getAccountInfo().getAvatar()));
        try (InputStream served = new URL(userOnServer().getString("avatar")).openStream()) {
            assertArrayEquals(bytes, served.readAllBytes());
        }

        // The camera choice is made with external storage mounted and CAMERA granted, and the test
        // expects an image-capture intent carrying an EXTRA_OUTPUT URI.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        click(info, R.id.rl_avatar);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        Intent camera = shadowOf(info).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // The test plays the camera: it writes the bytes to the output file and returns RESULT_OK
        // with no data intent. The avatar must then become that output URI.
        Files.write(new File(output.getPath()).toPath(), bytes);
        shadowOf(info).receiveResult(camera, Activity.RESULT_OK, null);
        waitFor(() -> output.toString().equals(HttpInterface.getInstance().getAccountInfo().getAvatar()));
    }

    /**
     * A wrong code must give a non-zero reply code. The right code changes the password, which is
     * proven by logging in with "new".
     */
    @Test
    public void updatePasswordChecksThePhoneCode() {
        String account = register("改密", "13700000002");
        Object[] sent = call(l -> HttpInterface.getInstance().getPhoneCode("13700000002", l));
        String code = (String) sent[2];
        // This value always differs from the sent code: "000000", unless the server sent exactly
        // that, in which case "111111".
        String wrong = code.equals("000000") ? "111111" : "000000";
        assertNotEquals(0, call(l -> HttpInterface.getInstance().updatePassword(account, "13700000002", wrong, "new", l))[0]);
        assertEquals(0, call(l -> HttpInterface.getInstance().updatePassword(account, "13700000002", code, "new", l))[0]);
        assertEquals(0, call(l -> HttpInterface.getInstance().login(account, "new", l))[0]);
    }
}
