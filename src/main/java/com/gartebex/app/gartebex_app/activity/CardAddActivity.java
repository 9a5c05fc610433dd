/*
 * Screen for adding a card. It has a back button, a title, a submit button that shows a success
 * tip for two seconds, and an unfold icon that lets the card info text wrap onto several lines.
 * The layout is set before ButterKnife binds the fields, and initView then wires those fields.
 */
package com.gartebex.app.gartebex_app.activity;

import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartebex.app.common.custom.OnMultiClickListener;
import com.gartebex.app.gartebex_app.R;
import com.qmuiteam.qmui.widget.dialog.QMUITipDialog;
import com.umeng.message.PushAgent;

public class CardAddActivity extends AppCompatActivity {


    @BindView(R.id.card_info)
    TextView cardInfo;
    @BindView(R.id.go_back)
    ImageView goBack;
    @BindView(R.id.header_title)
    TextView headerTitle;
    @BindView(R.id.submit_door)
    Button submitDoor;
    @BindView(R.id.unfold_door)
    ImageView unfoldDoor;

    /**
     * Holds the most recent tip dialog, and each submit click replaces it with a new one.
     */
    private QMUITipDialog tipDialog;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_add);
        PushAgent.getInstance(this).onAppStart();//  推送服务的状态统计
        ButterKnife.bind(this);

        initView();
    }



    /**
     * 初始化一些页面
     */
    private void initView() {
        CardAddActivity activity = this;
        //绑定点击事件
        goBack.setOnClickListener(v -> {
            activity.finish();
        });
        //页面头部标题修改
        headerTitle.setText(R.string.add_card);
        //绑定点击事件
        submitDoor.setOnClickListener(v -> {
            // The click only builds and shows a success tip.
            tipDialog = new QMUITipDialog.Builder(activity).setIconType(QMUITipDialog.Builder.ICON_TYPE_SUCCESS).setTipWord("添加成功").create();
            tipDialog.show();
            // Copying the dialog into a local lets the delayed task close this click's dialog even
            // after a later click has replaced tipDialog. After 2000 ms it is dismissed, so the
            // tip stays two seconds.
            QMUITipDialog shownDialog = tipDialog;
            new Handler().postDelayed(() -> shownDialog.dismiss(), 2000);
        });
       //绑定点击事件
        unfoldDoor.setOnClickListener(new OnMultiClickListener() {
            @Override
            public void onMultiClick(View v) {
                // Expanding works one way only: the icon is hidden once the text stops being
                // single-line, so there is nothing left to tap to collapse it.
                cardInfo.setSingleLine(false);
                unfoldDoor.setVisibility(View.GONE);
            }
        });
    }

}
