/*
 * Two broadcasts drive the receiver. Each found device whose name contains DX12 is appended to the
 * activity's discoveredDevices list. When discovery finishes, discovery is cancelled, the list is
 * scanned, and one message with what 1 and a Boolean obj is posted to the activity's handler. The
 * list belongs to the activity and is not cleared here, so names collected earlier also count.
 */
package com.dallatec.Activity;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.dallatec.util.StringUtils;

/**
 * Collects Bluetooth discovery results into the authority activity and reports through its
 * handler whether a matching device was seen.
 */
class BluetoothDiscoveryReceiver extends BroadcastReceiver {

    final EcgAuthorityActivity authorityActivity;

    BluetoothDiscoveryReceiver(EcgAuthorityActivity ecgAuthorityActivity) {
        super();
        authorityActivity = ecgAuthorityActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        BluetoothDevice device;
        String name;
        String action = intent.getAction();
        if ("android.bluetooth.device.action.FOUND".equals(action)) {
            // The found device arrives as a parcelable extra under the standard EXTRA_DEVICE key.
            device = (BluetoothDevice) intent.getParcelableExtra("android.bluetooth.device.extra.DEVICE");
            name = device.getName();
            if (!StringUtils.isBlank(name) && name.contains("DX12")) {
                authorityActivity.discoveredDevices.add(name);
            }
        } else if ("android.bluetooth.adapter.action.DISCOVERY_FINISHED".equals(action)) {
            // cancelDiscovery is called before the result is reported.
            authorityActivity.bluetoothAdapter.cancelDiscovery();
            int i = 0;
            boolean flag = false;
            // Names added by this receiver all contain DX12, so the scan reports true as soon as
            // the list holds any such entry. The loop stops at the first match.
            while (authorityActivity.discoveredDevices.size() > 0 && i < authorityActivity.discoveredDevices.size()) {
                if (!StringUtils.isBlank((String) authorityActivity.discoveredDevices.get(i))
                        && ((String) authorityActivity.discoveredDevices.get(i)).contains("DX12")) {
                    flag = true;
                    break;
                }
                i++;
            }

            Message message = authorityActivity.handler.obtainMessage();
            message.obj = Boolean.valueOf(flag);
            // what is 1 and obj is the Boolean result; the handler relies on both.
            message.what = 1;
            authorityActivity.handler.sendMessage(message);
        }
    }
}
