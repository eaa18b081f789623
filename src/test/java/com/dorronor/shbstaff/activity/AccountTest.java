/*
 * Drives the account screens against the test server: registering a rider through the province and
 * city pickers and an SMS code, resetting a forgotten password, loading the protocol page, and
 * drawing skill tags into reused row views. The registration and reset flows count as done only
 * when their screen finishes. Each is then proven by signing in through the server with the new
 * credentials. The SMS code is read back from the server only after the await that sees it
 * recorded, so typing it must come after that wait.
 */
package com.dorronor.shbstaff.activity;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.adapter.SkillItemAdapter;
import com.dorronor.shbstaff.model.Items;
import com.dorronor.shbstaff.model.Api;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends AppTestBase {
    /**
     * Replaces the whole text of the field; the screen must already be set up, or the lookup
     * answers null and the cast call throws.
     */
    private static void type(android.app.Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    @Test
    public void registerANewRiderWhoThenSignsIn() throws Exception {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        // Tapping the city field opens the province list; it can show only once the main looper
        // has run, so the test waits for it.
        register.findViewById(R.id.tv_chooseCity).performClick();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        // Kept so the next wait can tell the city list apart from this dialog.
        AlertDialog provinces = ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(provinces).clickOnItem(0);
        // Picking a province shows the city list as a new latest dialog; the identity check waits
        // for that second dialog instead of clicking the province list again.
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != provinces);
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        // Only a hyphen in the field is checked, so any chosen province and city pass.
        assertTrue(((TextView) register.findViewById(R.id.tv_chooseCity)).getText().toString().contains("-"));
        type(register, R.id.register_user_name, "赵六");
        type(register, R.id.register_user_phone, "13900000009");
        register.findViewById(R.id.verification).performClick();
        // The server keeps the last code it sent for each phone, so it stays null until the
        // request has reached it.
        await(() -> server.smsCode("13900000009") != null);
        type(register, R.id.login_user_code, server.smsCode("13900000009"));
        type(register, R.id.login_user_pwd, "abc123");
        type(register, R.id.login_user_again_pwd, "abc123");
        ((CheckBox) register.findViewById(R.id.checkBox)).setChecked(true);
        register.findViewById(R.id.register_btn).performClick();
        // Success shows only as the screen finishing; a refused registration leaves it open and
        // the wait fails after 30 s.
        await(register::isFinishing);
        // signIn asserts an error value of "0", so a login with the new number and password proves
        // the account was stored.
        signIn("13900000009", "abc123");
        // The newly registered rider's session comes back with from "paotui".
        assertEquals("paotui", Api.FROM);
    }

    @Test
    public void forgottenPasswordIsReset() throws Exception {
        UpdatePasswordActivity reset = launch(UpdatePasswordActivity.class, new Intent());
        type(reset, R.id.update_user_phone, "13800000002");
        reset.findViewById(R.id.verification).performClick();
        await(() -> server.smsCode("13800000002") != null);
        type(reset, R.id.update_user_code, server.smsCode("13800000002"));
        type(reset, R.id.update_user_pwd, "newpass1");
        type(reset, R.id.update_user_again_pwd, "newpass1");
        // Submitting is allowed only after the code and both matching passwords are typed in.
        reset.findViewById(R.id.update_btn).performClick();
        await(reset::isFinishing);
        // After a reset the screen hands over to the new login screen.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(reset).getNextStartedActivity().getComponent().getClassName());
        // Only the new password is tried; the login succeeding shows the server replaced the old
        // one.
        signIn("13800000002", "newpass1");
    }

    @Test
    public void protocolScreenLoadsTheServersPageAndGoesToLogin() {
        ProtocolActivity protocol = launch(ProtocolActivity.class, new Intent());
        // The web view must load the privacy protocol page from the address the test server gave,
        // so the page follows the host set by the test base.
        await(() -> (server.baseUrl() + "/files/privacy_protocol.html").equals(shadowOf(
                (android.webkit.WebView) protocol.findViewById(R.id.p_content)).getLastLoadedUrl()));
        protocol.findViewById(R.id.b_confirm).performClick();
        // Confirming the protocol leads to the new login screen.
        assertEquals(NewLoginActivity.class.getName(), shadowOf(protocol).getNextStartedActivity().getComponent().getClassName());
    }

    private static boolean highlighted(View tag) {
        // A tag counts as selected exactly when its close mark is visible.
        return tag.findViewById(R.id.skill_close).getVisibility() == View.VISIBLE;
    }

    @Test
    public void skillTagsShowTheirOwnSelectionWhateverRowTheyReuse() {
        RegisterActivity register = launch(RegisterActivity.class, new Intent());
        // Four tags whose ids come from the list size at each add, so they are "0" to "3", with
        // tags 0 and 2 selected.
        for (String selected : new String[]{"1", "0", "1", "0"}) {
            Items tag = new Items();
            tag.cate_id = String.valueOf(register.skillData.size());
            tag.title = "技能" + tag.cate_id;
            tag.is_selected = selected;
            register.skillData.add(tag);
        }
        SkillItemAdapter tags = register.skillAdapter;
        tags.setData(register.skillData);
        // One row view is made for position 0 and then passed back as convertView, as a ListView
        // recycles rows.
        View row = tags.getView(0, null, register.skillGv);
        // Tag 1 is unselected; drawn into the view that showed tag 0, it must not keep tag 0's
        // highlight.
        assertFalse(highlighted(tags.getView(1, row, register.skillGv)));
        // Clicking positions 1 and 3 selects both of these unselected tags.
        register.skillGv.performItemClick(null, 1, 1);
        register.skillGv.performItemClick(null, 3, 3);
        assertTrue(highlighted(tags.getView(1, row, register.skillGv)));
        // Drawing the same tag twice into the same view gives the same result, so drawing never
        // toggles the selection.
        assertTrue(highlighted(tags.getView(1, row, register.skillGv)));
        // Tag 2 kept the selection it started with.
        assertTrue(highlighted(tags.getView(2, null, register.skillGv)));
        // Tag 3, selected by the click, keeps its highlight in a view last used for tag 1.
        assertTrue(highlighted(tags.getView(3, tags.getView(1, null, register.skillGv), register.skillGv)));
    }
}
