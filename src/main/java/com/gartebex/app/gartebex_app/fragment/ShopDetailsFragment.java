/*
 * Fills the shop details page from data the host ShopActivity already holds in homeData, plus its
 * shop icon bitmap; no request is made here. loadData writes the address, phone, hours, notice and
 * hotspot text. It then attaches click handlers for the map, the dialer and the hotspot screen,
 * each capturing the same Shop. When homeData is null, the page is left as laid out.
 */
package com.gartebex.app.gartebex_app.fragment;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.gartebex.app.common.fragment.BaseFragment;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.activity.MapPreviewActivity;
import com.gartebex.app.gartebex_app.activity.ShopActivity;
import com.gartebex.app.gartebex_app.activity.WifiActivity;
import com.gartebex.app.gartebex_app.bean.Shop;
import com.gartebex.app.gartebex_app.bean.ShopHomeData;

import java.io.ByteArrayOutputStream;

public class ShopDetailsFragment extends BaseFragment {

  @BindView(R.id.shop_address)
  TextView shopAddress;

  @BindView(R.id.shop_tel)
  TextView shopTel;

  @BindView(R.id.shop_bussiness_time)
  TextView shopBusinessTime;

  @BindView(R.id.shop_notice)
  TextView shopNotice;

  @BindView(R.id.map_door)
  LinearLayout mapDoor;

  @BindView(R.id.call_shop_door)
  TextView callShopDoor;

  @BindView(R.id.shop_wifi)
  TextView shopWifi;


  private ShopActivity activity;

  @Override
  public void init() {
    // The host must be a ShopActivity, because loadData reads homeData and shopIconBitmap from it.
    this.activity = (ShopActivity) getActivity();
  }

  @Override
  public int getContentViewId() {
    return R.layout.fragment_shop_details;
  }

  @Override
  public void initView(LayoutInflater inflater, ViewGroup viewGroup, Bundle savedInstanceState) {
  }

  @Override
  public void loadData() {

    ShopHomeData data = this.activity.homeData;
    if (data != null) {
      final Shop shop = data.getShop();
      // Area and detail are joined with no separator.
      shopAddress.setText(shop.getArea() + shop.getDetail());
      shopTel.setText(shop.getTel());

      // 完整的营业时间描述
      String businessTimeText;

      // The start time decides the case. With a start of 09:00 and an end of 22:00, the text is
      // the label followed by "09:00 - 22:00". With no start, it is the all-day text regardless of
      // the end.
      if (shop.getBusinessTimeStart()!= null) {
        businessTimeText =
                String.format("营业时间：%s - %s", shop.getBusinessTimeStart(), shop.getBusinessTimeEnd());
      } else {
        businessTimeText = "全天营业";
      }

      // The special-rate line is appended on a new line only when the price is set, and it follows
      // either branch above.
      if (shop.getSpecialTimeRmb()!=null) {
        businessTimeText =
                businessTimeText.concat(
                        String.format(
                                "\n特殊时间：%s - %s之间收取%s元/%s小时",
                                shop.getSpecialTimeStart(),
                                shop.getSpecialTimeEnd(),
                                shop.getSpecialTimeRmb(),
                                shop.getSpecialTimeUnit()));
      }

      shopBusinessTime.setText(businessTimeText);
      shopNotice.setText(shop.getNotice());

      mapDoor.setOnClickListener(
          v -> {
              Bundle bundle=new Bundle();
              ByteArrayOutputStream byteArrayOutputStream=new ByteArrayOutputStream();
              // The icon is compressed at tap time to JPEG quality 75, so the map screen receives
              // the bitmap as bytes under "icon". shopIconBitmap must be set by then.
              activity.shopIconBitmap.compress(Bitmap.CompressFormat.JPEG,75,byteArrayOutputStream);
              bundle.putByteArray("icon",byteArrayOutputStream.toByteArray());
              bundle.putDouble("lat",shop.getLatitude());
              bundle.putDouble("lon",shop.getLongitude());
              startActivity(new Intent(activity, MapPreviewActivity.class).putExtras(bundle));
          });

      callShopDoor.setOnClickListener(v -> call(shop.getTel()));

      shopWifi.setText(shop.getWifiCount() == 0 ? "未提供热点直连服务" : shop.getWifiCount() + "个热点可连接");
      // The whole parent row of the hotspot text acts as the button.
      LinearLayout wifiDoor = (LinearLayout) shopWifi.getParent();
      if (shop.getWifiCount() > 0) {
        wifiDoor.setOnClickListener(
            v -> {
                Intent intent = new Intent(getContext(), WifiActivity.class);
                intent.putExtra("s_id", shop.getId());
                startActivity(intent);
            });
      } else {
        // With no hotspots, the row gets no listener and its third child is hidden.
        wifiDoor.getChildAt(2).setVisibility(View.GONE);
      }
    }
  }

  private void call(String phoneNum) {
    // ACTION_DIAL opens the dialer with the number filled in; the user still has to place the
    // call.
    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + phoneNum));
    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    startActivity(intent);
  }
}
