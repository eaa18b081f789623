/*
 * Shows the rider's identity verification state and, when submission is allowed, uploads name, id
 * number and photo. initData reads the Verify extra: state "0" (pending) or "1" (verified) makes
 * the form read-only and hides submit, and anything else, null included, leaves it editable with
 * any earlier name and number. A tap on the photo opens a single-image picker; the chosen local
 * path is saved in photoPath and previewed. Submit checks name, number and photo in that order,
 * then sends the JSON and the file together, closing with RESULT_OK on error "0".
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.google.gson.JsonObject;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.model.Verify;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.Utils;

import java.io.File;
import java.util.ArrayList;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

/**
 * Identity verification: shows the state from the "verify" extra (Verify) and, for a rider who
 * is neither verified nor pending, takes name, id number and an id photo and uploads them to
 * staff/account/verify. Success returns RESULT_OK.
 */
public class SetIdentityActivity extends BaseActivity implements View.OnClickListener {
    /**
     * The request code that onActivityResult matches to the picker's answer.
     */
    static final int REQUEST_IMAGE = 273;
    TextView titleName;
    TextView identityStatus;
    EditText idName;
    EditText idNumber;
    ImageView idPhoto;
    Button submit;
    /**
     * Set only by a picker result, so a photo URL from Verify never counts; submit stays blocked
     * until the rider picks a file.
     */
    String photoPath;

    @Override
    public void initView() {
        setContentView(R.layout.activity_set_identity);
        findViewById(R.id.title_back).setOnClickListener(this);
        titleName = findViewById(R.id.title_name);
        identityStatus = findViewById(R.id.identity_status);
        idName = findViewById(R.id.id_name);
        idNumber = findViewById(R.id.id_number);
        idPhoto = findViewById(R.id.id_photo);
        submit = findViewById(R.id.identity_submit);
        idPhoto.setOnClickListener(this);
        submit.setOnClickListener(this);
    }

    @Override
    public void initData() {
        super.initData();
        titleName.setText("身份认证");
        Verify verify = (Verify) getIntent().getSerializableExtra("verify");
        String state = verify == null ? null : verify.verify;
        // Only the exact strings "0" and "1" lock the form; a null extra or any other value falls
        // to the editable branch.
        if ("0".equals(state) || "1".equals(state)) {
            // Pending or verified: the submitted data is shown read-only.
            identityStatus.setText("1".equals(state) ? R.string.已认证 : R.string.待审核);
            idName.setText(verify.id_name);
            idNumber.setText(verify.id_number);
            if (!TextUtils.isEmpty(verify.id_photo)) {
                Glide.with(this).load(verify.id_photo).into(idPhoto);
            }
            idName.setEnabled(false);
            idNumber.setEnabled(false);
            // initView has already attached the click listener, which makes the view clickable;
            // setting clickable to false after that is what turns the picker off.
            idPhoto.setClickable(false);
            submit.setVisibility(View.GONE);
        } else {
            identityStatus.setText(R.string.未认证);
            if (verify != null) {
                idName.setText(verify.id_name);
                idNumber.setText(verify.id_number);
            }
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.id_photo:
                // single() limits the picker to one image, which arrives with REQUEST_IMAGE.
                MultiImageSelector.create(this).single().start(this, REQUEST_IMAGE);
                break;
            case R.id.identity_submit:
                requestSubmit();
                break;
            default:
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK && data != null) {
            // The picker returns its paths under "select_result"; a cancelled pick or an empty
            // list keeps the previous photo.
            ArrayList<String> paths = data.getStringArrayListExtra("select_result");
            if (paths != null && !paths.isEmpty()) {
                photoPath = paths.get(0);
                // The preview is loaded from the local file, not a URL.
                Glide.with(this).load(new File(photoPath)).into(idPhoto);
            }
        }
    }

    private void requestSubmit() {
        String name = idName.getText().toString().trim();
        String number = idNumber.getText().toString().trim();
        // Only the first missing item is named in a toast; the later ones are not checked.
        if (TextUtils.isEmpty(name)) {
            ToastUtil.show(mContext, "请填写真实姓名");
            return;
        }
        if (TextUtils.isEmpty(number)) {
            ToastUtil.show(mContext, "请填写身份证号");
            return;
        }
        if (TextUtils.isEmpty(photoPath)) {
            ToastUtil.show(mContext, "请选择证件照片");
            return;
        }
        JsonObject param = new JsonObject();
        param.addProperty("id_name", name);
        param.addProperty("id_number", number);
        // The uploading toast shows before the request starts, so it appears even if the upload
        // then fails.
        ToastUtil.show(mContext, R.string.正在上传);
        HttpUtils.requestFileData("staff/account/verify", param.toString(), new File(photoPath),
                new BaseHttpRequestCallback<StaffResponse>() {
                    @Override
                    protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                        try {
                            // A null response makes this throw; the catch shows the generic error
                            // toast and writes the crash file.
                            if (staffResponse.error.equals("0")) {
                                ToastUtil.show(mContext, "提交成功，请等待审核");
                                setResult(RESULT_OK);
                                finish();
                            } else {
                                ToastUtil.show(mContext, staffResponse.message);
                            }
                        } catch (Exception e) {
                            ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                            Utils.saveCrashInfo2File(e);
                        }
                    }

                    @Override
                    public void onFailure(int errorCode, String msg) {
                        // super runs first, then the network toast; the screen stays open for
                        // another try.
                        super.onFailure(errorCode, msg);
                        ToastUtil.show(mContext, R.string.网络出了点小问题);
                    }
                });
    }
}
