/*
 * Routes clicks from order list rows by view id. Report, cancel, edit, contact and remark actions
 * go back to OrderListAdapter2. The detail toggles flip an order's urgent flag and rebind, phone
 * views open a dial prompt, and the self-report button picks a report screen from the order's
 * category. Views carry their order id or phone number in their tag. After the switch, every click
 * also goes to OrderViewBinder.onPhoneClick, except the two self-report cases that return early.
 */
package com.gallano.djdriver.adapter;

import android.content.Intent;
import android.view.View;

import com.gallano.djdriver.activity.OrderReport;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;

class ItemClickListener implements View.OnClickListener {
    final OrderListAdapter2 adapter;

    ItemClickListener(OrderListAdapter2 adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.return_order_all: {
                adapter.reportOrder(v);
                break;
            }
            case R.id.cancel_btn: {
                adapter.cancelOrder(v);
                break;
            }
            case R.id.mod_order_all: {
                adapter.editOrder(v);
                break;
            }
            case R.id.self_report_btn: {
                v.getTag().toString();
                // The tag holds the order id as text; for example "1024" becomes 1024 for the
                // lookup.
                int orderId = Integer.parseInt(v.getTag().toString());
                OrderInfo order = adapter.findOrderById(orderId);
                // Categories other than Drunk, RDrunk, ZhiSong, Parking and Pickup always use the
                // OrderReport screen keyed by order_id.
                if (order.category != OrderType.Drunk && order.category != OrderType.RDrunk && order.category != OrderType.ZhiSong && order.category != OrderType.Parking && order.category != OrderType.Pickup) {
                    Intent intent = new Intent(adapter.context, OrderReport.class);
                    intent.putExtra("order_id", orderId);
                    adapter.context.startActivity(intent);
                    break;
                } else if (order.category == OrderType.Parking) {
                    ReportLauncher.startSelfReport(adapter.context, adapter.app, order, false);
                    return;
                } else if (order.category == OrderType.Pickup) {
                    ReportLauncher.startSelfReport(adapter.context, adapter.app, order, false);
                    return;
                } else if (order.receiverPhone.equals("budan")) {
                    Intent intent = new Intent(adapter.context, OrderReport.class);
                    intent.putExtra("order_id", orderId);
                    adapter.context.startActivity(intent);
                    break;
                } else {
                    // Only Drunk and RDrunk call TrackStore.isSelfReporting first; ZhiSong reaches
                    // startSelfReport without it.
                    if (order.category == OrderType.Drunk || order.category == OrderType.RDrunk) {
                        TrackStore.isSelfReporting(adapter.context, adapter.app);
                    }
                    ReportLauncher.startSelfReport(adapter.context, adapter.app, order, false);
                    break;
                }
            }
            case R.id.contact_btn: {
                adapter.contactCustomer(v);
                break;
            }
            case R.id.coupon_tv: {
                adapter.openRemarkLink(v);
                break;
            }
            case R.id.to_simple_v: {
                // to_simple_v clears urgent and order_show_detail sets it; notifyDataSetChanged
                // rebinds the rows so the change shows.
                adapter.findOrderById(Integer.parseInt(v.getTag().toString())).urgent = false;
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.order_show_detail: {
                adapter.findOrderById(Integer.parseInt(v.getTag().toString())).urgent = true;
                adapter.notifyDataSetChanged();
                break;
            }
            case R.id.urpt_daijiaoren_v: {
                DriverUtils.showDialPrompt(adapter.context, v.getTag().toString());
                break;
            }
            case R.id.user_tel_iv: {
                DriverUtils.showDialPrompt(adapter.context, v.getTag().toString());
                break;
            }
            case R.id.user_tel_tv: {
                DriverUtils.showDialPrompt(adapter.context, v.getTag().toString());
                break;
            }
            default: {
                break;
            }
        }
        OrderViewBinder.onPhoneClick(adapter.context, v);
    }
}
