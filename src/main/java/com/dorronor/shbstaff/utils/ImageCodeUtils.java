/*
 * Shows a full-screen popup with a server-generated image code and a text field, then hands the
 * typed code to a SandSmsCodeListener. The image is fetched as soon as the object is constructed
 * and again each time the image is tapped. The download runs off the main thread, and the decoded
 * bitmap comes back through mhandler, which updates the ImageView. Callers construct the object
 * and then call ShowImageCodePoouWindow with an anchor view; confirming a non-empty code closes
 * the popup and fires the listener.
 */
package com.dorronor.shbstaff.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.R;
import com.dorronor.shbstaff.widget.BaseApplication;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ImageCodeUtils {

    private final ImageView ImageCode;
    private Context context;
    private PopupWindow ImagePupwindow;
    private static final int SUCCESS = 2;
    private static final int ERROR = 1;
    /**
     * The no-argument Handler binds to the Looper of the thread that constructs this object, so
     * construction must happen on the UI thread for the ImageView update in handleMessage to run
     * there.
     */
    private Handler mhandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SUCCESS:
                    //显示图片
                    Bitmap bitmap = (Bitmap) msg.obj;
                    // If decoding failed the bitmap is null, and the image is cleared rather than
                    // an exception being thrown.
                    ImageCode.setImageBitmap(bitmap);
                    break;
                case ERROR:
                    ToastUtil.show(context, R.string.请求超时);
                    break;
            }

        }
    };

    public ImageCodeUtils(Context context, SandSmsCodeListener mSandSmsCodeListener) {
        this.context = context;
        View Imageview = LayoutInflater.from(context).inflate(R.layout.layout_popuwindow_imagecode, null);
        EditText ImagecodeEd = Imageview.findViewById(R.id.ImagecodeEd);
        this.ImageCode = Imageview.findViewById(R.id.imagecode);
        TextView cancelView = Imageview.findViewById(R.id.cancel);
        TextView trueButton = Imageview.findViewById(R.id.trueButton);
        // The fetch starts before the popup exists, so the image may arrive before or after the
        // window is shown; either way the same ImageView is updated in place.
        RequestImageCode();
        // The popup fills the screen and is focusable, so its EditText can take keyboard input.
        ImagePupwindow = new PopupWindow(Imageview, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, true);
        ImageCode.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RequestImageCode();
            }
        });
        ScrollView scrollView = Imageview.findViewById(R.id.layout);
        // Drawable alpha runs from 0 to 255, so 127 makes the background about half transparent
        // (127/255 is roughly 50%) and lets the screen beneath show through.
        scrollView.getBackground().setAlpha(127);
        cancelView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (ImagePupwindow != null)
                    if (ImagePupwindow.isShowing())
                        ImagePupwindow.dismiss();
            }
        });
        trueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.isEmpty(ImagecodeEd.getText())) {
                    ToastUtil.show(context, R.string.图片验证码不能为空);
                } else if (ImagePupwindow != null) {
                    // The listener fires only while the popup is showing, and only after it has
                    // been dismissed, so a further tap once the popup is closed does nothing.
                    if (ImagePupwindow.isShowing()) {
                        ImagePupwindow.dismiss();
                        mSandSmsCodeListener.SendSmsCode(ImagecodeEd.getText().toString());
                    }
                }
            }
        });
        ImagePupwindow.setContentView(Imageview);
    }

    /**
     * 用于主动刷新图形验证码
     */
    private void RequestImageCode() {
        // A new thread starts for each fetch, but enqueue only schedules the call on OkHttp's own
        // dispatcher, so this thread ends right away. The ERROR message is sent only if building
        // or enqueueing the request throws.
        new Thread() {
            @Override
            public void run() {
                try {
                    //得到OkhttpClient对象
                    OkHttpClient okHttpClient = new OkHttpClient.Builder().cookieJar(BaseApplication.getCookieJar()).build();

                    FormBody body = new FormBody.Builder()
                            .add("API", "magic/verify")
                            .build();
                    Request request = new Request.Builder()
                            .url(Api.url("https://delivery.example/api.php"))
                            .post(body)
                            .build();

                    okHttpClient.newCall(request).enqueue(new Callback() {

                        @Override
                        public void onFailure(Call call, IOException e) {
                            // Network failures show a toast directly and send nothing to mhandler,
                            // so the previous image stays in place.
                            ToastUtil.show(context, R.string.网络异常);
                        }

                        //请求成功执行的方法
                        @Override
                        public void onResponse(Call call, Response response) throws IOException {
                            Bitmap map = BitmapFactory.decodeStream(response.body().byteStream());
                            // The response is closed only after decoding, because the bitmap is
                            // read from the body stream.
                            response.close();
                            Message message = Message.obtain();
                            message.what = SUCCESS;
                            message.obj = map;
                            mhandler.sendMessage(message);
                        }
                    });

                } catch (Exception e) {
                    e.printStackTrace();
                    Message message = Message.obtain();
                    message.what = ERROR;
                    mhandler.sendMessage(message);
                }
            }
        }.start();
    }

    //图形验证码窗口
    public void ShowImageCodePoouWindow(View view) {
        // Shows the popup centred in the window that holds the given view; calling this while the
        // popup is already showing does nothing.
        if (ImagePupwindow != null)
            if (!ImagePupwindow.isShowing())
                ImagePupwindow.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    /**
     * Receives the typed code as text once the user confirms a non-empty entry.
     */
    public interface SandSmsCodeListener {
        void SendSmsCode(String ImageCode);
    }
}
