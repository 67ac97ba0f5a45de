/*
 * Centred message dialog with confirm and cancel labels, built from a layout and a style, that
 * cannot be closed by touching outside it. Either label dismisses the dialog first and then calls
 * the optional listener, so the listener always runs after dismissal.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syvano.wxkd.courier.R;

public class CommonDialog extends Dialog{

	private static int default_height = 336;
	private static int default_width = 530;
	private Context context;
	private View parent;
	private onClickCMIDialogListener listener;
	private LayoutInflater inflater;
	private TextView mTvInfo;
	private String info;
	private TextView mTvComfirm,mTvCancel;
	private TextView mTv1;
	/**
	 * Builds no views, so the view fields stay null. hideCancelButton, setInfo and the click
	 * handling need one of the other constructors.
	 */
	public CommonDialog(Context context) {
		super(context);
	}
	public CommonDialog(Context context, String info) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		// Order matters: setListeners and setData use the views that setViews finds.
		setViews();
		setListeners();
		setData();
	}
	/**
	 * Same as the two-argument form, with the listener stored before the views are built.
	 */
	public CommonDialog(Context context, String info, onClickCMIDialogListener listener) {
		super(context, R.style.mydialog);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.info = info;
		this.listener=listener;
		setViews();
		setListeners();
		setData();
	}

	private void setViews(){
		View viewLimit = View.inflate(context, R.layout.common_dialog_layout,null);
		setContentView(viewLimit, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		Window window = getWindow();
		WindowManager.LayoutParams lp = window.getAttributes();
		lp.gravity=Gravity.CENTER;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.main_menu_animstyle);
		setCanceledOnTouchOutside(false);
		mTvInfo=(TextView) findViewById(R.id.tv_content);
		mTvComfirm=(TextView) findViewById(R.id.tv_comfin);
		mTvCancel=(TextView) findViewById(R.id.tv_cancel);
		mTv1=(TextView) findViewById(R.id.tv_1);
	}

	private void setListeners(){
		mTvComfirm.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				// Without a listener a click only closes the dialog.
				if(listener!=null){
					listener.confirm();
				}
			}
		});
		mTvCancel.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				CommonDialog.this.dismiss();
				if(listener!=null){
					listener.cancel();
				}
			}
		});

	}
	private void setData(){
		mTvInfo.setText(info);
	}
	public void hideCancelButton(){
		// tv_1 is hidden together with the cancel label; confirm stays visible.
		mTvCancel.setVisibility(View.GONE);
		mTv1.setVisibility(View.GONE);
	}
	public String getInfo() {
		return info;
	}
	public void setInfo(String info) {
		// Updates both the stored text and the label on screen.
		this.info = info;
		mTvInfo.setText(info);
	}
	public void setOnClickOkListener(onClickCMIDialogListener listener) {
		this.listener = listener;
	}

	/**
	 * Called once per click, after dismiss, with no argument saying which dialog fired.
	 */
	public interface onClickCMIDialogListener {
		public void confirm();
		public void cancel();
	}
}
