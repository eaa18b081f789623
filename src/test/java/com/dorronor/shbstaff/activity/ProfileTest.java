/*
 * Tests the rider's profile and its edit screens against the test server. A test signs in, opens
 * the profile, and follows a row to the screen it starts, launched with the intent the row built.
 * It fills in fields and submits, then checks both the staff record on the server and what the
 * profile shows after the edit screen's result is handed back. The helpers work in that order:
 * open clicks a row and launches what it started, pick answers an image-selector request with a
 * file from the cache directory, and back feeds a finished child's result to its parent. Other
 * tests check refusals: a blank name, a wrong SMS code, a verified rider's name row, and rows
 * tapped before the profile loaded.
 */
package com.dorronor.shbstaff.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Global;
import com.google.gson.JsonObject;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Base64;

import me.nereo.multi_image_selector.MultiImageSelectorActivity;
import okhttp3.OkHttpClient;
import okhttp3.Request;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends AppTestBase {
    /**
     * These bytes are written as the picked image and later compared byte for byte with what the
     * server serves from the uploaded URL.
     */
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private UserManagerActivity profile(String mobile, String passwd) throws Exception {
        signIn(mobile, passwd);
        UserManagerActivity p = launch(UserManagerActivity.class, new Intent());
        // A non-null data means the profile reply has arrived; the assertions that follow read the
        // views it fills.
        await(() -> p.data != null);
        return p;
    }

    /** Clicks the row and launches the screen it started, with the intent it built. */
    private <T extends Activity> T open(Activity from, int row, Class<T> type) {
        // Running the main looper first lets the click debouncer's posted reset happen, since open
        // is called in quick succession from profile to base to edit screen.
        shadowOf(Looper.getMainLooper()).idle();
        // checkedPerformClick throws if the view cannot take a click, which the verified-rider
        // test relies on.
        shadowOf((android.view.View) from.findViewById(row)).checkedPerformClick();
        Intent next = shadowOf(from).getNextStartedActivity();
        // The row must have started exactly the expected screen before that screen is launched
        // with the row's own extras.
        assertEquals(type.getName(), next.getComponent().getClassName());
        return launch(type, next);
    }

    /** Waits for the child to finish and hands its result to the parent. */
    private static void back(Activity parent, Activity child) {
        // Results are not delivered by themselves here, so after the child finishes its result
        // code and data are passed to the parent, with the child's intent as the request.
        await(child::isFinishing);
        shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
    }

    /** Picks the image as the multi-image-selector stand-in answers the screen's request. */
    private void pick(Activity screen) throws Exception {
        // The screen's pending request must be for the multi-image selector; it is answered with
        // RESULT_OK and a select_result list holding one path.
        Intent request = shadowOf(screen).getNextStartedActivity();
        assertEquals(MultiImageSelectorActivity.class.getName(), request.getComponent().getClassName());
        // The file goes in the screen's cache directory so the screen can read it from the path it
        // is given.
        File png = new File(screen.getCacheDir(), "pick.png");
        Files.write(png.toPath(), PNG);
        ArrayList<String> paths = new ArrayList<>();
        paths.add(png.getPath());
        shadowOf(screen).receiveResult(request, Activity.RESULT_OK, new Intent().putStringArrayListExtra("select_result", paths));
    }

    private JsonObject staff(String id) {
        // Returns the server's record for the staff id; after account deletion it is null.
        return server.staff(id);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void profileShowsTheRiderAndChangesSex() throws Exception {
        UserManagerActivity p = profile("13800000001", "123456");
        for (String text : new String[]{"张三", "13800000001", "合肥配送一组", "男", "已认证"}) {
            // The text itself is the failure message, so a missing value is named in the report.
            assertTrue(text, shows(p.getWindow().getDecorView(), text));
        }
        assertEquals("已认证", ((TextView) p.findViewById(R.id.bank_status)).getText().toString());
        assertEquals("熟悉合肥蜀山区，准时送达", Global.intro);
        // Sign-in also stores the user under the "user" key in Hawk, with the signed-in mobile.
        assertEquals("13800000001", ((Data) Hawk.get("user")).mobile);

        p.findViewById(R.id.set_sex).performClick();
        Application app = RuntimeEnvironment.getApplication();
        // The sex choice is in a popup window, reached through the application's latest popup.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.woman).performClick();
        // The server stores the woman choice as "2"; the label is awaited separately because it
        // updates after the reply.
        await(() -> "2".equals(staff("1001").get("sex").getAsString()));
        await(() -> "女".equals(p.sex.getText().toString()));
    }

    @Test
    public void nameChangeShowsOnTheProfile() throws Exception {
        // Rider 1002 is unverified (its profile shows the unverified status), so the name row is
        // open to it, unlike rider 1001 below.
        UserManagerActivity p = profile("13800000002", "123456");
        BaseDataActivity base = open(p, R.id.user_title_layout, BaseDataActivity.class);
        UpdateNameActivity edit = open(base, R.id.set_name, UpdateNameActivity.class);
        type(edit, R.id.set_name_et, "李四新");
        edit.findViewById(R.id.title_right).performClick();
        // Only base receives the edit screen's result; the profile's own name is awaited because
        // it catches up on its own.
        back(base, edit);
        assertEquals("李四新", base.name.getText().toString());
        assertEquals("李四新", staff("1002").get("name").getAsString());
        await(() -> "李四新".equals(p.userName.getText().toString()));
    }

    @Test
    public void emptyNameSendsNothing() throws Exception {
        signIn("13800000002", "123456");
        UpdateNameActivity edit = launch(UpdateNameActivity.class, new Intent());
        type(edit, R.id.set_name_et, "   ");
        edit.findViewById(R.id.title_right).performClick();
        // Nothing observable should happen, so the test waits half a second of wall time for any
        // request to land before checking nothing changed.
        long end = System.currentTimeMillis() + 500;
        await(() -> System.currentTimeMillis() > end);
        assertFalse(edit.isFinishing());
        assertFalse(shows(edit.getWindow().getDecorView(), "请输入姓名"));
        // The server still holds the old name, so no update request went out.
        assertEquals("李四", staff("1002").get("name").getAsString());
    }

    @Test
    public void verifiedRiderCannotOpenTheNameChange() throws Exception {
        UserManagerActivity p = profile("13800000001", "123456");
        BaseDataActivity base = open(p, R.id.user_title_layout, BaseDataActivity.class);
        // The name row of a verified rider refuses the checked click, its arrow is hidden, and no
        // screen is started.
        assertThrows(RuntimeException.class, () -> shadowOf(base.setName).checkedPerformClick());
        assertEquals(android.view.View.GONE, base.ivNameArrow.getVisibility());
        assertNull(shadowOf(base).getNextStartedActivity());
    }

    /** Opens the mobile change from the profile and asks the server for a code to the new number. */
    private UpdateMobileActivity mobileChange(Activity base) {
        UpdateMobileActivity edit = open(base, R.id.set_phone, UpdateMobileActivity.class);
        // The mobile screen shows the rider's current number before a new one is typed.
        assertTrue(shows(edit.getWindow().getDecorView(), "13800000002"));
        type(edit, R.id.update_user_phone, "13900000009");
        edit.findViewById(R.id.verification).performClick();
        // smsCode returns the code the server issued to that number, so non-null means the code
        // request reached it.
        await(() -> server.smsCode("13900000009") != null);
        return edit;
    }

    @Test
    public void mobileChangeShowsOnTheProfile() throws Exception {
        UserManagerActivity p = profile("13800000002", "123456");
        BaseDataActivity base = open(p, R.id.user_title_layout, BaseDataActivity.class);
        UpdateMobileActivity edit = mobileChange(base);
        type(edit, R.id.update_user_code, server.smsCode("13900000009"));
        edit.findViewById(R.id.register_btn).performClick();
        back(base, edit);
        assertEquals("13900000009", base.phone.getText().toString());
        assertEquals("13900000009", staff("1002").get("mobile").getAsString());
        await(() -> "13900000009".equals(p.userPhone.getText().toString()));
    }

    @Test
    public void wrongSmsCodeShowsTheServersMessage() throws Exception {
        UserManagerActivity p = profile("13800000002", "123456");
        BaseDataActivity base = open(p, R.id.user_title_layout, BaseDataActivity.class);
        UpdateMobileActivity edit = mobileChange(base);
        // This picks a code that cannot match: if the issued code is 000000 it sends 111111,
        // otherwise 000000.
        type(edit, R.id.update_user_code, server.smsCode("13900000009").equals("000000") ? "111111" : "000000");
        edit.findViewById(R.id.register_btn).performClick();
        await(() -> shows(edit.getWindow().getDecorView(), "验证码不正确"));
        assertFalse(edit.isFinishing());
        // The server keeps the old mobile, and the screen stays open with the server's message.
        assertEquals("13800000002", staff("1002").get("mobile").getAsString());
    }

    @Test
    public void pickedAvatarIsUploadedAndShownOnTheProfile() throws Exception {
        UserManagerActivity p = profile("13800000002", "123456");
        BaseDataActivity base = open(p, R.id.user_title_layout, BaseDataActivity.class);
        Application app = RuntimeEnvironment.getApplication();
        // Storage permissions are granted up front so choosing a head picture can go straight to
        // the image selector.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        base.findViewById(R.id.set_head).performClick();
        // The head popup's item with this id is the one that starts the image selector, as pick
        // asserts.
        shadowOf(app).getLatestPopupWindow().getContentView().findViewById(R.id.woman).performClick();
        pick(base);
        // After the upload the server's face field holds a URL under /files/upload/.
        await(() -> staff("1002").get("face").getAsString().contains("/files/upload/"));
        String face = staff("1002").get("face").getAsString();
        // The profile's data picks up the same URL without being handed base's result.
        await(() -> face.equals(p.data.face));
        assertEquals(Activity.RESULT_OK, shadowOf(base).getResultCode());
        // A separate client fetches the stored URL to prove the server kept the exact picked
        // bytes.
        byte[] served = new OkHttpClient().newCall(new Request.Builder().url(face).build()).execute().body().bytes();
        assertArrayEquals(PNG, served);
    }

    @Test
    public void introChangeShowsOnTheProfile() throws Exception {
        UserManagerActivity p = profile("13800000001", "123456");
        UpdateIntroActivity edit = open(p, R.id.update_intro, UpdateIntroActivity.class);
        // The intro screen opens filled with the current intro that Global.intro holds.
        assertEquals("熟悉合肥蜀山区，准时送达", ((EditText) edit.findViewById(R.id.intro)).getText().toString());
        type(edit, R.id.intro, "夜间也可配送");
        edit.findViewById(R.id.confirm_update).performClick();
        back(p, edit);
        await(() -> "夜间也可配送".equals(Global.intro));
        assertEquals("夜间也可配送", staff("1001").get("intro").getAsString());
    }

    @Test
    public void passwordChangeOpensForTheRidersOwnNumber() throws Exception {
        UserManagerActivity p = profile("13800000001", "123456");
        UpdatePasswordActivity pwd = open(p, R.id.update_pwd, UpdatePasswordActivity.class);
        EditText phone = pwd.findViewById(R.id.update_user_phone);
        // The password screen is filled with the rider's own number, and the field is disabled so
        // it cannot be changed.
        assertEquals("13800000001", phone.getText().toString());
        assertFalse(phone.isEnabled());
    }

    @Test
    public void identityIsSubmittedForReview() throws Exception {
        UserManagerActivity p = profile("13800000002", "123456");
        assertEquals("未认证", p.identityStatus.getText().toString());
        SetIdentityActivity id = open(p, R.id.set_identity, SetIdentityActivity.class);
        type(id, R.id.id_name, "李四");
        type(id, R.id.id_number, "340104199303033456");
        id.findViewById(R.id.id_photo).performClick();
        pick(id);
        id.findViewById(R.id.identity_submit).performClick();
        back(p, id);
        JsonObject verify = staff("1002").getAsJsonObject("verify");
        // The submission is stored under verify with status "0", and its photo URL is named after
        // the staff id.
        assertEquals("0", verify.get("verify").getAsString());
        assertEquals("340104199303033456", verify.get("id_number").getAsString());
        assertTrue(verify.get("id_photo").getAsString().contains("/files/upload/photo1002"));
        await(() -> "待审核".equals(p.identityStatus.getText().toString()));
    }

    @Test
    public void bankCardIsSaved() throws Exception {
        UserManagerActivity p = profile("13800000002", "123456");
        assertEquals("未认证", p.bankStatus.getText().toString());
        SetBankActivity bank = open(p, R.id.set_bank, SetBankActivity.class);
        type(bank, R.id.bank_title, "中国建设银行");
        type(bank, R.id.bank_account_name, "李四");
        type(bank, R.id.bank_account_number, "6217000000000002");
        bank.findViewById(R.id.bank_submit).performClick();
        back(p, bank);
        // The card details are stored in the nested account_info object of the staff record.
        assertEquals("6217000000000002", staff("1002").getAsJsonObject("account_info").get("account_number").getAsString());
        await(() -> "已认证".equals(p.bankStatus.getText().toString()));
    }

    @Test
    public void rowsThatNeedTheProfileWaitForIt() throws Exception {
        signIn("13800000002", "123456");
        // The network is lost before launch, so the profile load fails and data stays null.
        loseTheNetwork();
        UserManagerActivity p = launch(UserManagerActivity.class, new Intent());
        await(() -> shows(p.getWindow().getDecorView(), "网络出了点小问题"));
        for (int row : new int[]{R.id.user_title_layout, R.id.set_identity, R.id.update_pwd}) {
            p.findViewById(row).performClick();
            // The looper runs after each click so the debouncer resets and any started screen
            // would be recorded.
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNull(shadowOf(p).getNextStartedActivity());
    }
}
