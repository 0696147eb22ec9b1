/*
 * Lists orders offered to the driver, one row per OrderInfo. getView inflates or reuses a row and
 * bindView fills it. Each row shows a set of fields chosen by category, a countdown, and a grab
 * control that is disabled once the countdown is no longer positive. One shared OrderClickListener
 * handles the voice button and grab control, reading this adapter's orders, context and app.
 * setOrders only swaps the list, so refresh must be called for the view to redraw.
 */
package com.gallano.djdriver.adapter;

import android.app.Application;
import android.content.Context;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djmb.R;
import com.driver.info.model.BaseModel.OrderType;

import java.util.ArrayList;
import java.util.List;

public class OrderListAdapter extends BaseAdapter {

    /**
     * Package-private so OrderClickListener can reach context, orders and app; the listener casts
     * context to OrderEx.
     */
    Context context;
    List<OrderInfo> orders;

    MainApp app;

    /**
     * The Application passed in must be a MainApp, or the cast throws.
     */
    public OrderListAdapter(final Context context, final Application app) {
        this.context = context;
        this.orders = new ArrayList<OrderInfo>();
        this.app = (MainApp) app;
    }

    /**
     * Keeps the caller's list by reference without notifying, and ignores null. Call refresh
     * afterwards so getCount and getView use the new rows.
     */
    public void setOrders(final List<OrderInfo> orders) {
        if (orders != null) {
            this.orders = orders;
        }
    }

    public void refresh() {
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(final int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(final int position) {
        return position;
    }

    /**
     * One listener instance serves all rows and tells them apart by the position stored in each
     * view's tag.
     */
    private View.OnClickListener clickListener = new OrderClickListener(this);

    private void bindView(final OrderViewHolder holder, final int position) {

        // Tags are set on every bind because a recycled row can now stand for a different
        // position.
        holder.voiceBtn.setTag(position);
        holder.voiceBtn.setOnClickListener(clickListener);

        holder.striveLayout.setTag(position);
        holder.striveLayout.setOnClickListener(clickListener);

        // The pause icon shows only when playingIndex is this row and playing is true. Otherwise
        // the idle icon is play for Drunk and play_ex for every other category.
        if (app.voicePlayer.playingIndex == position && app.voicePlayer.playing) {
            holder.voiceBtn.setBackgroundResource(R.drawable.pause);
        } else {
            if (orders.get(position).category == OrderType.Drunk) {
                holder.voiceBtn.setBackgroundResource(R.drawable.play);
            } else {
                holder.voiceBtn.setBackgroundResource(R.drawable.play_ex);
            }
        }

        // countdown is shown in seconds over a line break, e.g. 15 gives "15s" and then "举手" on
        // the next line.
        holder.countdownTv.setText(String.format("%ds\n举手", orders.get(position).countdown));

        // A zero or negative countdown disables the grab control and swaps in the pressed
        // drawable. A positive one re-enables it, which a recycled row needs after showing an
        // expired order.
        if (orders.get(position).countdown <= 0) {

            holder.striveLayout.setEnabled(false);

            if (orders.get(position).category == OrderType.Drunk) {
                holder.striveLayout.setBackgroundResource(R.drawable.strive_pressed);
            } else {
                holder.striveLayout.setBackgroundResource(R.drawable.strive_pressed_ex);
            }

        } else {

            holder.striveLayout.setEnabled(true);

            if (orders.get(position).category == OrderType.Drunk) {
                holder.striveLayout.setBackgroundResource(R.drawable.strive_bg);
            } else {
                holder.striveLayout.setBackgroundResource(R.drawable.strive_bg_ex);
            }
        }

        // The optional fields are hidden first so a recycled row drops those from its last order.
        // Each case below then shows only its own.
        holder.typeTv.setVisibility(View.GONE);
        holder.orderTimeTv.setVisibility(View.GONE);
        holder.durationTv.setVisibility(View.GONE);
        holder.distanceTv.setVisibility(View.GONE);
        holder.rewardTv.setVisibility(View.GONE);
        holder.startLocTv.setVisibility(View.GONE);
        holder.mileageTv.setVisibility(View.GONE);
        holder.positionTv.setVisibility(View.GONE);
        holder.carTypeTv.setVisibility(View.GONE);

        // Reward shows only when above zero, e.g. 20 gives "接单奖励：20 元".
        if (orders.get(position).reward > 0) {
            holder.rewardTv.setVisibility(View.VISIBLE);
            holder.rewardTv.setText(String.format("接单奖励：%d 元", orders.get(position).reward));
        }

        // Categories without their own case, including Drunk, fall to default. RDrunk, Business,
        // Training and Long show startDistance, while Parking, Pickup and default show
        // userDistance.
        switch (orders.get(position).category) {

        case RDrunk:
            holder.typeTv.setText("预约酒后代驾");
            holder.typeTv.setVisibility(View.VISIBLE);
            // scheduledStart is multiplied by 1000L, treating it as seconds and giving the
            // milliseconds DateFormat.format takes.
            holder.orderTimeTv.setText("时间：" + DateFormat.format("MM月dd日  kk:mm", orders.get(position).scheduledStart * 1000L));
            holder.orderTimeTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).startDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;

        case Business:
            holder.typeTv.setText("预约商务代驾");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.orderTimeTv
                    .setText("时间：" + DateFormat.format("MM月dd日  kk:mm", orders.get(position).scheduledStart * 1000L) + "-"
                            + DateFormat.format("MM月dd日 kk:mm", orders.get(position).scheduledEnd * 1000L));
            holder.orderTimeTv.setVisibility(View.VISIBLE);
            // The duration is end minus start in seconds: whole hours come from /3600 and leftover
            // minutes from %3600/60. For example, a 5400-second span shows 1小时30分钟, and a span
            // under a minute shows 0小时0分钟.
            holder.durationTv.setText(String.format("时长：%d小时%d分钟", (orders.get(position).scheduledEnd - orders.get(position).scheduledStart) / 3600L,
                    (orders.get(position).scheduledEnd - orders.get(position).scheduledStart) % 3600L / 60L));
            holder.durationTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).startDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;

        case Training:
            holder.typeTv.setText("预约陪练");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.carTypeTv.setText("要求车型：" + orders.get(position).transType);
            holder.carTypeTv.setVisibility(View.VISIBLE);
            // Training and Long show only a date, with no clock time.
            holder.orderTimeTv.setText("时间：" + DateFormat.format("yyyy年MM月dd日", orders.get(position).scheduledStart * 1000L));
            holder.orderTimeTv.setVisibility(View.VISIBLE);
            holder.durationTv.setText(String.format("时长：%d小时%d分钟", (orders.get(position).scheduledEnd - orders.get(position).scheduledStart) / 3600L,
                    (orders.get(position).scheduledEnd - orders.get(position).scheduledStart) % 3600L / 60L));
            holder.durationTv.setVisibility(View.VISIBLE);
            holder.startLocTv.setText("地点：" + orders.get(position).startLocation);
            holder.startLocTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).startDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;

        case Long:
            holder.typeTv.setText("预约长途代驾");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.orderTimeTv.setText("时间：" + DateFormat.format("yyyy年MM月dd日", orders.get(position).scheduledStart * 1000L));
            holder.orderTimeTv.setVisibility(View.VISIBLE);
            holder.startLocTv.setText("出发地：" + orders.get(position).startLocation);
            holder.startLocTv.setVisibility(View.VISIBLE);
            // Long shows distanceLimit as the mileage, beside the start location.
            holder.mileageTv.setText("里程数：" + orders.get(position).distanceLimit);
            holder.mileageTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).startDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;

        case Parking:
            // Parking and Pickup show the same fields and differ only in their label.
            holder.typeTv.setText("预约接车");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.positionTv.setText("位置：" + orders.get(position).startLocation);
            holder.positionTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).userDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;

        case Pickup:
            holder.typeTv.setText("预约还车");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.positionTv.setText("位置：" + orders.get(position).startLocation);
            holder.positionTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).userDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;

        default:
            holder.typeTv.setText("酒后代驾");
            holder.typeTv.setVisibility(View.VISIBLE);
            holder.positionTv.setText("位置：" + orders.get(position).startLocation);
            holder.positionTv.setVisibility(View.VISIBLE);
            holder.distanceTv.setText(String.format("距离：%.1f公里", orders.get(position).userDistance));
            holder.distanceTv.setVisibility(View.VISIBLE);
            break;
        }

    }

    @Override
    public View getView(final int position, View view, final ViewGroup parent) {

        OrderViewHolder holder;

        // A null view means nothing can be reused. The new row's views are looked up once and kept
        // in a holder set as its tag, which the else branch reads back.
        if (view == null) {

            view = LayoutInflater.from(context).inflate(R.layout.ls_order_item, null);

            holder = new OrderViewHolder();
            holder.voiceBtn = (Button) view.findViewById(R.id.voice_btn);
            holder.typeTv = (TextView) view.findViewById(R.id.type_tv);
            holder.positionTv = (TextView) view.findViewById(R.id.position_tv);
            holder.distanceTv = (TextView) view.findViewById(R.id.distance_tv);
            holder.rewardTv = (TextView) view.findViewById(R.id.reward_tv);
            holder.carTypeTv = (TextView) view.findViewById(R.id.car_type_tv);
            holder.orderTimeTv = (TextView) view.findViewById(R.id.order_time_tv);
            holder.durationTv = (TextView) view.findViewById(R.id.duration_tv);
            holder.startLocTv = (TextView) view.findViewById(R.id.start_loc_tv);
            holder.endLocTv = (TextView) view.findViewById(R.id.end_loc_tv);
            holder.mileageTv = (TextView) view.findViewById(R.id.mileage_tv);
            holder.countdownTv = (TextView) view.findViewById(R.id.countdown_tv);
            holder.striveLayout = (RelativeLayout) view.findViewById(R.id.strive_rl);
            view.setTag(holder);

        } else {
            holder = (OrderViewHolder) view.getTag();
        }

        bindView(holder, position);

        return view;
    }

    /**
     * Holds a row's child views so bindView skips findViewById on recycled rows.
     */
    public class OrderViewHolder {

        public Button voiceBtn;
        public TextView typeTv;
        public TextView positionTv;
        public TextView distanceTv;
        public TextView rewardTv;
        public TextView carTypeTv;
        public TextView orderTimeTv;
        public TextView durationTv;
        public TextView startLocTv;
        public TextView endLocTv;
        public TextView mileageTv;
        public TextView countdownTv;
        public RelativeLayout striveLayout;

    }

}
