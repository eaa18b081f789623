package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dorronor.shbstaff.AppTestBase;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Api;
import com.orhanobut.hawk.Hawk;

import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends AppTestBase {
    @Test
    public void passwordLoginOpensMainWithTheSession() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.cet_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.cet_passwd)).setText("123456");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        await(login::isFinishing);
        Intent next = shadowOf(login).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(Api.TOKEN.startsWith("1001-"));
        assertEquals(Api.TOKEN, Hawk.get("token"));
    }

    @Test
    public void wrongPasswordShowsTheServersMessageAndStays() {
        NewLoginActivity login = launch(NewLoginActivity.class, new Intent());
        ((EditText) login.findViewById(R.id.cet_phone)).setText("13800000001");
        ((EditText) login.findViewById(R.id.cet_passwd)).setText("000000");
        ((CheckBox) login.findViewById(R.id.checkBox)).setChecked(true);
        login.findViewById(R.id.btn_login).performClick();
        await(() -> shows(login.getWindow().getDecorView(), "手机号或密码错误"));
        assertNull(shadowOf(login).getNextStartedActivity());
        assertEquals("", Api.TOKEN);
    }
}
