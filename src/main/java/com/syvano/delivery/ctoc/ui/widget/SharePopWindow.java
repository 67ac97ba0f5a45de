/*
 * Shows a bubble popup that lists the names of share items and reports which one was tapped. The
 * constructor builds the list and the popup once; show only sets the width and anchors the popup.
 * A tap dismisses the popup before calling the listener with the position and the matching
 * ShareItem.
 */
package com.syvano.delivery.ctoc.ui.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.syvano.delivery.ctoc.model.bean.ShareItem;
import com.syvano.delivery.ctoc.ui.widget.brokerbubblewindow.BubblePopupWindow;
import com.syvano.wxkd.courier.R;

import java.util.ArrayList;
import java.util.List;

public class SharePopWindow implements View.OnClickListener{


	private Context context;
	private View parent;
	private OnClickOkListener listener;
	private LayoutInflater inflater;
	private ListView listView;
	private List<ShareItem> shareTypeList;

	private BubblePopupWindow bubblePopupWindow;

	public SharePopWindow(Context context, View parent, List<ShareItem> shareTypeList, OnClickOkListener listener) {
		this.context = context;
		// Fields are set before setViews runs, because initData reads shareTypeList and parent.
		this.parent = parent;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.shareTypeList = shareTypeList;
		this.listener=listener;
		setViews();
		setListeners();
	}

	@Override
	public void onClick(View v) {
		v.getId();
	}

	public void setOnClickOkListener(OnClickOkListener listener) {
		this.listener = listener;
	}

	public void show(View viewByPosition, int direction) {

		bubblePopupWindow.setWidth((int) context.getResources().getDimension(R.dimen.comm_popview_width));

		// A direction of 1 anchors the popup at the bottom right of the view; any other value
		// anchors it at the bottom.
		if(direction == 1) {
			bubblePopupWindow.showAtBottomRight(viewByPosition);
		} else {
			bubblePopupWindow.showAtBottom(viewByPosition);
		}
	}

	private void setViews(){
		bubblePopupWindow = new BubblePopupWindow(context);
		View viewLimit = inflater.inflate(R.layout.broker_popview, null);

		listView = (ListView) viewLimit.findViewById(R.id.lv_comm_list);
		// initData fills the list and fixes its height before the view is handed to the popup. The
		// returned item count goes to setSize.
		int itemCount = initData();
		
		bubblePopupWindow.setSize(itemCount);
		bubblePopupWindow.setmWidth((int) context.getResources().getDimension(R.dimen.comm_popview_width));
		bubblePopupWindow.setBubbleView(viewLimit);
		bubblePopupWindow.setAnimationStyle(R.style.popwin_anim_style);
	}

	private void setListeners(){
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				bubblePopupWindow.dismiss();
				if(listener!=null) {
					// Adapter rows are built in shareTypeList order, so position indexes that list
					// directly.
					listener.onClickOk(position, shareTypeList.get(position));
				}
			}
		});
	}

	private int initData() {
		List<String> data = new ArrayList<>();


		for (int i = 0; i < shareTypeList.size(); i++) {
			data.add(shareTypeList.get(i).name);
		}

		listView.setAdapter(new ArrayAdapter<>(context,
				R.layout.comm_popview_item, R.id.text1, data));

		ViewGroup.LayoutParams params = listView.getLayoutParams();
		// The height is measured for the filled list, so setAdapter must come first.
		params.height = BubblePopupWindow.getWrapHeight(context,  parent, listView);
		listView.setLayoutParams(params);
		return data.size();
	}


	public interface OnClickOkListener {
		public void onClickOk(int position, ShareItem shareItem);
	}
}
