/*
 * Lists nearby Wi‑Fi hotspots from the device's latest scan, merges in hotspots and passwords
 * fetched from the server for the shop id passed in the intent, and lets the user connect to one.
 * startScan builds a fresh list with the current network first, then posts a redraw and loadData,
 * which merges the server entries into that list. A network callback registered in init keeps
 * currentWifiSsid up to date. Two seconds after each connect attempt, onConnectSuccess compares
 * that field with the chosen SSID to decide whether the connection worked. If it did not, the
 * network is removed and a password dialog is offered.
 */
package com.gartebex.app.gartebex_app.activity;

import android.net.ConnectivityManager;
import android.net.LinkProperties;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkRequest;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.gartebex.app.common.activity.BaseHeaderBarActivity;
import com.gartebex.app.common.bean.Result;
import com.gartebex.app.common.bean.Wifi;
import com.gartebex.app.common.custom.DiverDecoration;
import com.gartebex.app.common.custom.LoadingView;
import com.gartebex.app.common.custom.RefreshLoadMoreView;
import com.gartebex.app.common.tool.Options;
import com.gartebex.app.common.tool.Request;
import com.gartebex.app.common.util.DialogTool;
import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.custom.WifiConnectDialog;
import com.gartebex.app.gartebex_app.custom.WifiSignalView;
import com.gartebex.app.gartebex_app.service.WifiService;
import com.gartebex.app.gartebex_app.tool.WifiUtil;
import com.qmuiteam.qmui.util.QMUIDisplayHelper;
import com.qmuiteam.qmui.widget.dialog.QMUIDialog;
import com.qmuiteam.qmui.widget.popup.QMUIPopup;

import java.util.LinkedList;
import java.util.List;

import retrofit2.Call;

public class WifiActivity extends BaseHeaderBarActivity
{
	/**
	 * One row of the list. level holds the raw RSSI in dBm from the scan, or MIN_RSSI for rows
	 * that only the server reported. password is set only from server data, and capabilities stays
	 * null for server-only rows.
	 */
	class WifiListItem
	{
		private String ssid;
		// 信号强弱
		private int level;
		// 是否支持加密或者wep这种的
		private String capabilities;

		private String password;

		public WifiListItem()
		{
			super();
		}

		public WifiListItem (String ssid, int level)
		{
			super();
			this.ssid = ssid;
			this.level = level;
		}

		public String getSsid()
		{
			return ssid;
		}

		public void setSsid(String ssid)
		{
			this.ssid = ssid;
		}

		public int getLevel()
		{
			return level;
		}

		public void setLevel(int level)
		{
			this.level = level;
		}

		public String getCapabilities()
		{
			return capabilities;
		}

		public void setCapabilities(String capabilities)
		{
			this.capabilities = capabilities;
		}

		public String getPassword()
		{
			return password;
		}

		public void setPassword(String password)
		{
			this.password = password;
		}
	}

	private class MyViewHolder extends RecyclerView.ViewHolder
	{
		TextView wifiName;
		WifiSignalView wifiSignal;
		ImageView hasPassword;
		ImageView belongShop;

		public MyViewHolder(@NonNull View itemView)
		{
			super(itemView);
			wifiName = itemView.findViewById(R.id.wifi_name);
			wifiSignal = itemView.findViewById(R.id.wifi_signal);
			hasPassword = itemView.findViewById(R.id.has_password);
			belongShop = itemView.findViewById(R.id.belong_shop);
		}
	}

	private class MyAdapter extends RecyclerView.Adapter<MyViewHolder>
	{
		/**
		 * List order is display order; startScan swaps in a whole new list, while loadData only
		 * updates or appends rows.
		 */
		private LinkedList<WifiListItem> data = new LinkedList<>();

		public LinkedList<WifiListItem> getData()
		{
			return data;
		}

		public void setData(LinkedList<WifiListItem> data)
		{
			this.data = data;
		}

		@NonNull
		@Override
		public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType)
		{
			View view = getLayoutInflater()
					.inflate(R.layout.wifi_list_item, parent, false);
			return new MyViewHolder(view);
		}

		@Override
		public void onBindViewHolder(@NonNull MyViewHolder holder, int position)
		{
			WifiListItem wifiListItem = data.get(position);
			String name;
			int color;
			// getCurrentSsid strips the quotes WifiManager adds, so it can be compared with the
			// unquoted scan SSID.
			boolean isThis = getCurrentSsid().equals(wifiListItem.getSsid());
			if (isThis)
			{
				name = wifiListItem.getSsid() + " (已连接)";
				color = ContextCompat.getColor(WifiActivity.this, R.color.blue);
				holder.hasPassword.setVisibility(wifiListItem.getPassword() != null ? View.VISIBLE : View.GONE);
			}
			else
			{
				// Open branch: the row has no server password, and either its capabilities are
				// null (server-only row) or WifiUtil reports it as open.
				if ((wifiListItem.getCapabilities() == null || WifiUtil.isOpened(wifiListItem.getCapabilities()))
					&& wifiListItem.getPassword() == null)
				{
					name = wifiListItem.getSsid() + " (开放)";
					color = ContextCompat.getColor(WifiActivity.this, R.color.blue);
					holder.hasPassword.setVisibility(View.GONE);
				}
				else if (wifiListItem.getPassword() == null
					&& WifiUtil.getExistConfiguration(WifiActivity.this.wifiManager, wifiListItem.getSsid()) == null)
				{
					name = wifiListItem.getSsid();
					color = ContextCompat.getColor(WifiActivity.this, R.color.lightGray);
					holder.hasPassword.setVisibility(View.GONE);
				}
				else
				{
					name = wifiListItem.getSsid();
					color = ContextCompat.getColor(WifiActivity.this, R.color.blue);
					holder.hasPassword.setVisibility(View.VISIBLE);
				}
			}
			// The shop icon marks rows whose password came from the server.
			holder.belongShop.setVisibility(wifiListItem.getPassword() == null ? View.GONE : View.VISIBLE);
			holder.wifiName.setText(name);
			holder.wifiName.setTextColor(color);
			// Maps RSSI into buckets 0..4; a row at MIN_RSSI (-100) falls in bucket 0.
			int level = WifiManager.calculateSignalLevel(wifiListItem.getLevel(), 5);
			holder.wifiSignal.setSignal(level);
			holder.itemView.setOnClickListener(v -> {
				if (wifiListItem.getSsid().equals(getCurrentSsid()))
				{
					toast("您已连接此热点");
					return;
				}
				// Rows at or below -100 dBm include every server-only hotspot missing from the
				// scan, so they are refused here.
				if (wifiListItem.getLevel() <= MIN_RSSI)
				{
					toast("该热点无信号");
					return;
				}
				QMUIPopup mNormalPopup = new QMUIPopup(WifiActivity.this, QMUIPopup.DIRECTION_NONE);
				TextView tv = new TextView(WifiActivity.this);
				tv.setLayoutParams(mNormalPopup.generateLayoutParam(
						getResources().getDimensionPixelSize(R.dimen.popup_delete_width),
						ViewGroup.LayoutParams.WRAP_CONTENT
				));
				tv.setLineSpacing(QMUIDisplayHelper.dp2px(WifiActivity.this, 4), 1.0f);
				int padding = QMUIDisplayHelper.dp2px(WifiActivity.this, 10);
				tv.setPadding(padding, padding, padding, padding);
				tv.setText("连接");
				tv.setTextColor(getColorByRes(R.color.darkGray));
				tv.setOnClickListener(view -> {
					mNormalPopup.dismiss();
					// Connects directly when the hotspot is open, a server password is known, or a
					// saved configuration exists; otherwise asks for a password.
					if (WifiUtil.isOpened(wifiListItem.getCapabilities())
						|| wifiListItem.getPassword() != null
						|| WifiUtil.getExistConfiguration(WifiActivity.this.wifiManager,
						wifiListItem.getSsid()) != null)
					{
						WifiUtil.Result result = WifiUtil
								.connect(
										wifiManager,
										wifiListItem.getSsid(),
										wifiListItem.getPassword(),
										wifiListItem.getCapabilities(),
										false
								);
						// Whether the device actually joined the hotspot is checked later in
						// onConnectSuccess, against the SSID reported by the network callback.
						if (result.isSuccess())
						{
							onConnectSuccess(position, result.getNetworkId());
						}
						else
						{
							error("连接失败");
						}
					}
					else
					{
						// 需要手动输入密码
						showWifiConnectDialog(wifiListItem.getSsid(), wifiListItem.getCapabilities(), position);
					}
				});
				mNormalPopup.setContentView(tv);
				mNormalPopup.show(v);
			});
		}

		/**
		 * Waits 2000 ms, then treats the attempt as successful only if currentWifiSsid equals the
		 * row's SSID. It reads the row by the position captured at click time from the adapter's
		 * current list.
		 */
		private void onConnectSuccess(int position, int networkId)
		{
			loading("请稍后");
			mainHandler.postDelayed(() -> {
				WifiListItem item = adapter.getData().get(position);
				if (currentWifiSsid != null && currentWifiSsid.equals(item.getSsid()))
				{
					success("连接成功");
					// Moving the row to the front matches startScan, which puts the connected
					// network first.
					adapter.getData().remove(position);
					adapter.getData().addFirst(item);
					adapter.notifyDataSetChanged();
				}
				else
				{
					hideTip();
					// Drops the network just added by the failed attempt before offering a retry.
					wifiManager.removeNetwork(networkId);
					// 每次重建，使重新连接针对当前热点
					confirmDialog = new QMUIDialog.MessageDialogBuilder(WifiActivity.this)
							.setTitle("连接失败")
							.setMessage("是否输入新的密码重新连接？")
							.addAction("取消", (d, i) -> d.dismiss())
							.addAction(0, "确定", 2, (d, i) -> {
								d.dismiss();
								showWifiConnectDialog(item.getSsid(), item.getCapabilities(), position);
							}).create(R.style.DialogTheme2);
					confirmDialog.show();
				}
			}, 2000);
		}

		/**
		 * The anonymous subclass routes the dialog's success callback back into the same delayed
		 * check.
		 */
		private void showWifiConnectDialog(String ssid, String capabilities, int position)
		{
			wifiConnectDialog = new WifiConnectDialog(WifiActivity.this, wifiManager, ssid, capabilities, position)
			{
				@Override
				public void onConnectSuccess(int position, int networkId)
				{
					MyAdapter.this.onConnectSuccess(position, networkId);
				}
			};
			wifiConnectDialog.show();
		}

		@Override
		public int getItemCount()
		{
			return data.size();
		}
	}

	/**
	 * Used both as the placeholder level for server-only rows and as the threshold below which a
	 * hotspot counts as having no signal.
	 */
	private static final int MIN_RSSI = -100;
	private MyAdapter adapter = new MyAdapter();
	private int shopId;
	private RefreshLoadMoreView refreshLoadMoreView;
	private LoadingView loadingView;
	/**
	 * Created during field initialisation, so it posts to the main thread's looper.
	 */
	private Handler mainHandler = new Handler();
	private WifiManager wifiManager;
	private ConnectivityManager connectivityManager;
	private NetworkCallbackImpl networkCallback;
	private boolean wifiConnected = false;
	private String currentWifiSsid = null;
	private WifiConnectDialog wifiConnectDialog;
	private QMUIDialog confirmDialog;

	@Override
	public void init()
	{
		super.init();
		// Defaults to 0 when the intent has no "s_id"; the value is sent with the server list
		// request.
		shopId = getIntent().getIntExtra("s_id", 0);
		networkCallback = new NetworkCallbackImpl();
		// A request with no added criteria, so the callback follows networks matching the default
		// request rather than Wi‑Fi only; onCapabilitiesChanged does the Wi‑Fi filtering.
		NetworkRequest request = new NetworkRequest.Builder().build();
		connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
		connectivityManager.registerNetworkCallback(request, networkCallback);
		// The application context is used for WifiManager so the service does not hold on to this
		// activity.
		wifiManager = (WifiManager) getApplicationContext().getSystemService(WIFI_SERVICE);
	}

	@Override
	public void initView(Bundle savedInstanceState)
	{
		super.initView(savedInstanceState);
		setWhiteHeaderBar(R.string.wifi);
		WifiActivity activity = this;
		addHeaderTextButton(R.string.help, HEADER_ALIGN.END, v -> DialogTool.info(activity,
				"名称后带有蓝色商家图标的热点为商家提供的热点，可放心连接；" +
				"只有蓝色钥匙图标的热点为您之前连接过的，可以直接连接；" +
				"名称为灰色的则需要手动输入密码进行连接；"
		));
		View view = getLayoutInflater().inflate(R.layout.list_refresh_load_more, getActivityContent(), true);
		refreshLoadMoreView = view.findViewById(R.id.refresh_load_more);
		loadingView = view.findViewById(R.id.loading_view);
		refreshLoadMoreView.dataList.setAdapter(adapter);
		refreshLoadMoreView.dataList.setLayoutManager(new LinearLayoutManager(this));
		refreshLoadMoreView.dataList.addItemDecoration(new DiverDecoration(this));
		// Pull to refresh rescans and reloads; load-more is off because the list is not paged.
		refreshLoadMoreView.refreshLayout.setOnRefreshListener(layout -> activity.startScan());
		refreshLoadMoreView.refreshLayout.setEnableLoadMore(false);
		loadingView.setConfig(new LoadingView.Config()
		{
			@Override
			public void onRetry()
			{
				startScan();
			}

			@Override
			public void onBack()
			{

			}

			@Override
			public void onCancel()
			{

			}
		});
		startScan();
	}

	@Override
	public boolean loadDataAutomatic()
	{
		// The base class does not load data on its own; startScan calls loadData once the scan
		// list is in place, so server rows merge into fresh scan data.
		return false;
	}

	@Override
	public void loadData()
	{
		// With no active network the server cannot be reached, so the request is skipped and both
		// the loading view and the refresh indicator are stopped.
		if (connectivityManager.getActiveNetworkInfo() == null)
		{
			toast("当前无网络连接");
			loadingView.show(false);
			refreshLoadMoreView.refreshLayout.finishRefresh();
			return;
		}
		new Request<List<Wifi>>(this, "获取可用wifi列表")
		{
			@Override
			public void onSuccess(List<Wifi> data, int code, String msg)
			{
				boolean needNotifyDataSetChanged = false;
				// Matches by SSID. Example: scan rows A and B, server returns B and C with
				// passwords; B receives its password, and C is appended with level -100, shown as
				// having no signal.
				for (Wifi cWifi : data)
				{
					boolean contains = false;
					for (WifiListItem item : adapter.getData())
					{
						if (item.getSsid().equals(cWifi.getName()))
						{
							contains = true;
							item.setPassword(cWifi.getPassword());
							break;
						}
					}
					if (!contains)
					{
						WifiListItem item = new WifiListItem();
						item.setSsid(cWifi.getName());
						item.setPassword(cWifi.getPassword());
						item.setLevel(MIN_RSSI);
						adapter.getData().add(item);
						needNotifyDataSetChanged = true;
					}
				}
				// A redraw is requested only when rows were appended.
				if (needNotifyDataSetChanged)
				{
					adapter.notifyDataSetChanged();
				}
			}

			@Override
			public Call<Result<List<Wifi>>> getRequest()
			{
				return getTokenService(WifiService.class).list(shopId);
			}

			@Override
			public void mustDo(boolean success, boolean empty, String msg)
			{
				// Runs after success or failure, so the refresh indicator and loading view always
				// stop.
				super.mustDo(success, empty, msg);
				refreshLoadMoreView.refreshLayout.finishRefresh();
				loadingView.show(false);
			}
		}.options(new Options()
				.loadingView(loadingView)
				.refreshLayout(refreshLoadMoreView.refreshLayout)
				.firstLoad(isFirstLoadData())
				.page(getPage())
		).execute();
	}

	private void startScan()
	{
		// When Wi‑Fi is off, an error is shown; the loading view's retry calls startScan again.
		if (!wifiManager.isWifiEnabled())
		{
			loadingView.error("请打开wifi");
			return;
		}
		// Reads the results of the most recent system scan; this method does not start a new scan.
		List<ScanResult> scanResult = wifiManager.getScanResults();
		LinkedList<WifiListItem> newData = new LinkedList<>();
		for (int i = 0; i < scanResult.size(); i++)
		{
			WifiListItem item = new WifiListItem();
			ScanResult result = scanResult.get(i);
			item.setSsid(result.SSID);
			item.setLevel(result.level);
			// Capabilities are stored in lower case, and every later WifiUtil call receives that
			// form.
			item.setCapabilities(result.capabilities.toLowerCase());
			if (getCurrentSsid().equals(result.SSID))
			{
				newData.addFirst(item);
			}
			else
			{
				newData.add(item);
			}
		}
		adapter.setData(newData);
		WifiActivity activity = this;
		// Posted after setData, so the redraw and the server merge both run on the main thread
		// against the new list.
		mainHandler.post(() -> {
			activity.adapter.notifyDataSetChanged();
			activity.loadData();
		});
	}

	private String getCurrentSsid()
	{
		// WifiManager returns an SSID that can be decoded as UTF‑8 wrapped in double quotes;
		// removing them lets it match ScanResult.SSID.
		String currentSsid = wifiManager.getConnectionInfo().getSSID();
		currentSsid = currentSsid.replace("\"", "");
		return currentSsid;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Drops pending posts, including any delayed connection check, so none of them runs after
		// the activity is destroyed.
		mainHandler.removeCallbacksAndMessages(null);
		// Matches the registration in init.
		connectivityManager.unregisterNetworkCallback(networkCallback);
	}

	/**
	 * Keeps currentWifiSsid in step with connectivity; onConnectSuccess reads it.
	 */
	private class NetworkCallbackImpl extends ConnectivityManager.NetworkCallback
	{
		@Override
		public void onAvailable(Network network)
		{
			super.onAvailable(network);
		}

		@Override
		public void onLost(Network network)
		{
			super.onLost(network);
			// Clearing the SSID makes a pending connection check fail unless a validated Wi‑Fi
			// network reports again before it runs.
			wifiConnected = false;
			currentWifiSsid = null;
			toast("网络已断开");
		}

		@Override
		public void onCapabilitiesChanged(Network network, NetworkCapabilities networkCapabilities)
		{
			super.onCapabilitiesChanged(network, networkCapabilities);
			// Only a Wi‑Fi network that has passed validation sets the SSID, so joining a hotspot
			// without working internet never counts as a successful connection.
			if (networkCapabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI) && networkCapabilities
					.hasCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED))
			{
				wifiConnected = true;
				//获取连接的wifi
				currentWifiSsid = wifiManager.getConnectionInfo().getSSID().replace("\"", "");
			}
		}

		@Override
		public void onLinkPropertiesChanged(Network network, LinkProperties linkProperties)
		{
			super.onLinkPropertiesChanged(network, linkProperties);
		}
	}
}
