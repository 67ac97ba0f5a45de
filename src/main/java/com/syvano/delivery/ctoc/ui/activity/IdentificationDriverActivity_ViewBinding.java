/*
 * Wires the views of a driver identification screen to fields and handlers on an activity, using
 * ButterKnife's lookup helpers. The constructor finds each view under the source root by resource
 * id, stores it in the activity's field, and attaches listeners. Eight text fields forward every
 * text change to their own handler, and seven clickable views all route to the activity's single
 * onClick. Each view that gets a listener is also kept in a private field, so unbind can detach
 * that listener after the activity's fields are cleared. Construct once, then call unbind once; a
 * second unbind throws.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.syvano.wxkd.courier.R;

/**
 * T is bounded by the activity type so a subclass of that activity can be bound by the same code
 * and still reach its fields and handlers.
 */
public class IdentificationDriverActivity_ViewBinding<T extends IdentificationDriverActivity> implements Unbinder {
  /**
   * Set in the constructor and nulled at the end of unbind; its being null is how a repeated
   * unbind is detected.
   */
  protected T target;

  /**
   * Each view and watcher pair keeps the exact listener instance that was added, because
   * removeTextChangedListener only detaches that same object.
   */
  private View etNameView;

  private TextWatcher etNameWatcher;

  private View etIdNumView;

  private TextWatcher etIdNumWatcher;

  private View etVehicleNumView;

  private TextWatcher etVehicleNumWatcher;

  private View etLoadCapacityView;

  private TextWatcher etLoadCapacityWatcher;

  private View etVehicleLengthView;

  private TextWatcher etVehicleLengthWatcher;

  private View etVehicleWidthView;

  private TextWatcher etVehicleWidthWatcher;

  private View etVehicleHeightView;

  private TextWatcher etVehicleHeightWatcher;

  private View etVehicleOwnerView;

  private TextWatcher etVehicleOwnerWatcher;

  /**
   * Click-only views keep just the view reference, which is enough for unbind to clear the click
   * listener.
   */
  private View etPlateColorView;

  private View etPowerTypeView;

  private View ivDelete1View;

  private View ivDelete2View;

  private View btnAuthView;

  /**
   * The two upload photo views have no field on the activity, so these references are the only
   * handle unbind has on them.
   */
  private View tvUploadPhoto1View;

  private View tvUploadPhoto2View;

  /**
   * Must run on the main thread because it touches views. Each findRequiredView throws if the id
   * is absent under source, and the description string names the field or method in the message;
   * castView throws if the view is not of the given class. A layout missing any of these ids
   * therefore fails here rather than at first use.
   */
  @UiThread
  public IdentificationDriverActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The local view is reused for every lookup, so it must be saved into its private field before
    // the next lookup reassigns it.
    view = Utils.findRequiredView(source, R.id.et_name, "field 'mETName' and method 'onNameTextChanged'");
    target.mETName = Utils.castView(view, R.id.et_name, "field 'mETName'", EditText.class);
    etNameView = view;
    // Only onTextChanged forwards; the before and after callbacks stay empty. Android passes text,
    // start, before and count: typing one letter at the end of "Li" gives start 2, before 0, count
    // 1, which reach the handler as p1, p2 and p3.
    etNameWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onNameTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etNameWatcher);
    view = Utils.findRequiredView(source, R.id.et_id_num, "field 'mETIDNum' and method 'onIdNumTextChanged'");
    target.mETIDNum = Utils.castView(view, R.id.et_id_num, "field 'mETIDNum'", EditText.class);
    etIdNumView = view;
    etIdNumWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onIdNumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etIdNumWatcher);
    view = Utils.findRequiredView(source, R.id.et_vehicle_num, "field 'mETVehicleNum' and method 'onVehicleNumTextChanged'");
    target.mETVehicleNum = Utils.castView(view, R.id.et_vehicle_num, "field 'mETVehicleNum'", EditText.class);
    etVehicleNumView = view;
    etVehicleNumWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVehicleNumTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etVehicleNumWatcher);
    view = Utils.findRequiredView(source, R.id.et_load_capacity, "field 'mETLoadCapacity' and method 'onLoadCapacityTextChanged'");
    target.mETLoadCapacity = Utils.castView(view, R.id.et_load_capacity, "field 'mETLoadCapacity'", EditText.class);
    etLoadCapacityView = view;
    etLoadCapacityWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onLoadCapacityTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etLoadCapacityWatcher);
    view = Utils.findRequiredView(source, R.id.et_vehicle_size_length, "field 'mETVehicleLength' and method 'onVehicleLengthTextChanged'");
    target.mETVehicleLength = Utils.castView(view, R.id.et_vehicle_size_length, "field 'mETVehicleLength'", EditText.class);
    etVehicleLengthView = view;
    etVehicleLengthWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVehicleLengthTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etVehicleLengthWatcher);
    view = Utils.findRequiredView(source, R.id.et_vehicle_size_width, "field 'mETVehicleWidth' and method 'onVehicleWidthTextChanged'");
    target.mETVehicleWidth = Utils.castView(view, R.id.et_vehicle_size_width, "field 'mETVehicleWidth'", EditText.class);
    etVehicleWidthView = view;
    etVehicleWidthWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVehicleWidthTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etVehicleWidthWatcher);
    view = Utils.findRequiredView(source, R.id.et_vehicle_size_height, "field 'mETVehicleHeight' and method 'onVehicleHeightTextChanged'");
    target.mETVehicleHeight = Utils.castView(view, R.id.et_vehicle_size_height, "field 'mETVehicleHeight'", EditText.class);
    etVehicleHeightView = view;
    etVehicleHeightWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVehicleHeightTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etVehicleHeightWatcher);
    view = Utils.findRequiredView(source, R.id.et_vehicle_owner, "field 'mETVehicleOwner' and method 'onVehicleOwnerTextChanged'");
    target.mETVehicleOwner = Utils.castView(view, R.id.et_vehicle_owner, "field 'mETVehicleOwner'", EditText.class);
    etVehicleOwnerView = view;
    etVehicleOwnerWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence p0, int p1, int p2, int p3) {
        target.onVehicleOwnerTextChanged(p0, p1, p2, p3);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(etVehicleOwnerWatcher);
    view = Utils.findRequiredView(source, R.id.et_license_plate_color, "field 'mETPlateColor' and method 'onClick'");
    // Unlike the eight text fields, the plate color and power type views are bound as TextView and
    // get a click listener, not a text watcher.
    target.mETPlateColor = Utils.castView(view, R.id.et_license_plate_color, "field 'mETPlateColor'", TextView.class);
    etPlateColorView = view;
    // DebouncingOnClickListener drops further clicks that arrive before the main thread's next
    // queued step, so a fast double tap reaches onClick once. The clicked view is passed on,
    // letting the one onClick shared by seven views tell them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_vehicle_power_type, "field 'mETPowerType' and method 'onClick'");
    target.mETPowerType = Utils.castView(view, R.id.et_vehicle_power_type, "field 'mETPowerType'", TextView.class);
    etPowerTypeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The photo containers only fill activity fields; with no listener attached, unbind just nulls
    // them and no view reference is kept here.
    target.mIVPhoto1 = Utils.findRequiredViewAsType(source, R.id.iv_photo_container1, "field 'mIVPhoto1'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete1, "field 'mIVDelete1' and method 'onClick'");
    target.mIVDelete1 = Utils.castView(view, R.id.iv_delete1, "field 'mIVDelete1'", ImageView.class);
    ivDelete1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.mIVPhoto2 = Utils.findRequiredViewAsType(source, R.id.iv_photo_container2, "field 'mIVPhoto2'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_delete2, "field 'mIVDelete2' and method 'onClick'");
    target.mIVDelete2 = Utils.castView(view, R.id.iv_delete2, "field 'mIVDelete2'", ImageView.class);
    ivDelete2View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_identify, "field 'mBtnAuth' and method 'onClick'");
    target.mBtnAuth = Utils.castView(view, R.id.btn_identify, "field 'mBtnAuth'", Button.class);
    btnAuthView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only a click method is bound for this view, so nothing is assigned on the activity.
    view = Utils.findRequiredView(source, R.id.tv_upload_photo1, "method 'onClick'");
    tvUploadPhoto1View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_upload_photo2, "method 'onClick'");
    tvUploadPhoto2View = view;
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

    // Clearing the activity's fields drops its references to the views; the listener removal below
    // still works because it uses this object's own view fields, not the activity's.
    target.mETName = null;
    target.mETIDNum = null;
    target.mETVehicleNum = null;
    target.mETLoadCapacity = null;
    target.mETVehicleLength = null;
    target.mETVehicleWidth = null;
    target.mETVehicleHeight = null;
    target.mETVehicleOwner = null;
    target.mETPlateColor = null;
    target.mETPowerType = null;
    target.mIVPhoto1 = null;
    target.mIVDelete1 = null;
    target.mIVPhoto2 = null;
    target.mIVDelete2 = null;
    target.mBtnAuth = null;

    ((TextView) etNameView).removeTextChangedListener(etNameWatcher);
    etNameWatcher = null;
    etNameView = null;

    ((TextView) etIdNumView).removeTextChangedListener(etIdNumWatcher);
    etIdNumWatcher = null;
    etIdNumView = null;

    ((TextView) etVehicleNumView).removeTextChangedListener(etVehicleNumWatcher);
    etVehicleNumWatcher = null;
    etVehicleNumView = null;

    ((TextView) etLoadCapacityView).removeTextChangedListener(etLoadCapacityWatcher);
    etLoadCapacityWatcher = null;
    etLoadCapacityView = null;

    ((TextView) etVehicleLengthView).removeTextChangedListener(etVehicleLengthWatcher);
    etVehicleLengthWatcher = null;
    etVehicleLengthView = null;

    ((TextView) etVehicleWidthView).removeTextChangedListener(etVehicleWidthWatcher);
    etVehicleWidthWatcher = null;
    etVehicleWidthView = null;

    ((TextView) etVehicleHeightView).removeTextChangedListener(etVehicleHeightWatcher);
    etVehicleHeightWatcher = null;
    etVehicleHeightView = null;

    ((TextView) etVehicleOwnerView).removeTextChangedListener(etVehicleOwnerWatcher);
    etVehicleOwnerWatcher = null;
    etVehicleOwnerView = null;

    // A null click listener detaches the debouncing listener, which holds a reference to the
    // activity.
    etPlateColorView.setOnClickListener(null);
    etPlateColorView = null;

    etPowerTypeView.setOnClickListener(null);
    etPowerTypeView = null;

    ivDelete1View.setOnClickListener(null);
    ivDelete1View = null;

    ivDelete2View.setOnClickListener(null);
    ivDelete2View = null;

    btnAuthView.setOnClickListener(null);
    btnAuthView = null;

    tvUploadPhoto1View.setOnClickListener(null);
    tvUploadPhoto1View = null;

    tvUploadPhoto2View.setOnClickListener(null);
    tvUploadPhoto2View = null;

    // Nulling target last marks the bindings as cleared, so a second unbind fails at the check
    // above.
    this.target = null;
  }
}
