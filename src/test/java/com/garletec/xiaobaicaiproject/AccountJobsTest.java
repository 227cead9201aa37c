/*
 * Robolectric tests that drive the account screens through AppDriver against a ShopServer started
 * by AppDriver.startServer before each test. Each test taps views by id name, types into fields,
 * and then checks the last toast, the top activity, the texts shown, and whether the register_key
 * preferences keep a password. The tests cover log-in validation and network failure, registration
 * with the code countdown, forgotten password, password and phone change, profile edits with
 * log-out, and the avatar from camera or gallery.
 */
package com.garletec.xiaobaicaiproject;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.garletec.xiaobaicaiproject.service.CodeTimerService;
import server.ShopServer;

import java.net.URI;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs: log in, register, forgotten password, password, phone, profile. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AccountJobsTest {

    /**
     * JUnit creates a new instance for each test method, so every test gets its own driver.
     */
    private final AppDriver app = new AppDriver();

    @Before
    public void server() throws Exception {
        AppDriver.startServer();
    }

    private static boolean shows(String text) {
        return AppDriver.texts().contains(text);
    }

    /**
     * Reads the current text of a TextView found by id name; the tests also use it for the code
     * button, whose text is the countdown.
     */
    private static String text(Activity a, String id) {
        return ((TextView) a.findViewById(AppDriver.id(id))).getText().toString();
    }

    private void myTab() {
        app.home();
        app.tap("main_my");
        app.waitFor(1000);
    }

    /** Whether the signed-in user's preferences hold a password. */
    private static boolean keepsPassword() {
        // Mode 0 is Context.MODE_PRIVATE. Only the presence of the register_pwd key is checked,
        // not its value.
        return AppDriver.app().getSharedPreferences("register_key", 0).contains("register_pwd");
    }

    /**
     * Opens LoginActivity directly rather than through the My tab, so it can be used from any
     * screen.
     */
    private void logIn(String phone, String pwd) {
        app.open(new Intent(AppDriver.app(), LoginActivity.class));
        app.text("login_phoneinput", phone);
        app.text("login_passwordinput", pwd);
        app.tap("login");
    }

    /**
     * Checks the validation order on log-in. An empty phone is refused first, then a bad format
     * (12800000001 is refused, 13800000001 passes), then an empty password. A wrong password then
     * keeps LoginActivity on top.
     */
    @Test
    public void logInRefusesBadInputAndWrongPasswordThenShowsTheUser() throws Exception {
        myTab();
        app.tap("my_login");
        app.tap("login");
        assertEquals("手机号不能为空", AppDriver.toast());
        app.text("login_phoneinput", "12800000001");
        app.tap("login");
        assertEquals("手机号格式不正确", AppDriver.toast());
        app.text("login_phoneinput", "13800000001");
        app.tap("login");
        assertEquals("密码不能为空", AppDriver.toast());
        app.text("login_passwordinput", "654321");
        app.tap("login");
        assertEquals("登录失败，请检查手机号和密码", AppDriver.toast());
        assertEquals(LoginActivity.class, app.top().getClass());
        // Stops the server so the next log-in fails on the network. The test expects the network
        // toast and a progress dialog that is no longer showing.
        String server = ShopServer.base();
        ShopServer.stop();
        app.tap("login");
        assertEquals("网络异常，请稍后重试", AppDriver.toast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
        // Restarts at the port taken from the saved base URI. A correct password then lands on
        // MainActivity with the user's name shown and no log-in entry.
        ShopServer.start(URI.create(server).getPort());
        app.text("login_passwordinput", "123456");
        app.tap("login");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(shows("小白") && !shows("登录"));
        assertFalse(keepsPassword());
    }

    @Test
    public void registerWithCountdownAndServerCodeThenAgreement() {
        myTab();
        app.tap("my_register");
        app.text("register_phoneinput", "13900000009");
        app.tap("register_getcode");
        // Asking for a code starts CodeTimerService; app.services is keyed by service class.
        assertTrue(app.services.containsKey(CodeTimerService.class));
        String left = text(app.top(), "register_getcode");
        // Either 60s or 59s is accepted, since a tick may pass before the text is read.
        assertTrue(left, left.matches("(60|59)s"));
        assertFalse(app.find("register_getcode").isEnabled());
        app.waitFor(2000);
        // After 2000 ms the countdown has dropped by exactly 2, so "59s" becomes "57s".
        assertEquals(Integer.parseInt(left.replace("s", "")) - 2 + "s", text(app.top(), "register_getcode"));
        // The code field must hold six digits without the test typing any.
        assertTrue(text(app.top(), "register_codeinput").matches("\\d{6}"));
        app.text("register_passwordinput", "abc123");
        app.text("register_passwordinput_argin", "abc123");
        app.tap("register_submit");
        assertEquals("注册成功", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());
        // After registering, the My tab shows the phone with its middle four digits masked, and
        // the new password works for log-in.
        assertTrue(shows("139****0009"));
        assertFalse(keepsPassword());
        logIn("13900000009", "abc123");
        assertEquals(MainActivity.class, app.top().getClass());

        app.open(new Intent(AppDriver.app(), RegisterActivity.class));
        // Taps the text 服务协议 inside register_tips, which must open AppServiceActivity.
        app.tap("register_tips", "服务协议");
        assertEquals(AppServiceActivity.class, app.top().getClass());
    }

    @Test
    public void registerRefusals() {
        app.open(new Intent(AppDriver.app(), RegisterActivity.class));
        app.tap("register_getcode");
        assertEquals("手机号不能为空", AppDriver.toast());
        app.text("register_phoneinput", "1380000000");
        app.tap("register_getcode");
        assertEquals("手机号格式不正确", AppDriver.toast());
        // A malformed phone must not start any service.
        assertTrue(app.services.isEmpty());
        app.text("register_phoneinput", "13800000002");
        app.tap("register_getcode");
        // An already registered number gets a refusal and no code in the field.
        assertEquals("该手机号已被注册", AppDriver.toast());
        assertEquals("", text(app.top(), "register_codeinput"));
        // After 60 s the code button is back to its idle label and enabled.
        app.waitFor(60000);
        assertEquals("获取验证码", text(app.top(), "register_getcode"));
        assertTrue(app.find("register_getcode").isEnabled());
        app.text("register_phoneinput", "13900000007");
        app.text("register_codeinput", "123456");
        app.text("register_passwordinput", "abc123");
        app.text("register_passwordinput_argin", "abc124");
        app.tap("register_submit");
        // Mismatched passwords are refused before anything else. With matching passwords, a code
        // never requested for this number yields 注册失败 and the screen stays.
        assertEquals("两次输入的密码不一致", AppDriver.toast());
        app.text("register_passwordinput_argin", "abc123");
        app.tap("register_submit");
        assertEquals("注册失败", AppDriver.toast());
        assertEquals(RegisterActivity.class, app.top().getClass());
    }

    @Test
    public void forgottenPasswordSetsANewOne() {
        myTab();
        app.tap("my_login");
        app.tap("login_forget_pwd");
        app.text("getpwd_phoneinput", "13800000001");
        app.text("getpwd_passwordinput", "000000");
        // Submitting before any code was requested is refused; on this screen the code goes into
        // getpwd_passwordinput.
        app.tap("getpwd_submit");
        assertEquals("手机号或验证码错误", AppDriver.toast());
        app.tap("getpwd_getcode");
        assertTrue(text(app.top(), "getpwd_passwordinput").matches("\\d{6}"));
        app.tap("getpwd_submit");
        assertEquals(ChangePwdActivity.class, app.top().getClass());
        app.text("change_pwdinput", "newpw1");
        app.text("change_pwdinput_agin", "newpw1");
        app.tap("change_pwd_submit");
        assertEquals("密码修改成功", AppDriver.toast());
        assertEquals(MainActivity.class, app.top().getClass());
        // After the reset, the old password 123456 is refused and the new one logs in.
        logIn("13800000001", "123456");
        assertEquals("登录失败，请检查手机号和密码", AppDriver.toast());
        app.text("login_passwordinput", "newpw1");
        app.tap("login");
        assertEquals(MainActivity.class, app.top().getClass());
    }

    private void profile(String phone) {
        myTab();
        // Signs in through app.signIn, then opens the profile from the my_face view.
        app.signIn(phone);
        app.tap("my_face");
        assertEquals(ChangePersonInfoActivity.class, app.top().getClass());
    }

    @Test
    public void changePasswordFieldsMustMatch() {
        profile("13800000001");
        // Row re4 opens the password change. On success, the flow returns to the profile, and
        // log-in with the new password returns there too.
        app.tap("re4");
        app.text("change_pwdinput", "aaa111");
        app.text("change_pwdinput_agin", "aaa112");
        app.tap("change_pwd_submit");
        assertEquals("两次输入的密码不一致", AppDriver.toast());
        app.text("change_pwdinput_agin", "aaa111");
        app.tap("change_pwd_submit");
        assertEquals("密码修改成功", AppDriver.toast());
        assertFalse(keepsPassword());
        assertEquals(ChangePersonInfoActivity.class, app.top().getClass());
        logIn("13800000001", "aaa111");
        assertEquals(ChangePersonInfoActivity.class, app.top().getClass());
    }

    @Test
    public void changePhoneInTwoSteps() {
        profile("13800000001");
        app.tap("re3");
        app.text("getpwd_phoneinput", "13800000002");
        app.text("getpwd_passwordinput", "123456");
        app.tap("getpwd_submit");
        // In step one, a phone other than the signed-in one is refused.
        assertEquals("手机号或验证码错误", AppDriver.toast());
        app.text("getpwd_phoneinput", "13800000001");
        app.tap("getpwd_getcode");
        app.tap("getpwd_submit");
        // After the current phone is verified, the submit button reads 确认更换 and the code button is
        // reset for the new number.
        assertEquals("确认更换", text(app.top(), "getpwd_submit"));
        assertEquals("获取验证码", text(app.top(), "getpwd_getcode"));
        app.text("getpwd_phoneinput", "13911112222");
        app.tap("getpwd_getcode");
        app.tap("getpwd_submit");
        // Step two takes the new number with its own code, and the profile then shows that number,
        // which also works for log-in.
        assertEquals("修改成功", AppDriver.toast());
        assertEquals(ChangePersonInfoActivity.class, app.top().getClass());
        assertTrue(shows("13911112222"));
        logIn("13911112222", "123456");
        assertEquals(ChangePersonInfoActivity.class, app.top().getClass());
    }

    @Test
    public void profileShowsEditsSexAndLogsOut() {
        profile("13800000001");
        assertTrue(shows("小白") && shows("白小菜") && shows("男") && shows("13800000001") && shows("xiaobai@example.com"));
        String[] rows = {"re2", "rel_username", "rel_email"};
        // The values include a space and a plus sign, characters that a form body has to encode,
        // for the nickname, name and email rows.
        String[] values = {"Tom Li", "王+小二", "new@mail.cn"};
        for (int i = 0; i < 3; i++) {
            app.tap(rows[i]);
            // Only the email row (i == 2) first tries an address with no dot in the domain.
            if (i == 2) {
                app.text("content_input", "new@mail");
                app.tap("content_submit");
                assertEquals("邮箱格式不正确", AppDriver.toast());
            }
            app.text("content_input", values[i]);
            app.tap("content_submit");
            assertEquals("修改成功", AppDriver.toast());
            assertEquals(ChangePersonInfoActivity.class, app.top().getClass());
        }
        app.tap("re8");
        app.tap("dialog_woman");
        app.waitFor(1000);
        // Leaving and reopening the profile checks that all four edits show after the screen loads
        // again.
        app.back();
        app.tap("my_face");
        for (String v : new String[] {"Tom Li", "王+小二", "new@mail.cn", "女"}) {
            assertTrue(v, shows(v));
        }
        // Log-out asks for confirmation, then returns to MainActivity showing the log-in and
        // register entries.
        app.tap("changeinfo_exit");
        assertTrue(shows("确定要退出登录吗？"));
        app.tap("dialog_confirm");
        assertEquals(MainActivity.class, app.top().getClass());
        assertTrue(shows("登录") && shows("注册") && !shows("Tom Li"));
    }

    /** Whether the avatar shows the colour (waits for the picture to come). */
    private boolean avatarIs(Activity a, int color) {
        ImageView face = (ImageView) a.findViewById(R.id.iv_face);
        // Polls up to 300 times with 100 ms waits, reading the centre pixel each time. Green is
        // ignored, and the summed red and blue distance must be under 60: for RED, a pixel with
        // red 230 and blue 20 gives 25 + 20 = 45 and matches.
        for (int i = 0; i < 300; i++) {
            Drawable d = face.getDrawable();
            if (d instanceof BitmapDrawable) {
                Bitmap b = ((BitmapDrawable) d).getBitmap();
                int p = b.getPixel(b.getWidth() / 2, b.getHeight() / 2);
                if (Math.abs(Color.red(p) - Color.red(color)) + Math.abs(Color.blue(p) - Color.blue(color)) < 60) {
                    return true;
                }
            }
            app.waitFor(100);
        }
        return false;
    }

    @Test
    public void avatarFromCameraOrGalleryIsCroppedUploadedAndShown() {
        profile("13800000001");
        app.tap("re1");
        app.tap("pop_carmar");
        // The camera path must send an image-capture intent and then a crop intent for a file
        // matching DCIM/Camera/IMG_<14 digits>.jpg, with app.answer(1) replying to each.
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, app.lastOutside().getAction());
        app.answer(1);
        Intent crop = app.lastOutside();
        assertEquals("com.android.camera.action.CROP", crop.getAction());
        assertTrue(crop.getData().getPath().matches(".*/DCIM/Camera/IMG_\\d{14}\\.jpg"));
        app.answer(1);
        assertEquals("上传成功", AppDriver.toast());
        // the screen's own refresh on coming back races the upload, so the avatar is checked anew
        app.waitFor(1000);
        app.back();
        app.tap("my_face");
        assertTrue(avatarIs(app.top(), Color.RED));

        app.tap("re1");
        app.tap("pop_gallery");
        // The gallery path must send ACTION_PICK, and after app.answer(3) the crop intent's data
        // must be media item 3; the avatar then shows blue.
        assertEquals(Intent.ACTION_PICK, app.lastOutside().getAction());
        app.answer(3);
        assertEquals(Uri.parse("content://media/external/images/media/3"), app.lastOutside().getData());
        app.answer(3);
        app.waitFor(1000);
        app.back();
        app.tap("my_face");
        assertTrue(avatarIs(app.top(), Color.BLUE));
    }
}
