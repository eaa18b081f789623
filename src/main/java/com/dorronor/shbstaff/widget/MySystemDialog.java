/*
 * A dialog that cannot be cancelled, built in the constructor from a layout whose five text views
 * start hidden; each setter fills one view and shows it, so only the parts a caller sets appear.
 * Clicks on the link and confirm views go to the OnDialogClickListener. show() opens the window as
 * an overlay: on API 23 and above it first checks overlay permission, and if it is missing it
 * reports the denial and does not show; otherwise it sets the window type, reports the grant and
 * shows. The listener must be set before show() to get these callbacks.
 */
package com.dorronor.shbstaff.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.dorronor.shbstaff.R;

public class MySystemDialog extends Dialog implements View.OnClickListener
{
	private final Context mContext;
	private TextView tvTitle,tvContentTitle,tvContentTitleLink,tvContent,mbtnConfirm;

	public void setOnDialogClickListener(OnDialogClickListener onDialogClickListener)
	{
		this.onDialogClickListener = onDialogClickListener;
	}

	//自定义接口
	public interface OnDialogClickListener
	{
		void onLinkClicked();  //点击了第一个链接设置

		void onBtnConfirmClicked(); //点击了确定按钮

		/**
		 * Called from show() when overlay permission is missing, and the dialog is then not shown.
		 */
		void onOverLayPermisstionDenied();

		/**
		 * Called from show() just before the dialog appears.
		 */
		void onOverLayPermisstionGranted();
	}

	private OnDialogClickListener onDialogClickListener;

	public MySystemDialog(Context context)
	{
		// Theme id 0 makes Dialog use the context's default dialog theme.
		this(context, 0);
	}

	public MySystemDialog(Context context, int themeResId)
	{
		super(context, themeResId);
		mContext = context;
		// Back and outside taps do not close it; the caller must dismiss it, for example from
		// onBtnConfirmClicked.
		setCancelable(false);
		initView();
	}

	private void initView()
	{
		View rootView = LayoutInflater.from(mContext)
				.inflate(R.layout.personal_info_layout,null);
		// Views are found on the inflated root directly, so this can run before setContentView.
		bindEvent(rootView);
		setContentView(rootView);
		// A transparent window background leaves the layout's own background as the only one
		// visible.
		setBackground();
	}

	public void setTitle(String titleString)
	{
		tvTitle.setText(titleString);
		tvTitle.setVisibility(View.VISIBLE);
	}

	public void setContentTitle(String tvContentTitleString)
	{
		tvContentTitle.setText(tvContentTitleString);
		tvContentTitle.setVisibility(View.VISIBLE);
	}

	public void setContentTitleLinkText(String tvContentTitleLinkTextString)
	{
		tvContentTitleLink.setText(tvContentTitleLinkTextString);
		tvContentTitleLink.setVisibility(View.VISIBLE);
	}

	public void setContent(String contentString)
	{
		tvContent.setText(contentString);
		tvContent.setVisibility(View.VISIBLE);
	}

	public void setBtnConfirm(String btnConfirmString)
	{
		mbtnConfirm.setText(btnConfirmString);
		mbtnConfirm.setVisibility(View.VISIBLE);
	}

	private void setBackground()
	{
		getWindow().setBackgroundDrawableResource(android.R.color.transparent);
	}

	private void bindEvent(View rootView)
	{
		tvTitle = rootView.findViewById(R.id.tv_title);
		tvContentTitle = rootView.findViewById(R.id.tv_content_title);
		tvContentTitleLink = rootView.findViewById(R.id.tv_content_titlelink);
		tvContent = rootView.findViewById(R.id.tv_content);
		mbtnConfirm = rootView.findViewById(R.id.btn_confirm);

		// Everything starts hidden, so an element appears only if its setter is called.
		tvTitle.setVisibility(View.GONE);			//标题
		tvContentTitle.setVisibility(View.GONE);
		tvContentTitleLink.setVisibility(View.GONE); //改变设置
		tvContent.setVisibility(View.GONE);				// 内容
		mbtnConfirm.setVisibility(View.GONE); 			 //我知道了

		// Only these two views are given this listener, which is why onClick handles just their
		// ids.
		tvContentTitleLink.setOnClickListener(this);
		mbtnConfirm.setOnClickListener(this);
	}

	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.tv_content_titlelink:
				if (onDialogClickListener != null)
				{
					onDialogClickListener.onLinkClicked();
				}
				break;
			case R.id.btn_confirm:
				if (onDialogClickListener != null) {
					onDialogClickListener.onBtnConfirmClicked();
				}
				break;
		}
	}


	@Override
	public void show()
	{
		// API 23 and above needs runtime overlay permission before a window of an overlay type can
		// be shown.
		int version = android.os.Build.VERSION.SDK_INT;
		// 6.0以上权限问题
		if (version >= Build.VERSION_CODES.M) {
			if (!Settings.canDrawOverlays(mContext)) {
				if (onDialogClickListener != null) {
					onDialogClickListener.onOverLayPermisstionDenied();
				}
				// Returns without calling super.show(), so the dialog stays hidden and the
				// listener decides what to do next.
				return;
			}
			// TYPE_APPLICATION_OVERLAY exists only from Android 8.0 (API 26)
			getWindow().setType(version >= Build.VERSION_CODES.O
					? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
					: WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}else {
			// Below API 23 there is no runtime overlay check, and TYPE_SYSTEM_ALERT is set
			// directly.
			getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
		}
		// The grant callback runs before the window is shown.
		if (onDialogClickListener != null) {
			onDialogClickListener.onOverLayPermisstionGranted();
		}
		super.show();
	}
}
