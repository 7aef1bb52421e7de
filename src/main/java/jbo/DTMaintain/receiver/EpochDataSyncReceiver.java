/*
 * Logs the sync result carried by an incoming broadcast, reading type, message, state and code
 * from named extras, and takes no other action.
 */
package jbo.DTMaintain.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import jbo.DTMaintain.utils.LogUtils;

public class EpochDataSyncReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String syncedType = intent.getStringExtra("SyncedType");
        String syncedMsg = intent.getStringExtra("SyncedMsg");
        // Missing extras fall back to false and 0, so an intent without them logs state false and
        // code 0.
        boolean syncedState = intent.getBooleanExtra("SyncedState", false);
        int syncedCode = intent.getIntExtra("SyncedCode", 0);
        LogUtils.log("SyncedType: " + syncedType + ",  同步状态: " + syncedState + ",  code: " + syncedCode + ",   msg: " + syncedMsg);
    }
}
