/*
 * Butter Knife binding for NavigationActivity. The constructor looks up each bound view in source,
 * casts it and stores it in the target's fields. It routes clicks on the legend and map hand-off
 * buttons to target.onClick through a debouncing listener, and decodes the four bitmaps from
 * resources. unbind clears the views and click listeners, and a second call throws because target
 * is already null.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.amap.api.navi.AMapNaviView;
import com.syvano.wxkd.courier.R;

public class NavigationActivity_ViewBinding<T extends NavigationActivity> implements Unbinder {
  protected T target;

  private View ivMapKeyView;

  private View ivJumpToMapView;

  @UiThread
  public NavigationActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mAMapNaviView = Utils.findRequiredViewAsType(source, R.id.map_navigation, "field 'mAMapNaviView'", AMapNaviView.class);
    target.mRLJump2Map = Utils.findRequiredViewAsType(source, R.id.rl_jump_to_map, "field 'mRLJump2Map'", RelativeLayout.class);
    target.mTVLocation = Utils.findRequiredViewAsType(source, R.id.tv_location, "field 'mTVLocation'", TextView.class);
    target.mTVDistance = Utils.findRequiredViewAsType(source, R.id.tv_distance, "field 'mTVDistance'", TextView.class);
    // The description names both the field and the method, so a missing view reports both uses.
    view = Utils.findRequiredView(source, R.id.iv_map_key, "field 'mIVMapKey' and method 'onClick'");
    target.mIVMapKey = Utils.castView(view, R.id.iv_map_key, "field 'mIVMapKey'", ImageView.class);
    // Kept so unbind can detach the click listener.
    ivMapKeyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mLLMapKey = Utils.findRequiredViewAsType(source, R.id.ll_map_key, "field 'mLLMapKey'", LinearLayout.class);
    target.mVShadow = Utils.findRequiredView(source, R.id.v_shadow, "field 'mVShadow'");
    view = Utils.findRequiredView(source, R.id.iv_jump_to_map, "method 'onClick'");
    ivJumpToMapView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    // The bitmaps are decoded once here, and unbind leaves these fields as they are.
    Resources res = source.getResources();
    target.arrowBitmap = BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_no_unselected);
    target.textureBitmap = BitmapFactory.decodeResource(res, R.drawable.amap_navi_lbs_custtexture_serious_unselected);
    target.startPointBitmap = BitmapFactory.decodeResource(res, R.drawable.amap_navi_loading_car);
    target.onWayPointBitmap = BitmapFactory.decodeResource(res, R.drawable.amap_navi_preference_avoid_jam_press);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mAMapNaviView = null;
    target.mRLJump2Map = null;
    target.mTVLocation = null;
    target.mTVDistance = null;
    target.mIVMapKey = null;
    target.mLLMapKey = null;
    target.mVShadow = null;

    ivMapKeyView.setOnClickListener(null);
    ivMapKeyView = null;
    ivJumpToMapView.setOnClickListener(null);
    ivJumpToMapView = null;

    this.target = null;
  }
}
