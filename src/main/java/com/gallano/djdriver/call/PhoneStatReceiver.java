/*
 * Turns phone broadcasts into call events for BroadcastListenerService. An outgoing-call broadcast
 * only clears the ringing flag. For any other broadcast, the current state from TelephonyManager
 * picks the branch. Ringing records the number and time, and starts the service only when the
 * call's slot matches the stored work SIM index. Off-hook after ringing resets the time to the
 * moment of answer. Idle starts the service with whatever number and time were last stored. The
 * three static fields carry state from one broadcast to the next, since each broadcast may reach a
 * different receiver instance.
 */
package com.gallano.djdriver.call;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.service.BroadcastListenerService;
import com.gallano.djdriver.util.CardSlotPrefs;

import java.lang.reflect.Method;

public class PhoneStatReceiver extends BroadcastReceiver {

    /**
     * Static so the ringing state set by one broadcast is still seen by the next; it is set in the
     * RINGING branch and cleared by an outgoing call or by going off-hook.
     */
    private static boolean ringing = false;
    private static String incomingNumber = null;
    private static long callTime = 0;

    @Override
    public void onReceive(Context context, Intent intent) {
        // In flavor 2 every phone broadcast is ignored, so no call is reported to the service.
        if (MainApp.appFlavor == 2) {
            return;
        }
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {
            ringing = false;
            Log.i("PhoneStatReceiver", "call OUT:" + intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER));
        } else {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);

            switch (tm.getCallState()) {
                case TelephonyManager.CALL_STATE_RINGING:
                    ringing = true;
                    incomingNumber = intent.getStringExtra("incoming_number");
                    // Whole seconds since the epoch, not milliseconds; the IDLE and OFFHOOK
                    // branches use the same unit.
                    callTime = System.currentTimeMillis() / 1000;
                    Log.d("PhoneStatReceiver", "RINGING :" + incomingNumber);

                    // The slot defaults to 0, so a broadcast carrying none of the keys below is
                    // treated as slot 0.
                    int slotId = 0;
                    Bundle bundle = intent.getExtras();
                    // The keys are checked in order and each later one overwrites the earlier, so
                    // if both "subscription" and "simId" are present, simId wins. A null extras
                    // bundle throws here; the exception is caught and the slot stays 0.
                    try {
                        if (bundle.containsKey("subscription")) {
                            slotId = intent.getIntExtra("subscription", 0);
                        }
                        if (bundle.containsKey("simSlot")) {
                            slotId = intent.getIntExtra("simSlot", 0);
                        }

                        if (bundle.containsKey("simId")) {
                            slotId = intent.getIntExtra("simId", 0);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Only calls on the configured work SIM start the service here; ringing on any
                    // other slot only updates the stored number and time.
                    if (slotId == CardSlotPrefs.getWorkSimIndex(context)) {
                        Intent cIntent = new Intent();
                        cIntent.putExtra("call_number", incomingNumber);
                        cIntent.putExtra("call_time", callTime);
                        cIntent.setClass(context, BroadcastListenerService.class);
                        context.startService(cIntent);
                    }
                    break;
                case TelephonyManager.CALL_STATE_OFFHOOK:
                    if (ringing) {
                        Log.i("PhoneStatReceiver", "OFFHOOK " + "incoming ACCEPT :" + incomingNumber);
                        ringing = false;
                        // The time now marks when the call was answered, and the IDLE branch later
                        // sends this value.
                        callTime = System.currentTimeMillis() / 1000;
                    }
                    break;
                case TelephonyManager.CALL_STATE_IDLE:
                    Log.i("PhoneStatReceiver", "incoming IDLE");
                    // Sent on every idle broadcast, whatever the slot, with the stored number;
                    // that number is null if no ringing broadcast has set it since the process
                    // started.
                    Intent cs = new Intent();
                    cs.putExtra("call_number", incomingNumber);
                    cs.putExtra("call_time", callTime);

                    cs.setClass(context, BroadcastListenerService.class);
                    context.startService(cs);

                    if ((intent.getStringExtra("incoming_number")) != null) {
                        incomingNumber = intent.getStringExtra("incoming_number");
                        Log.i("PhoneStatReceiver", "IDLE incoming call:" + incomingNumber);
                    }
                    // ACCEPTED
                    try {
                        // Reflection on the hidden getITelephonyMSim accessor; on devices without
                        // it, the exception is caught and logged and the branch ends.
                        Method m = tm.getClass().getDeclaredMethod("getITelephonyMSim");
                        m.setAccessible(true);
                        Object telephonyService = m.invoke(tm); // 获取实例

                        Method mMethod = telephonyService.getClass().getMethod("getCallState", int.class);
                        ((Integer) mMethod.invoke(telephonyService, 0)).intValue();
                        // Reads the call state of slot 1 through the same method.
                        int dualSim1State = (Integer) mMethod.invoke(telephonyService, 1);

                        // If slot 1 is off-hook, the time is reset. The service intent above was
                        // already sent, so this value only reaches later broadcasts.
                        if (dualSim1State == TelephonyManager.CALL_STATE_OFFHOOK) {
                            Log.i("PhoneStatReceiver", "IDLE incoming ACCEPT :" + incomingNumber);
                            callTime = System.currentTimeMillis() / 1000;
                        }
                        Log.e("PhoneStatReceiver", "");
                    } catch(Exception e){
                        e.printStackTrace();
                    }
                    break;
            }
        }

    }
}
