package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

public class MineActivity_ViewBinding<T extends MineActivity> implements Unbinder {
  protected T target;

  private View view2131689871;

  private View view2131689876;

  private View view2131689884;

  private View view2131689885;

  private View view2131689886;

  private View view2131689887;

  private View view2131689873;

  private View view2131689785;

  private View view2131689880;

  private View view2131689881;

  private View view2131689883;

  private View view2131689882;

  @UiThread
  public MineActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.mTVMineInfo = Utils.findRequiredViewAsType(source, R.id.tv_mine_info, "field 'mTVMineInfo'", TextView.class);
    target.mTVMoneyUsable = Utils.findRequiredViewAsType(source, R.id.tv_money_usable, "field 'mTVMoneyUsable'", TextView.class);
    target.mTVMoneyFrozen = Utils.findRequiredViewAsType(source, R.id.tv_money_frozen, "field 'mTVMoneyFrozen'", TextView.class);

    target.mTVSite = Utils.findRequiredViewAsType(source, R.id.tv_site, "field 'mTVSite'", TextView.class);
    target.mTvWorkStatus = Utils.findRequiredViewAsType(source, R.id.text_work_status, "field 'mTvWorkStatus'", TextView.class);
    target.aSwitch = Utils.findRequiredViewAsType(source, R.id.work_status_value, "field 'aSwitch'", Switch.class);

    view = Utils.findRequiredView(source, R.id.tv_item_wallet, "method 'onClick'");
    view2131689871 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_belong_site, "method 'onClick'");
    view2131689876 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_modify_pwd, "method 'onClick'");
    view2131689884 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_unregister, "method 'onClick'");
    view2131689885 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_about_us, "method 'onClick'");
    view2131689886 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_logout, "method 'onClick'");
    view2131689887 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_money_usable, "method 'onClick'");
    view2131689873 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_money_frozen, "method 'onClick'");
    view2131689785 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_item_driver_ids, "method 'onClick'");
    view2131689880 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

    view = Utils.findRequiredView(source, R.id.tv_item_promoting_event, "method 'onClick'");
    view2131689881 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_rider_action, "method 'onClick'");
    view2131689883 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_item_merchant_promotion, "method 'onClick'");
    view2131689882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });

  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTVMineInfo = null;
    target.mTVMoneyUsable = null;
    target.mTVMoneyFrozen = null;

    target.mTVSite = null;
    target.mTvWorkStatus = null;
    target.aSwitch = null;

    view2131689871.setOnClickListener(null);
    view2131689871 = null;
    view2131689876.setOnClickListener(null);
    view2131689876 = null;
    view2131689884.setOnClickListener(null);
    view2131689884 = null;
    view2131689885.setOnClickListener(null);
    view2131689885 = null;
    view2131689886.setOnClickListener(null);
    view2131689886 = null;
    view2131689887.setOnClickListener(null);
    view2131689887 = null;
    view2131689873.setOnClickListener(null);
    view2131689873 = null;
    view2131689785.setOnClickListener(null);
    view2131689785 = null;

    view2131689880.setOnClickListener(null);
    view2131689880 = null;


    view2131689881.setOnClickListener(null);
    view2131689881 = null;

    view2131689883.setOnClickListener(null);
    view2131689883 = null;
    view2131689882.setOnClickListener(null);
    view2131689882 = null;

    this.target = null;
  }
}
