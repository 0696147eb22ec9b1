/*
 * Decides, for a tapped order, whether to begin a new self-report flow or reopen the screen of the
 * one in progress, and launches the chosen activity with the order id as the "order_id" extra.
 * startSelfReport reads the persisted report flag and numeric state from TrackStore. With no
 * report running it resets the per-order stores through saveOrderId, seeds timing and location
 * values by order category and opens a first screen; otherwise it maps the stored state to a
 * screen or shows a toast naming the order already in progress. recordReportStart and
 * recordLocation run only on the Drunk/RDrunk start path and in that order, because the wait time
 * computed by the second uses the wait-start time written by the first. startNaviPreReport is a
 * separate entry that, for an auto-accepted current order, prepares the stores, starts route and
 * location reporting and opens the pre-navigation screen.
 */
package com.gallano.djdriver.util;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.report.activity.BcSelfReportCostAct;
import com.gallano.djdriver.report.activity.BcSelfReportEnterParkAct;
import com.gallano.djdriver.report.activity.BcSelfReportGetCarAct;
import com.gallano.djdriver.report.activity.BcSelfReportGetCarSignAct;
import com.gallano.djdriver.report.activity.BcSelfReportNaviParkAct;
import com.gallano.djdriver.report.activity.BcSelfReportNaviPreAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarGotoParkAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarNaviAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarNaviParkAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarReportAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarSignAct;
import com.gallano.djdriver.report.activity.BcSelfReportReturnCarStartAct;
import com.gallano.djdriver.report.activity.BcSelfReportStartAct;
import com.gallano.djdriver.report.activity.SelfReportCheckOutAct;
import com.gallano.djdriver.report.activity.SelfReportCostAct;
import com.gallano.djdriver.report.activity.SelfReportCostDDAct;
import com.gallano.djdriver.report.activity.SelfReportCostEDJAct;
import com.gallano.djdriver.report.activity.SelfReportDrivingAct;
import com.gallano.djdriver.report.activity.SelfReportDrivingDDAct;
import com.gallano.djdriver.report.activity.SelfReportDrivingEDJAct;
import com.gallano.djdriver.report.activity.SelfReportNaviPreAct;
import com.gallano.djdriver.report.activity.SelfReportStartAct;
import com.gallano.djdriver.report.activity.SelfReportStartConfirmAct;
import com.gallano.djdriver.report.activity.ZsSelfReportNaviPreAct;
import com.gallano.djdriver.report.activity.ZsSelfReportPaiJianAct;
import com.gallano.djdriver.report.activity.ZsSelfReportPaiJianNaviAct;
import com.gallano.djdriver.report.activity.ZsSelfReportQujianAct;
import com.gallano.djdriver.report.activity.ZsSelfReportStartAct;
import com.driver.info.model.BaseModel;

import java.util.ArrayList;

/**
 * 订单状态及报单操作逻辑判断入口
 */
public class ReportLauncher {

    /**
     * 启动新的报单流程，或恢复当前未完成报单所处的页面
     */
    public static void startSelfReport(Context context, MainApp mainApp, OrderInfo order, boolean suppressToast) {
        // The numeric id goes into the intent extra, while its string form is what TrackStore
        // stores and compares as the driving order id.
        BaseModel.OrderType category = order.category;
        int id = order.orderId;
        String orderId = String.valueOf(order.orderId);
        // Only these five categories are handled; for any other category the method does nothing,
        // with no screen and no toast.
        if ((category == BaseModel.OrderType.Drunk) || (category == BaseModel.OrderType.RDrunk) || (category == BaseModel.OrderType.ZhiSong) || (category == BaseModel.OrderType.Parking) || (category == BaseModel.OrderType.Pickup)) {
            // No report is flagged as running, so a fresh flow starts for this order.
            if (!TrackStore.isSelfReporting(context, mainApp)) {

                // Binds the stored driving order id to this order and clears leftover distance,
                // track index and stop longitude from an earlier report before new values are
                // written.
                saveOrderId(context, orderId);
                Intent intent = null;
                // ZhiSong seeds nothing here and opens its own start screen directly.
                if (category == BaseModel.OrderType.ZhiSong) {
                    intent = new Intent(context, ZsSelfReportStartAct.class);
                } else if (category == BaseModel.OrderType.Parking) {
                    // Parking keeps the order's start coordinates in app state, clears the stored
                    // navigation track and records the navigation start as Unix seconds.
                    mainApp.appState.orderStartLat = order.startLatitude;
                    mainApp.appState.orderStartLng = order.startLongitude;
                    TrackStore.saveNaviTrack(context,new ArrayList<LocationPoint>());
                    TrackStore.setSelfReportNaviStartTime(context, System.currentTimeMillis() / 1000);
                    intent = new Intent(context, BcSelfReportNaviPreAct.class);
                } else if (category == BaseModel.OrderType.Pickup) {
                    // Pickup clears the navigation track, records ready time and place, resets the
                    // pre-navigation flag and goes straight to the return-car park-navigation
                    // screen.
                    TrackStore.saveNaviTrack(context, new ArrayList<LocationPoint>());
                    TrackStore.setSelfReportReadyTime(context, System.currentTimeMillis() / 1000);
                    TrackStore.setSelfReportReadyLoc(context, mainApp.appState.getDriverLocation().address);
                    TrackStore.setNaviPre(context, false);
                    mainApp.appState.orderStartLat = order.startLatitude;
                    mainApp.appState.orderStartLng = order.startLongitude;
                    SelfReportStore.setSelfReportReturnCarNaviParkStartTime(context, System.currentTimeMillis() / 1000);
                    intent = new Intent(context, BcSelfReportReturnCarNaviParkAct.class);
                } else {
                    // Drunk and RDrunk are the only categories that set the report flag here; the
                    // wait-start init flag is cleared so recordReportStart recomputes the wait
                    // start instead of keeping one from a past report.
                    TrackStore.setSelfReporting(context, true);
                    TrackStore.setSelfReportConfirmWaitStartTimeInit(context, false);
                    TrackStore.setSelfCheckOutStartLoc(context, mainApp.appState.getDriverLocation().address);
                    TrackStore.setNaviPre(context, false);
                    TrackStore.setSelfCheckOutStartTime(context, System.currentTimeMillis() / 1000);
                    TrackStore.setSelfReportStartLoc(context, mainApp.appState.getDriverLocation().address);
                    mainApp.appState.orderStartLat = order.startLatitude;
                    mainApp.appState.orderStartLng = order.startLongitude;

                    // Must run before recordLocation, which derives the checkout wait time from
                    // the wait-start time written here.
                    recordReportStart(mainApp, context, order);
                    recordLocation(mainApp, context);

                    /**
                     * 启动报单后定位改为5秒1次
                     */
                    mainApp.appState.locationOption.setScanSpan(5000);
                    // Passes the updated option back to the location client so the 5000 ms span is
                    // applied.
                    mainApp.appState.locationClient.setLocOption(mainApp.appState.locationOption);
                    // Orders whose remark is "ZD" pick the driving screen by the stored report
                    // style 1, 2 or 3; every other remark uses SelfReportDrivingAct.
                    if ("ZD".equals(order.remark)) {
                        if (MileageStore.getReportStyle(context) == 1) {
                            intent = new Intent(context, SelfReportDrivingAct.class);
                        } else if (MileageStore.getReportStyle(context) == 2) {
                            intent = new Intent(context, SelfReportDrivingEDJAct.class);
                        } else if (MileageStore.getReportStyle(context) == 3) {
                            intent = new Intent(context, SelfReportDrivingDDAct.class);
                        }
                    } else
                        intent = new Intent(context, SelfReportDrivingAct.class);
                }
                // The numeric order id is the only extra every report screen receives from this
                // method.
                intent.putExtra("order_id", id);
                context.startActivity(intent);
            } else if (TrackStore.isSelfReporting(context, mainApp)) {
                Intent intent = null;
                // The stored state tells which step of the unfinished report to reopen.
                int state = TrackStore.getSelfReportState(context);
                // 其他订单的报单未完成时只提示，不进入报单页面
                if (!((state == 2) || (state == 7) || (state == 3) ||
                        (state == 4) || (state == 6) || (state == 5) ||
                        (state == 100) || (state == 102) || (state == 101) ||
                        (state == 103) || (state == 104) ||
                        (state == 200) || (state == 201) || (state == 202) ||
                        (state == 203) || (state == 204) || (state == 205) ||
                        (state == 206) || (state == 213) || (state == 207) ||
                        (state == 208) || (state == 209) || (state == 210) ||
                        (state == 211) || (state == 212))
                        || orderId.equals(TrackStore.getDrivingOrderId(context))) {
                    // Resuming is allowed when the stored state is outside the listed in-progress
                    // set, state 1 included, or when the stored driving order is this one; a
                    // state-1 report is then moved to the tapped order by overwriting the stored
                    // id, so with state 1 stored for order 55, tapping order 60 stores "60" and
                    // opens the start screen.
                    if ((state == 1) && (!orderId.equals(TrackStore.getDrivingOrderId(context)))) {
                        TrackStore.setDrivingOrderId(context, orderId);
                        state = 1;
                    }
                    if (state == 1) {
                        intent = new Intent(context, SelfReportStartAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 7) {
                        intent = new Intent(context, SelfReportNaviPreAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 2) {
                        intent = new Intent(context, SelfReportStartConfirmAct.class);
                        intent.putExtra("order_id", id);
                    } else if ((state == 3) || (state == 4)) {
                        // Same remark and report-style choice as the new-report path, so a resumed
                        // drive opens the same screen it started on.
                        if ("ZD".equals(order.remark)) {
                            if (MileageStore.getReportStyle(context) == 1) {
                                intent = new Intent(context, SelfReportDrivingAct.class);
                            } else if (MileageStore.getReportStyle(context) == 2) {
                                intent = new Intent(context, SelfReportDrivingEDJAct.class);
                            } else if (MileageStore.getReportStyle(context) == 3) {
                                intent = new Intent(context, SelfReportDrivingDDAct.class);
                            }
                        } else
                            intent = new Intent(context, SelfReportDrivingAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 6) {
                        // The cost screen follows the same "ZD" and report-style rule as the
                        // driving screen.
                        if ("ZD".equals(order.remark)) {
                            if (MileageStore.getReportStyle(context) == 1) {
                                intent = new Intent(context, SelfReportCostAct.class);
                            } else if (MileageStore.getReportStyle(context) == 2) {
                                intent = new Intent(context, SelfReportCostEDJAct.class);
                            } else if (MileageStore.getReportStyle(context) == 3) {
                                intent = new Intent(context, SelfReportCostDDAct.class);
                            }
                        } else
                            intent = new Intent(context, SelfReportCostAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 5) {
                        intent = new Intent(context, SelfReportCheckOutAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 100) {
                        // States 100 to 104 reopen the ZhiSong screens.
                        intent = new Intent(context, ZsSelfReportStartAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 101) {
                        intent = new Intent(context, ZsSelfReportNaviPreAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 102) {
                        intent = new Intent(context, ZsSelfReportQujianAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 103) {
                        intent = new Intent(context, ZsSelfReportPaiJianNaviAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 104) {
                        intent = new Intent(context, ZsSelfReportPaiJianAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 200) {
                        // States 200 to 213 reopen the Bc screens; 213 sits between 206 and 207
                        // because its screen comes between return-car start and return-car park
                        // navigation.
                        intent = new Intent(context, BcSelfReportStartAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 201) {
                        intent = new Intent(context, BcSelfReportNaviPreAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 202) {
                        intent = new Intent(context, BcSelfReportGetCarAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 203) {
                        intent = new Intent(context, BcSelfReportGetCarSignAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 204) {
                        intent = new Intent(context, BcSelfReportNaviParkAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 205) {
                        intent = new Intent(context, BcSelfReportEnterParkAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 206) {
                        intent = new Intent(context, BcSelfReportReturnCarStartAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 213) {
                        intent = new Intent(context, BcSelfReportReturnCarGotoParkAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 207) {
                        intent = new Intent(context, BcSelfReportReturnCarNaviParkAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 208) {
                        intent = new Intent(context, BcSelfReportReturnCarNaviAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 209) {
                        intent = new Intent(context, BcSelfReportReturnCarAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 210) {
                        intent = new Intent(context, BcSelfReportCostAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 211) {
                        intent = new Intent(context, BcSelfReportReturnCarSignAct.class);
                        intent.putExtra("order_id", id);
                    } else if (state == 212) {
                        intent = new Intent(context, BcSelfReportReturnCarReportAct.class);
                        intent.putExtra("order_id", id);
                    }
                    context.startActivity(intent);
                } else {
                    // Reached when another order's report is at one of the listed states; the user
                    // is told its id and no screen opens.
                    Toast.makeText(context, "当前有一个报单，单号 " + TrackStore.getDrivingOrderId(context) + "，请先完成该报单!", Toast.LENGTH_LONG).show();
                }
            } else if (!suppressToast) {
                Toast.makeText(context, "当前有一个报单，单号 " + TrackStore.getDrivingOrderId(context) + "，请先完成该报单!", Toast.LENGTH_LONG).show();
            }
        }
    }

    //////////////////////////////////////////
    //  报单启动记录
    //////////////////////////////////////////

    private static void recordReportStart(MainApp appContext, Context context, OrderInfo order) {
        // Stores the order's booked time, which is then compared with the current time in seconds.
        TrackStore.setSelfReportRealOrderTime(context, order.orderTime);
        long now = System.currentTimeMillis() / 1000L;
        // For an order booked ahead, waiting counts from the booked time: order time 1000 with now
        // 900 stores 1000; otherwise now is stored only if no wait start is set yet.
        if (now < TrackStore.getSelfReportRealOrderTime(context)) {
            TrackStore.setSelfReportConfirmWaitStartTime(context,
                    TrackStore.getSelfReportRealOrderTime(context));
        } else {
            if (!TrackStore.isSelfReportConfirmWaitStartTimeInit(context)) {
                TrackStore.setSelfReportConfirmWaitStartTime(context, now);
            }
        }
        // Marked as set so a later call keeps the chosen wait start.
        TrackStore.setSelfReportConfirmWaitStartTimeInit(context, true);

        // Mid-drive waiting starts from zero for each new report.
        TrackStore.setSelfReportDrivingMidWaitTime(context, 0L);
    }
    private static void recordLocation(MainApp appContext, Context context) {
        TrackStore.setSelfCheckOutStartTime(context, System.currentTimeMillis() / 1000L);
        long now = System.currentTimeMillis() / 1000L;
        // Wait so far in seconds, floored at zero: wait start 1000 and now 1300 give 300, and a
        // wait start still in the future gives 0.
        TrackStore.setSelfCheckOutWaitTime(context,
                (int) (now > TrackStore.getSelfReportConfirmWaitStartTime(context)
                        ? now - TrackStore.getSelfReportConfirmWaitStartTime(context) : 0));

        ArrayList<LocationPoint> locList = new ArrayList<LocationPoint>();
        LocationPoint loc = new LocationPoint();
        loc.lat = appContext.appState.currentLatLng.latitude;
        loc.lng = appContext.appState.currentLatLng.longitude;
        loc.time = System.currentTimeMillis() / 1000L;
        // A 0,0 position is treated as no fix and left out, so the track may start empty.
        if ((loc.lat != 0.0D) || (loc.lng != 0.0D)) {
            locList.add(loc);
        }

        // Replaces any stored driving track with this list of zero or one points.
        TrackStore.saveDrivingLocData(context, locList);
        // Overwrites the start address written by the caller with the current one, taken after the
        // track is seeded.
        TrackStore.setSelfReportStartLoc(context, appContext.appState.getDriverLocation().address);
    }

    /**
     * Resets the per-order values a new report depends on; both start paths call it before storing
     * fresh timing and location data.
     */
    private static void saveOrderId(Context context, String orderId) {
        TrackStore.setDrivingOrderId(context, orderId);
        TrackStore.setSelfInputDistance(context, "");
        TrackStore.setRealTrackInd(context, 0);
        TrackStore.setSelfCheckOutStopLng(context, 0);
    }
    /**
     * 代驾准备阶段开始代驾
     */
    public static void startNaviPreReport(Context context, MainApp mainApp) {
        // The pending flag is cleared even when the order is not auto-accepted and nothing else
        // happens.
        mainApp.appState.naviPrePending = false;

        OrderInfo order = mainApp.getAppState().currentOrder;
        // Only auto-accepted orders start the pre-navigation report from here.
        if (order.autoAccept){
            String orderId = String.valueOf(order.orderId);
            mainApp.appState.currentOrderId = orderId;
            // Ready time and navigation start are both stored as the current Unix seconds.
            TrackStore.setSelfReportReadyTime(context, System.currentTimeMillis() / 1000L);

            TrackStore.setSelfReportNaviStartTime(context, System.currentTimeMillis() / 1000L);
            TrackStore.setSelfReportReadyLoc(context, mainApp.appState.getDriverLocation().address);

            // A failure storing the booked time is printed and the rest of the setup still runs.
            try {
                TrackStore.setSelfReportRealOrderTime(context, order.orderTime);
            } catch (Exception e) {
                e.printStackTrace();
            }

            saveOrderId(context, orderId);

            TrackStore.setSelfCheckOutStartLoc(context, mainApp.appState.getDriverLocation().address);
            mainApp.appState.orderStartLat = order.startLatitude;
            mainApp.appState.orderStartLng = order.startLongitude;

            // Starts route requests for this order through the shared RouteRequester instance.
            RouteRequester.getInstance().start(mainApp, order.orderId);

            TrackStore.saveNaviTrack(context, new ArrayList<LocationPoint>());
            TrackStore.setSelfReportNaviTime(context, 0L);
            // Cleared so that a later recordReportStart computes a fresh wait start for this
            // order.
            TrackStore.setSelfReportConfirmWaitStartTimeInit(context, false);

            // Location reporting for the order runs on its own background thread, leaving the
            // caller's thread free to open the screen.
            new Thread(new LocationReportTask(mainApp, order)).start();
            Intent intent = new Intent(context, SelfReportNaviPreAct.class);
            intent.putExtra("order_id", order.orderId);
            context.startActivity(intent);

        }

    }
}
