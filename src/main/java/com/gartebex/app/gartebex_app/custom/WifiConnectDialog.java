/*
 * Password prompt for one Wi-Fi network. The constructor stores the manager, SSID, capabilities
 * and list position. When the confirm button is tapped, the typed password goes with those values
 * to WifiUtil.connect. On success the dialog closes and reports the position and the new network
 * id to the subclass. On failure, or when the password is empty, it shows a toast and stays open.
 */
package com.gartebex.app.gartebex_app.custom;

import android.app.Dialog;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.gartebex.app.gartebex_app.R;
import com.gartebex.app.gartebex_app.tool.WifiUtil;

public abstract class WifiConnectDialog extends Dialog {
    private WifiManager wifiManager;
    private String ssid;
    private String capabilities;
    private int position;
    private EditText editPassword;
    private Button buttonConfirm;

    /**
     * position is not used to connect. It is handed back unchanged in onConnectSuccess so the
     * caller can tell which list entry the result belongs to.
     */
    public WifiConnectDialog(@NonNull Context context, WifiManager manager, String ssid, String capabilities, int position) {
        super(context);
        this.wifiManager = manager;
        this.ssid = ssid;
        this.capabilities = capabilities;
        this.position = position;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_wifi_connect);
        editPassword = (EditText) findViewById(R.id.edit_password);
        buttonConfirm = (Button) findViewById(R.id.button_confirm);
        buttonConfirm.setOnClickListener(v -> {
            String password = editPassword.getText().toString();
            // Only an empty field is rejected here, and no connect attempt is made.
            // Whitespace-only input still passes.
            if (password.length() == 0) {
                Toast.makeText(getContext(), "请输入密码", Toast.LENGTH_SHORT).show();
                return;
            }
            WifiUtil.Result result = WifiUtil.connect(wifiManager, ssid, password, capabilities, true);
            if (result.isSuccess()) {
                // Dismissing before the callback means the subclass sees a closed dialog when it
                // reacts to the new network id.
                dismiss();
                onConnectSuccess(position, result.getNetworkId());
            } else {
                Toast.makeText(getContext(), "连接失败", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Called only after a successful connect. networkId comes from the WifiUtil result.
     */
    public abstract void onConnectSuccess(int position, int networkId);
}
