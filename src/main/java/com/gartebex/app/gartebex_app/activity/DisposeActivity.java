/*
 * Shows a plain screen whose header reads the dispose string and whose back arrow closes the
 * activity; apart from that it only reports the app start to the Umeng push agent.
 */
package com.gartebex.app.gartebex_app.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gartebex.app.gartebex_app.R;
import com.umeng.message.PushAgent;

public class DisposeActivity extends AppCompatActivity {

  @BindView(R.id.header_title)
  TextView headerTitle;
  @BindView(R.id.go_back)
  ImageView goBack;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_dispose);

    PushAgent.getInstance(this).onAppStart();

    // Binding has to follow setContentView, since the views are looked up in that layout, and come
    // before initView, which uses the bound fields.
    ButterKnife.bind(this);
    initView();
  }

  private void initView() {
    goBack.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        finish();
      }
    });

    headerTitle.setText(R.string.dispose);

  }
}
