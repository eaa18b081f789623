/*
 * A dialog that offers two text-to-speech engine APKs to download. onCreate binds the views and
 * builds a horizontal progress dialog that cannot be cancelled. Each choice in onClick calls
 * HttpRequest.download to a fixed file, with a callback that shows progress on start, updates it,
 * and on failure or success closes both dialogs and shows a toast. On success it also opens the
 * file with the package installer. onClick depends on onCreate having run, because downloadDialog
 * is created there.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;

import cn.finalteam.okhttpfinal.FileDownloadCallback;
import cn.finalteam.okhttpfinal.HttpRequest;

import com.dorronor.shbstaff.model.Api;
import com.dorronor.shbstaff.R;

import java.io.File;

public class DownloadTTSDialog extends Dialog {

    TextView xunfei;
    TextView google;

    ProgressDialog downloadDialog;

    public DownloadTTSDialog(Context context) {
        super(context, R.style.DialogTheme);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.set_tts_dialog);
        ButterKnife.bind(this);
        // Created once here and used again by every download started from this dialog.
        downloadDialog = new ProgressDialog(getContext());
        downloadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The user cannot back out of or tap away the progress dialog; only the failure or done
        // callbacks close it.
        downloadDialog.setCancelable(false);
        downloadDialog.setCanceledOnTouchOutside(false);
        downloadDialog.setTitle(R.string.正在下载);

    }


    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.xunfei:
                // Fixed path, so each download of this choice writes to the same file.
                final File saveFile = new File("/sdcard/xunfei_tts.apk");

                HttpRequest.download(Api.url("http://shouji.360tpcdn.com/150629/5fb29ca85bc4d0c874efc7c7d08647df/com.iflytek.speechcloud_112.apk"), saveFile, new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        // The progress value goes straight to the bar, whose default maximum is
                        // 100, so it is read as a percentage.
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();

                        // The progress dialog is closed before this dialog, and the toast uses
                        // this dialog's context.
                        dDismiss();
                        dismiss();
                        Toast.makeText(getContext(), R.string.下载失败, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dDismiss();
                        dismiss();
                        Toast.makeText(getContext(), R.string.下载成功, Toast.LENGTH_SHORT).show();
                        // The installer opens only after a finished download, never after a
                        // failure.
                        openFile(saveFile);
                    }
                });
                break;
            case R.id.google:
                final File googleFile = new File("/sdcard/google_tts.apk");
                // Same flow as the first choice, with its own file that is passed to openFile.
                HttpRequest.download(Api.url("http://downloads.example/attachs/down/com.google.tts.3.9.11.apk"), googleFile, new FileDownloadCallback() {
                    @Override
                    public void onStart() {
                        super.onStart();
                        showProgress();
                    }

                    @Override
                    public void onProgress(int progress, long networkSpeed) {
                        super.onProgress(progress, networkSpeed);
                        downloadDialog.setProgress(progress);
                    }

                    @Override
                    public void onFailure() {
                        super.onFailure();
                        dDismiss();
                        dismiss();
                        Toast.makeText(getContext(), R.string.下载失败, Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onDone() {
                        super.onDone();
                        dDismiss();
                        dismiss();
                        Toast.makeText(getContext(), R.string.下载成功, Toast.LENGTH_SHORT).show();
                        openFile(googleFile);
                    }
                });
                break;
        }
    }

    private void showProgress() {
        downloadDialog.show();
    }

    private void dDismiss() {
        // The null check makes this a no-op if onCreate has not run.
        if (downloadDialog != null) {
            downloadDialog.dismiss();
        }
    }

    //打开Apk文件
    private void openFile(File saveFile) {
        Intent intent = new Intent();
        // NEW_TASK is needed because the dialog's context may not be an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setAction(Intent.ACTION_VIEW);
        //执行的数据类型
        intent.setDataAndType(Uri.fromFile(saveFile), "application/vnd.android.package-archive");
        getContext().startActivity(intent);
    }
}
