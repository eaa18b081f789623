/*
 * Shows the staff member's avatar, name and phone as passed in by the starting screen, and lets
 * each be changed. Name and phone edits go to separate screens started for result with request
 * code 1, and the type and value they return update the labels. An avatar change first requests
 * permissions, then shows a full-screen chooser popup kept in chooseHeadPop, and takes either a
 * camera thumbnail or one gallery image. That image is uploaded, and on success it is drawn as the
 * avatar and "user_changed" is posted on the event bus.
 */
package com.dorronor.shbstaff.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;
import android.provider.MediaStore;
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.finalteam.okhttpfinal.BaseHttpRequestCallback;

import com.bumptech.glide.Glide;
import com.google.android.material.snackbar.Snackbar;
import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.model.StaffResponse;
import com.dorronor.shbstaff.model.Verify;
import com.dorronor.shbstaff.utils.HttpUtils;
import com.dorronor.shbstaff.utils.ToastUtil;
import com.dorronor.shbstaff.utils.ToastUtils;
import com.dorronor.shbstaff.utils.Utils;
import com.dorronor.shbstaff.widget.GlideCircleTransform;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import okhttp3.Headers;

import org.simple.eventbus.EventBus;

public class BaseDataActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.title_back)
    ImageView titleBack;

    @BindView(R.id.title_name)
    TextView titleName;

    @BindView(R.id.head)
    ImageView head;
    @BindView(R.id.set_head)
    LinearLayout setHead;

    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.set_name)
    LinearLayout setName;

    @BindView(R.id.phone)
    TextView phone;
    @BindView(R.id.set_phone)
    LinearLayout setPhone;
    @BindView(R.id.iv_name_arrow)
    ImageView ivNameArrow;

    /**
     * REQUEST_IMAGE and CAPTURE_IMAGE must differ from each other and from 1, the code used for
     * name and phone edits, because onActivityResult chooses its branch by request code alone.
     */
    final int REQUEST_IMAGE = 273;
    final int CAPTURE_IMAGE = 291;
    /**
     * Avatar URL from the starting intent; an empty value or a single space means there is no
     * avatar.
     */
    String face = "";
    PopupWindow chooseHeadPop;
    /**
     * Overwritten in initData from the Verify extra; a value of 1 locks the name row.
     */
    int verifyStatus = -1;
    Verify verify;


    /**
     * ButterKnife.bind has to follow setContentView, since the binder finds its views in the
     * content that was just set.
     */
    @Override
    public void initView() {
        setContentView(R.layout.activity_base_data);
        mContext = this;
        ButterKnife.bind(this);
    }

    @Override
    public void initData() {
        super.initData();

        Intent intent = getIntent();
        face = intent.getStringExtra("face");
        verify = (Verify) getIntent().getSerializableExtra("verify");
        // The caller must pass a Serializable "verify" extra whose verify field is a decimal
        // integer string, because it is parsed here without any check.
        verifyStatus = Integer.parseInt(verify.verify);

        titleName.setText(R.string.基本资料);

        if (intent != null) {

            // A lone space is handled like no avatar, so both show the default picture cut to a
            // circle.
            if (!TextUtils.isEmpty(face) && !TextUtils.equals(face, " ")) {
                Glide.with(this).load("" + face)
                        .transform(new GlideCircleTransform(this))
                        .into(head);

            } else {
                head.setImageBitmap(Utils.toRoundBitmap(BitmapFactory.decodeResource(getResources(),
                        R.mipmap.order_default_pic)));
            }

            name.setText(intent.getStringExtra("name"));
            phone.setText(intent.getStringExtra("mobile"));
        }

        // A status of 1 disables the name row and hides its arrow, so the name can't be edited;
        // any other value keeps the row editable.
        if (verifyStatus == 1) {
            setName.setEnabled(false);
            ivNameArrow.setVisibility(View.GONE);
        } else {
            setName.setEnabled(true);
            ivNameArrow.setVisibility(View.VISIBLE);
        }
    }

    @OnClick({R.id.title_back, R.id.set_head, R.id.set_name, R.id.set_phone})
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.title_back:
                finish();
                break;
            case R.id.set_head:
                showChooseHead();
                break;
            case R.id.set_name:
                intent = new Intent(this, UpdateNameActivity.class);
                startActivityForResult(intent, 1);
                break;
            case R.id.set_phone:
                intent = new Intent(this, UpdateMobileActivity.class);
                // The current number is handed to the phone screen through the "mobile" extra.
                intent.putExtra("mobile", phone.getText().toString());
                startActivityForResult(intent, 1);
                break;
        }
    }

    /**
     * The chooser opens only when every requested permission is granted. A partial grant shows
     * only a toast, and a permanent denial sends the user to the app's system permission page.
     */
    private void showChooseHead() {

        XXPermissions.with(this)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissions, boolean all) {
                        if (all) {
                            View view = LayoutInflater.from(mContext).inflate(R.layout.user_manager_pop, null);
                            // The popup is MATCH_PARENT both ways so it covers the whole window,
                            // and it is focusable so it receives the outside touches that close
                            // it.
                            chooseHeadPop = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
                            chooseHeadPop.setBackgroundDrawable(getResources().getDrawable(R.drawable.transparent_bg));
                            chooseHeadPop.showAtLocation(view, Gravity.BOTTOM, 0, 20);

                            // A touch that neither option consumes reaches the popup's root and
                            // closes it; returning false lets the touch go on being dispatched.
                            view.setOnTouchListener(new View.OnTouchListener() {
                                @Override
                                public boolean onTouch(View v, MotionEvent event) {
                                    dismiss();
                                    return false;
                                }
                            });

                            // The popup layout's man and woman TextViews are relabelled and reused
                            // as the camera and gallery options.
                            TextView camera = view.findViewById(R.id.man);
                            TextView photo = view.findViewById(R.id.woman);
                            camera.setText(R.string.拍照);
                            photo.setText(R.string.从相册选择);
                            camera.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // With no output URI supplied, the camera returns only a small
                                    // thumbnail bitmap in the "data" extra, which the
                                    // CAPTURE_IMAGE branch reads.
                                    Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                    startActivityForResult(intent, CAPTURE_IMAGE);
                                    dismiss();
                                }
                            });

                            photo.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    selectImage();
                                    dismiss();
                                }
                            });
                        } else {
                            ToastUtils.showToast("获取部分权限成功，但部分权限未正常授予！");
                        }
                    }

                    @Override
                    public void onDenied(List<String> permissions, boolean never) {
                        if (never) {
                            ToastUtils.showToast("请手动开启定位和存储访问权限！");
                            // 如果是被永久拒绝就跳转到应用权限系统设置页面
                            XXPermissions.startPermissionActivity(mContext, permissions);
                        } else {
                            ToastUtils.showToast("获取开启定位和存储访问权限失败！");
                        }
                    }
                });

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Name and phone results share code 1: type "name" sets the name label and any other
        // non-empty type sets the phone. An empty type changes nothing and posts no event.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Log.d("112233", "111");
            String type = data.getStringExtra("type");
            if (!TextUtils.isEmpty(type)) {
                if (type.equals("name")) {
                    name.setText(data.getStringExtra("value"));
                } else {
                    phone.setText(data.getStringExtra("value"));
                }
                // Other screens subscribed to the "user_changed" tag refresh after this post.
                EventBus.getDefault().post(true, "user_changed");
                Snackbar.make(name, getString(R.string.修改成功), Snackbar.LENGTH_SHORT).show();
            }
        }

        if (requestCode == CAPTURE_IMAGE && resultCode == RESULT_OK) {
            Log.d("112233", "123");
            // When external storage is not mounted, the captured image is dropped without any
            // message.
            if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                return;
            }
            Bitmap bitmap = (Bitmap) data.getExtras().get("data");
            FileOutputStream fos = null;
            File myCaptureFile = new File("/sdcard/staff/");
            // The result of mkdirs is ignored, so a folder that can't be created surfaces as the
            // FileNotFoundException caught below.
            myCaptureFile.mkdirs();

            try {
                fos = new FileOutputStream("/sdcard/staff/head.jpg");
                bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                return;
            }finally {
                // The finally block flushes and closes the stream on both paths, including after
                // the return inside the catch.
                if (fos != null) {
                    try {
                        fos.flush();
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
            // A file that can't be opened for writing stops above, so no earlier capture is sent.
            File file = new File("/sdcard/staff/head.jpg");
            uploadHead("staff/account/update_face", file);
        }

        if (requestCode == REQUEST_IMAGE && resultCode == RESULT_OK) {
            Log.d("112233", "321");
            // In single mode the selector returns its pick as a one-element list under
            // "select_result", and only the first path is uploaded.
            ArrayList<String> path = data.getStringArrayListExtra("select_result");
            File file = new File(path.get(0));

            uploadHead("staff/account/update_face", file);
        }

    }

    private void dismiss() {
        if (chooseHeadPop != null && chooseHeadPop.isShowing()) {
            chooseHeadPop.dismiss();
        }
    }

    /**
     * The upload runs asynchronously. When it succeeds, head is redrawn from the local file rather
     * than from a server URL, so the new avatar shows without another download.
     */
    private void uploadHead(final String api, final File face) {
        Snackbar.make(setHead, R.string.正在上传, Snackbar.LENGTH_LONG).show();
        HttpUtils.requestFileData(api, "", face, new BaseHttpRequestCallback<StaffResponse>() {

            @Override
            protected void onSuccess(Headers headers, StaffResponse staffResponse) {
                try {
                    // An error code of "0" means success; any other code shows the server's
                    // message and leaves the avatar unchanged.
                    if (staffResponse.error.equals("0")) {

                        Glide.with(BaseDataActivity.this).load(face)
                                .transform(new GlideCircleTransform(BaseDataActivity.this))
                                .into(head);

                        Snackbar.make(setHead, getString(R.string.上传成功), Snackbar.LENGTH_SHORT).show();
                        EventBus.getDefault().post(true, "user_changed");
                        // setResult(RESULT_OK) lets the screen that started this one learn, once
                        // this one closes, that the avatar changed.
                        setResult(RESULT_OK);
                    } else {
                        Snackbar.make(setHead, staffResponse.message, Snackbar.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    ToastUtil.show(getApplicationContext(), getString(R.string.出现异常));
                    Utils.saveCrashInfo2File(e);
                }
            }

            @Override
            public void onFailure(int errorCode, String msg) {
                super.onFailure(errorCode, msg);
                Snackbar.make(setHead, getString(R.string.网络出了点小问题), Snackbar.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Opens the image picker in single-select mode; its result comes back to onActivityResult
     * under REQUEST_IMAGE.
     */
    private void selectImage() {
        MultiImageSelector.create(this)
                .single()
                .start(this, REQUEST_IMAGE);
    }
}
