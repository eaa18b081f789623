/*
 * Shows the signed-in staff member's profile (avatar, name, phone, sex, ID status, bank status and
 * group) and opens a separate screen for each editable part. initView inflates and binds the
 * layout and registers with EventBus. initData then starts the "staff/account/index" request and
 * fills the group line from the Hawk entry "user". Each successful index response replaces data,
 * writes it to Hawk and Global, and repaints the rows through initAccount. The profile is fetched
 * again when a child screen started with request code 1 returns RESULT_OK or a "user_changed"
 * event carries true. Sex is changed through a bottom popup and its own "staff/account/sex"
 * request.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.Data;
import com.dorronor.shbstaff.model.Global;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.SnackUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.GlideCircleTransform;
import com.orhanobut.hawk.Hawk;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class UserManagerActivity extends BaseActivity implements View.OnClickListener {

    @BindView(R.id.title_back)
    ImageView titleBack;
    @BindView(R.id.title_name)
    TextView titleName;
    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.user_name)
    TextView userName;
    @BindView(R.id.user_phone)
    TextView userPhone;
    @BindView(R.id.user_title_layout)
    RelativeLayout userTitleLayout;
    @BindView(R.id.sex)
    TextView sex;
    @BindView(R.id.set_sex)
    LinearLayout setSex;
    @BindView(R.id.identity_status)
    TextView identityStatus;
    @BindView(R.id.set_identity)
    LinearLayout setIdentity;
    @BindView(R.id.bank_status)
    TextView bankStatus;
    @BindView(R.id.set_bank)
    LinearLayout setBank;
    @BindView(R.id.update_pwd)
    LinearLayout updatePwd;
    @BindView(R.id.progress_wheel)
    LinearLayout progress;
    @BindView(R.id.tv_groupInfo)
    TextView tvGroupInfo;
    /**
     * Holds the latest server response. It stays null until the first "staff/account/index" call
     * succeeds, and until then the rows that read data.face, data.verify or data.mobile ignore taps.
     */
    Data data;
    /**
     * Read once from Hawk in initData; only group.group_name is used.
     */
    Data userData;

    /**
     * Needs the views bound by initView first. The request is asynchronous, so the Hawk read below
     * gets the value cached earlier, not this response; a "user" entry must already exist.
     */
    @Override
    public void initData() {
        super.initData();
        requestUserData();
        userData = Hawk.get("user");
        // An empty group_name shows the fallback string after the prefix.
        tvGroupInfo.setText(getString(R.string.所属配送站m) + (TextUtils.isEmpty(userData.group.group_name) ? getString(R.string.暂无所属配送站) : userData.group.group_name));
        titleName.setText(R.string.资料管理);
    }

    @Override
    public void initView() {
        setContentView(R.layout.activity_user_manager);
        ButterKnife.bind(this);
        // Paired with the unregister in onDestroy; without it the tagged subscriber would keep
        // receiving events for a destroyed activity.
        EventBus.getDefault().register(this);
    }

    /**
     * The tag must match the one used when posting; a false payload does nothing.
     */
    @Subscriber(tag = "user_changed")
    private void changed(boolean changed) {
        if (changed) {
            requestUserData();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @OnClick({R.id.title_back, R.id.user_title_layout, R.id.set_sex, R.id.set_identity, R.id.set_bank, R.id.update_pwd, R.id.update_intro})
    public void onClick(View view) {
        Intent intent = new Intent();
        // Every screen opened here uses request code 1, so onActivityResult reacts the same way
        // whichever one returns.
        switch (view.getId()) {
            //返回
            case R.id.title_back:
                finish();
                break;
            //修改基础资料
            case R.id.user_title_layout:
                if (data == null) break;
                intent.setClass(this, BaseDataActivity.class);
                intent.putExtra("face", data.face);
                intent.putExtra("name", data.name);
                intent.putExtra("mobile", data.mobile);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            //修改性别
            case R.id.set_sex:
                showChooseSex();
                break;
            //修改个人简介
            case R.id.update_intro:
                intent.setClass(this, UpdateIntroActivity.class);
                startActivityForResult(intent, 1);
                break;
            //变更证件信息
            case R.id.set_identity:
                if (data == null) break;
                intent.setClass(this, SetIdentityActivity.class);
                intent.putExtra("verify", data.verify);
                startActivityForResult(intent, 1);
                break;
            //绑定银行卡
            case R.id.set_bank:
                // Unlike the rows guarded by data == null, set_bank and update_intro open even
                // before the first profile response.
                intent.setClass(this, SetBankActivity.class);
                startActivityForResult(intent, 1);
                break;
            //修改密码
            case R.id.update_pwd:
                if (data == null) break;
                intent.setClass(this, UpdatePasswordActivity.class);
                intent.putExtra("phone", data.mobile);
                startActivityForResult(intent, 1);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result other than RESULT_OK, such as a cancelled screen, shows nothing and skips the
        // reload.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            SnackUtils.show(setSex, getString(R.string.修改成功), null);
            requestUserData();
        }
    }

    PopupWindow chooseSexPop;

    /**
     * Each tap inflates a new popup and overwrites chooseSexPop, so dismiss only acts on the
     * latest one. It fills the screen and is focusable, the fourth constructor argument.
     */
    private void showChooseSex() {
        final View popView = LayoutInflater.from(this).inflate(R.layout.user_manager_pop, null);
        chooseSexPop = new PopupWindow(popView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        chooseSexPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
        chooseSexPop.showAtLocation(popView, Gravity.BOTTOM, 0, 20);
        // A touch that no child consumes reaches the root and closes the popup; returning false
        // leaves the event unconsumed.
        popView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                dismiss();
                return false;
            }
        });
        TextView man = popView.findViewById(R.id.man);
        TextView woman = popView.findViewById(R.id.woman);
        man.setText(R.string.男);
        woman.setText(R.string.女);
        man.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 1 and 2 are the codes initAccount expects in data.sex, so both paths show the
                // same labels.
                requestUpdateSex(1);
                dismiss();
            }
        });
        woman.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                requestUpdateSex(2);
                dismiss();
            }
        });
    }

    /**
     * The check makes repeat calls do nothing, for example a click handler running after the popup
     * is already closed.
     */
    private void dismiss() {
        if (chooseSexPop != null && chooseSexPop.isShowing())
            chooseSexPop.dismiss();
    }

    /**
     * On success only the sex row text is changed; data and the Hawk copy keep the old sex until
     * the next index reload.
     */
    private void requestUpdateSex(final int selectsex) {
        JSONObject object = new JSONObject();
        try {
            object.put("sex", selectsex);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.requestData("staff/account/sex", object.toString()).enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    // A null body, which Retrofit returns for a non-2xx response, throws here and
                    // is handled by the catch below with a toast and a crash log.
                    if (response.body().error.equals("0")) {
                        if (selectsex == 1) {
                            sex.setText(R.string.男);
                        } else {
                            sex.setText(R.string.女);
                        }
                        SnackUtils.show(setSex, getString(R.string.修改成功), null);
                    } else {
                        SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }


            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
            }
        });
    }

    private void requestUserData() {
        HttpUtils.requestData("staff/account/index", "").enqueue(new Callback<StaffResponse>() {
            @Override
            public void onResponse(Call<StaffResponse> call, Response<StaffResponse> response) {
                try {
                    StaffResponse res = response.body();
                    if (res.error.equals("0")) {
                        // data is assigned before anything reads it, so Hawk, Global and
                        // initAccount below all see the new response.
                        data = res.data;
                        Hawk.put("user", data);
                        Global.intro = data.intro;
                        // The loading view is hidden only on success; after an error or a network
                        // failure it stays visible.
                        progress.setVisibility(View.GONE);
                        // For example "2" or "3" give the first status text, "1" the second and
                        // "0" the third; any other code leaves the previous text in place.
                        if (data.verify.verify.equals("3") || data.verify.verify.equals("2")) {
                            identityStatus.setText(R.string.未认证);
                        } else if (data.verify.verify.equals("1")) {
                            identityStatus.setText(R.string.已认证);
                        } else if (data.verify.verify.equals("0")) {
                            identityStatus.setText(R.string.待审核);
                        }
                        // The bank row depends only on whether account_name is empty, not on any
                        // other account field.
                        if (TextUtils.isEmpty(data.account_info.account_name)) {
                            bankStatus.setText(R.string.未认证);
                        } else {
                            bankStatus.setText(R.string.已认证);
                        }
                        // Runs last, after data is set, so its null check passes on this path.
                        initAccount();
                    } else {
                        SnackUtils.show(setSex, response.body().message, null);
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }


            @Override
            public void onFailure(Call<StaffResponse> call, Throwable t) {
                SnackUtils.show(setSex, getString(R.string.网络出了点小问题), null);
                Log.d("112233", t.toString());
            }
        });
    }


    private void initAccount() {
        if (data != null) {
            // A face of a single space is treated like null or "" and shows the bundled default
            // picture, rounded by Utils.toRoundBitmap.
            if (!TextUtils.isEmpty(data.face) && !TextUtils.equals(data.face, " ")) {
                Glide.with(this).load("" + data.face).transform(new GlideCircleTransform(this)).into(head);
            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(), R.mipmap.order_default_pic)));
            }
            userPhone.setText(data.mobile);
            userName.setText(data.name);
            Global.from = data.from;
            // Matches the codes requestUpdateSex sends. Any other value, such as "0", shows the
            // unset text, and a null sex throws into requestUserData's catch.
            if (data.sex.equals("1")) {
                sex.setText(R.string.男);
            } else if (data.sex.equals("2")) {
                sex.setText(R.string.女);
            } else {
                sex.setText(R.string.未设置);
            }
        }
    }


}
