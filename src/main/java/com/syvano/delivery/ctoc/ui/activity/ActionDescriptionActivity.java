/*
 * Event description screen that closes with its left icon and calls shareUMMin from its right
 * icon. callMe starts it with name, account and id extras, and onCreate reads only the id into a
 * field.
 */
package com.syvano.delivery.ctoc.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syvano.wxkd.courier.R;

/**
 * 活动介绍
 */
public class ActionDescriptionActivity extends AppCompatActivity implements View.OnClickListener {

    @BindView(R.id.iv_left)
    ImageView ivLeft;

    @BindView(R.id.iv_right)
    ImageView ivRight;

    /**
     * Holds the "id" extra. It is null when the intent has no such extra.
     */
    private String id;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_action_description);

        ButterKnife.bind(this);

        // The intent is checked for null before the extra is read.
        if (getIntent() != null) {
            id = getIntent().getStringExtra("id");
        }
    }


    /**
     * Use this to start the screen so the extras get the keys that onCreate expects.
     */
    public static void callMe(Context context, String name, String account, String activityId) {
        Intent intent = new Intent(context, ActionDescriptionActivity.class);
        intent.putExtra("name", name);
        intent.putExtra("account", account);
        // The activity id goes under the key "id", which is the only extra onCreate reads back.
        intent.putExtra("id", activityId);
        context.startActivity(intent);
    }

    @OnClick({R.id.iv_left, R.id.iv_right})
    @Override
    public void onClick(View v) {
        // Clicks from any other view match no case and are ignored.
        switch (v.getId()) {

            case R.id.iv_left:
                finish();
                break;
            case R.id.iv_right:
                shareUMMin();
                break;
        }
    }

    private void shareUMMin() {
    }

}
