/*
 * Turns a list of pending orders into list rows for a fragment. setOrders sorts and copies the
 * orders, getView inflates or recycles a row and caches its child views in a ViewHolder, and
 * bindItem fills that row from one order. Each row first hides its optional sections, then the
 * order's category reveals the ones it needs, and helper binders handle group contacts, coupons
 * and uploaded images. Listeners get what they need from view tags set during binding, such as an
 * order id, a phone number, HTML text or the whole order. The protected action methods read those
 * tags back and hand off to the fragment, a chat screen or a dial prompt.
 */
package com.gallano.djdriver.adapter;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.text.Html;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gallano.djdriver.activity.Activities;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order.PendingOrderFragment;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.driver.info.model.BaseModel.OrderType;
import com.driver.info.model.OrderInfo.GroupMember;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.utils.MsgUtil;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONArray;

/**
 * Rows read only the adapter's own list of cloned orders, so a new set of orders reaches the
 * screen only through setOrders or clearOrders.
 */
public class OrderListAdapter2 extends BaseAdapter {
    /**
     * One listener instance is attached to many views in every row, so anything row-specific it
     * needs must come from the clicked view's tag, which bindItem sets again on each bind.
     */
    private View.OnClickListener itemClickListener = new ItemClickListener(this);
    
    ResultListener orderListener = new OrderStatusListener(this);
    
    private Handler handler = new RefreshHandler(this);
    PendingOrderFragment fragment;
    Context context;
    MainApp app;
    ProgressDialog progressDialog;
    private List<OrderInfo> orders;

    /**
     * The fragment must already be attached, because its activity supplies the context, the
     * application object and the dialog's window; before attachment getActivity returns null and
     * construction fails.
     */
    public OrderListAdapter2(PendingOrderFragment context) {
        this.fragment = context;
        this.context = context.getActivity();
        orders = new ArrayList<OrderInfo>();
        app = (MainApp) context.getActivity().getApplication();

        progressDialog = new ProgressDialog(this.context);
        progressDialog.setCancelable(true);
        progressDialog.setMessage("请稍候");
    }

    /**
     * A null list is ignored and leaves the current rows in place, while an empty list clears
     * them. The caller's list is sorted in place by OrderSortComparator before it is copied, so
     * the caller also sees its own list reordered.
     */
    public void setOrders(List<OrderInfo> newOrders) {
        if (newOrders != null) {
            Collections.sort(newOrders, new OrderSortComparator(this));
            orders.clear();
            for (OrderInfo d : newOrders) {
                // Each row holds a clone rather than the caller's object.
                orders.add((OrderInfo) d.clone());
            }
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the rows by replacing the list; later setOrders calls fill this new list.
     */
    public void clearOrders() {
        orders = new ArrayList<OrderInfo>();
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return orders.size();
    }

    @Override
    public Object getItem(int position) {
        return orders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids are not stable across setOrders calls that
        // reorder or change the list.
        return position;
    }

    /**
     * Fills every view of a new or recycled row from one order. A recycled row may still show a
     * previous order, so each section is either set on every path or first hidden and then
     * revealed. The category switch relies on the GONE defaults written before it.
     */
    private void bindItem(ViewHolder holder, OrderInfo order) {//绑定数据
        holder.orderIdTv.setText(order.orderNo + "");
        // The order number is also kept as a tag, so the long-click listeners can get it from the
        // view alone.
        holder.orderIdTv.setTag(order.orderNo + "");
        holder.orderIdTv.setOnLongClickListener(new CallLongClickListener(this));
        
        holder.orderIdIv.setTag(order.orderNo + "");
        holder.orderIdIv.setOnLongClickListener(new ChatLongClickListener(this));

        holder.userNameTv.setText(order.passengerName);

        //user tel section
        holder.userTelIv.setOnClickListener(itemClickListener);
        holder.userTelIv.setTag(order.mobile);
        holder.userTelTv.setOnClickListener(itemClickListener);
        holder.userTelTv.setTag(order.mobile);
        holder.userTelTv.setText(order.mobile);
        holder.createFromTv.setText(order.createFrom);

        // Rows that carry a leader list hide the customer phone; for those orders contactCustomer
        // dials the first leader instead.
        if (order.primaryItems != null) {
            holder.userTelLayout.setVisibility(View.GONE);
        } else {
            holder.userTelLayout.setVisibility(View.VISIBLE);
        }

        //call time
        holder.callTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.updateTime * 1000L));

        //reserve time
        holder.reserveTimePrefixTv.setVisibility(View.GONE);
        holder.reserveTimeTv.setVisibility(View.GONE);
        //duration
        holder.durationPrefixTv.setVisibility(View.GONE);
        // Splits the scheduled span in seconds into hours and minutes and drops leftover seconds.
        // A span of 5400 gives 5400/3600 = 1 hour and 5400%3600/60 = 30 minutes. The text is
        // always set, but only the Training case makes it visible.
        holder.durationTv.setText(String.format("%d小时%d分钟", (order.scheduledEnd
                - order.scheduledStart) / 3600, (order.scheduledEnd - order.scheduledStart) % 3600 / 60));
        holder.durationTv.setVisibility(View.GONE);

        //car type
        holder.carTypeLayout.setVisibility(View.GONE);
        // The car type and trans type texts are always filled in, but their layouts stay hidden
        // unless Baoche reveals car type or Training reveals trans type.
        holder.carTypeTv.setText(order.carType);

        //trans type
        holder.transTypeLayout.setVisibility(View.GONE);
        holder.transTypeTv.setText(order.transType);

        //start loc
        holder.startLocTv.setText(order.startLocation);
        // In flavor 1 the start address becomes an underlined, colored link whose tag holds
        // latitude and longitude joined by '#', for the location click listener.
        if(MainApp.appFlavor == 1) {
            holder.startLocTv.setTag(order.startLatitude + "#" + order.startLongitude);
            holder.startLocTv.setPaintFlags(holder.startLocTv.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
            holder.startLocTv.setTextColor(Color.parseColor("#26ACE9"));
            holder.startLocTv.setOnClickListener(new LocationClickListener(this));
        }
        //end loc
        if (!TextUtils.isEmpty(order.endLocation)) {
            // Shows the destination only when one is set. Long and Baoche orders overwrite this
            // block in the switch with the distance limit, so this block must run before the
            // switch.
            holder.endLocPrefixTv.setText("目的地点");
            holder.endLocPrefixTv.setVisibility(View.VISIBLE);
            holder.endLocTv.setText(order.endLocation);
            holder.endLocTv.setVisibility(View.VISIBLE);
        } else {
            holder.endLocPrefixTv.setVisibility(View.GONE);
            holder.endLocTv.setVisibility(View.GONE);
        }

        //budget
        holder.budgetLayout.setVisibility(View.GONE);
        // The fare text is always written, but the budget layout is hidden above and only Baoche
        // reveals it.
        holder.budgetTv.setText(order.fareAmount + "元");
        
        // coupon
        if (order.plateNumber == null || order.plateNumber.equals("")) {
            holder.couponTv.setVisibility(View.GONE);
            holder.couponPrefixTv.setVisibility(View.GONE);
        } else {
            // The plateNumber text is displayed as rendered HTML, while the tag keeps the raw
            // string, the markup form that openRemarkLink parses.
            holder.couponTv.setTag(order.plateNumber);
            holder.couponTv.setText(Html.fromHtml(order.plateNumber));
            holder.couponTv.setOnClickListener(itemClickListener);
            holder.couponTv.setVisibility(View.VISIBLE);
            holder.couponPrefixTv.setVisibility(View.VISIBLE);
        }
        
        //代叫人信息
        if(!TextUtils.isEmpty(order.subtitle)) {
            // The proxy caller section appears only when a subtitle exists, and its raw text is
            // kept as a tag for the shared click listener.
            holder.proxyAllView.setVisibility(View.VISIBLE);
            holder.proxyTv.setText(order.subtitle);
            holder.proxyTv.setOnClickListener(itemClickListener);
            holder.proxyTv.setTag(order.subtitle);
        } else {
            holder.proxyAllView.setVisibility(View.GONE);
        }

        // The unread badge starts hidden, and only the RDrunk and default branches can show it.
        holder.unreadMsgTv.setVisibility(View.GONE);
        // Each category sets the type label and reveals only its own sections on top of the
        // defaults set above.
        switch (order.category) {
        case Business://商务
            holder.orderTypeTv.setText("预约商务");
            // Times are stored in seconds. Multiplying by 1000L gives milliseconds in long
            // arithmetic, so a seconds value above about 2,147,483 cannot overflow an int product.
            // Business rows show the reserved start and the scheduled end as one range.
            holder.reserveTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.orderTime * 1000L)
                    + "-" + DateFormat.format("MM月dd日 kk:mm", order.scheduledEnd * 1000L));
            holder.reserveTimeTv.setVisibility(View.VISIBLE);
            holder.reserveTimePrefixTv.setVisibility(View.VISIBLE);
            break;
        case Long://长途
            holder.orderTypeTv.setText("预约长途");
            holder.reserveTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.orderTime * 1000L));
            holder.reserveTimeTv.setVisibility(View.VISIBLE);
            holder.reserveTimePrefixTv.setVisibility(View.VISIBLE);

            //end loc
            holder.endLocPrefixTv.setText("里程数:");
            // For Long orders the end-location slot is reused to show the distance limit under a
            // different prefix.
            holder.endLocTv.setText(order.distanceLimit);
            holder.endLocTv.setVisibility(View.VISIBLE);
            holder.endLocPrefixTv.setVisibility(View.VISIBLE);
            
            break;
        case RDrunk://预约酒后
            holder.orderTypeTv.setText("预约酒后");
            holder.reserveTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.orderTime * 1000L));
            holder.reserveTimeTv.setVisibility(View.VISIBLE);
            holder.reserveTimePrefixTv.setVisibility(View.VISIBLE);
            
            // The unread count is keyed by sourceRemark, the same value contactCustomer passes to
            // ChatActivity as the group id.
            int rdUnread = MsgUtil.getUnreadMsgCount(order.sourceRemark);
            if (rdUnread > 0) {
                holder.unreadMsgTv.setVisibility(View.VISIBLE);
                holder.unreadMsgTv.setText(String.valueOf(rdUnread));
            } else {
                holder.unreadMsgTv.setVisibility(View.GONE);
            }
            break;
        case Training://预约陪练
            holder.orderTypeTv.setText("预约陪练");
            holder.reserveTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.orderTime * 1000L));
            holder.reserveTimeTv.setVisibility(View.VISIBLE);
            holder.reserveTimePrefixTv.setVisibility(View.VISIBLE);
            holder.durationTv.setVisibility(View.VISIBLE);
            holder.durationPrefixTv.setVisibility(View.VISIBLE);
            holder.transTypeLayout.setVisibility(View.VISIBLE);
            break;
        case Baoche://预约包车
            holder.orderTypeTv.setText("预约包车");
            holder.reserveTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.orderTime * 1000L));
            holder.reserveTimeTv.setVisibility(View.VISIBLE);
            holder.reserveTimePrefixTv.setVisibility(View.VISIBLE);

            //end loc
            holder.endLocPrefixTv.setText("里程数:");
            holder.endLocTv.setText(order.distanceLimit);
            holder.endLocTv.setVisibility(View.VISIBLE);
            holder.endLocPrefixTv.setVisibility(View.VISIBLE);
            
            holder.carTypeLayout.setVisibility(View.VISIBLE);
            holder.budgetLayout.setVisibility(View.VISIBLE);
            
            break;
        default://普通代驾
            // Ordinary orders show a reservation time only when orderTime is positive; a zero
            // value leaves it hidden from the defaults above.
            if (order.orderTime > 0) {
                holder.reserveTimeTv.setText(DateFormat.format("MM月dd日 kk:mm", order.orderTime * 1000L));
                holder.reserveTimeTv.setVisibility(View.VISIBLE);
                holder.reserveTimePrefixTv.setVisibility(View.VISIBLE);
            }
            int unread = MsgUtil.getUnreadMsgCount(order.sourceRemark);
            if (unread > 0) {
                holder.unreadMsgTv.setVisibility(View.VISIBLE);
                holder.unreadMsgTv.setText(String.valueOf(unread));
            } else {
                holder.unreadMsgTv.setVisibility(View.GONE);
            }
            holder.orderTypeTv.setText("普通代驾");
        }
        
        // Runs after the category-specific fields, so any view it also writes ends up with its
        // values.
        OrderViewBinder.bindOrder(context, app, holder, order, itemClickListener);
        
        holder.bindCouponTv.setPaintFlags(holder.bindCouponTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.bindCouponTv.setText("绑定优惠券");
        
        holder.imgToChooseTv.setPaintFlags(holder.imgToChooseTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.imgPickupToChooseTv.setPaintFlags(holder.imgPickupToChooseTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        holder.imgStockToChooseTv.setPaintFlags(holder.imgStockToChooseTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        // Flavor 2 swaps the single image chooser for separate pickup and stock choosers; every
        // other flavor shows only the single chooser.
        if (MainApp.appFlavor == 2) {
            holder.imgToChooseTv.setVisibility(View.GONE);
            holder.imgPickupToChooseTv.setVisibility(View.VISIBLE);
            holder.imgStockToChooseTv.setVisibility(View.VISIBLE);
        } else {
            holder.imgToChooseTv.setVisibility(View.VISIBLE);
            holder.imgPickupToChooseTv.setVisibility(View.GONE);
            holder.imgStockToChooseTv.setVisibility(View.GONE);
        }
        
        // These helpers run after the switch. bindContactGroup can relabel contactBtn, which is
        // tagged below.
        bindCopyOrder(holder, order);
        
        bindContactGroup(holder, order);
        
        bindCoupon(holder, order);
        
        bindImages(holder, order);
        
        // contactBtn's tag is the whole order, which contactCustomer casts back. The other two
        // buttons carry only the order id as an Integer, which reportOrder and cancelOrder parse
        // and look up.
        holder.contactBtn.setTag(order);
        holder.contactBtn.setOnClickListener(itemClickListener);
        
        holder.selfReportBtn.setTag(Integer.valueOf(order.orderId));
        holder.selfReportBtn.setOnClickListener(itemClickListener);
        
        holder.cancelBtn.setTag(Integer.valueOf(order.orderId));
        holder.cancelBtn.setOnClickListener(itemClickListener);
    }

    /**
     * A fresh PeopleCountClickListener holding this order is attached on every bind, so a recycled
     * row's link never points at an earlier order.
     */
    private void bindCopyOrder(ViewHolder holder, OrderInfo order) {
        holder.copyOrderTv.setPaintFlags(holder.copyOrderTv.getPaintFlags()
                | Paint.UNDERLINE_TEXT_FLAG);
        if (order.primaryItems != null || order.category == OrderType.ZhiSong || order.category == OrderType.Parking || order.category == OrderType.Pickup) {
            holder.copyOrderAllView.setVisibility(View.GONE);
        } else {
            holder.copyOrderAllView.setVisibility(View.GONE);
        }
        holder.copyOrderTv.setOnClickListener(new PeopleCountClickListener(this, order));
    }
    /**
     * Summarizes the order's uploaded images. With tags, the info area shows the count and stores
     * all tags as a JSON array string: three tags give "已上传3张图片" and a three-element array as the
     * tag. With none, the area is hidden and the tag is emptied, so a recycled row does not keep
     * an old list. The chooser links are retagged with the order id on every bind.
     */
    private void bindImages(ViewHolder holder, OrderInfo order) {
        String imgInfoText = "未上传图片";
        // order.tags must be non-null; an empty list takes the no-images branch.
        int tagCount = order.tags.size();
        if (tagCount > 0) {
            holder.imgInfoView.setVisibility(View.VISIBLE);
            imgInfoText = "已上传" + tagCount + "张图片";
            
            JSONArray ja = new JSONArray();
            for(int i=0; i<tagCount; i++) {
                ja.put(order.tags.get(i));
            }
            
            holder.imgInfoNumTv.setPaintFlags(holder.imgInfoNumTv.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);
            holder.imgInfoNumTv.setTag(ja.toString());
            holder.imgInfoNumTv.setOnClickListener(new ImageClickListener(this));
        } else {
            holder.imgInfoView.setVisibility(View.GONE); 
            holder.imgInfoNumTv.setTag("");
            holder.imgInfoNumTv.setOnClickListener(new NoImagesListener(this));
        }
        
        holder.imgInfoNumTv.setText(imgInfoText);
        
        holder.imgToChooseTv.setTag(Integer.valueOf(order.orderId));
        holder.imgToChooseTv.setOnClickListener(new ImgChooseListener(this));
        holder.imgPickupToChooseTv.setTag(Integer.valueOf(order.orderId));
        holder.imgPickupToChooseTv.setOnClickListener(new ImgPickupListener(this));
        holder.imgStockToChooseTv.setTag(Integer.valueOf(order.orderId));
        holder.imgStockToChooseTv.setOnClickListener(new ImgStockListener(this));
        
    }
    /**
     * Only orders with sourceType 1 get the coupon binding section. For other orders it is hidden,
     * and its tag and listener are left as they were.
     */
    private void bindCoupon(ViewHolder holder, OrderInfo order) {
        if (order.sourceType == 1) {
            holder.couponAllView.setVisibility(View.VISIBLE); 
            holder.bindCouponTv.setTag(Integer.valueOf(order.orderId));
            holder.bindCouponTv.setOnClickListener(new CouponBindListener(this, order));
        } else {
            holder.couponAllView.setVisibility(View.GONE);
        }
    }

    /**
     * Shows leaders when primaryItems is set and members when secondaryItems is set. Members win
     * when both are present, because they are assigned second. The leader case also relabels
     * contactBtn. With neither list, the section is hidden and the button gets the customer label.
     */
    private void bindContactGroup(ViewHolder holder, OrderInfo order) {
        ArrayList<GroupMember> contactGroup = null;
        
        if (order.primaryItems != null) {
            holder.contactGroupTv.setText("联系组长:");
            contactGroup = order.primaryItems;
            
            holder.contactBtn.setText("联系组长");
        } 
        
        if (order.secondaryItems != null) {
            holder.contactGroupTv.setText("联系组员:");
            contactGroup = order.secondaryItems;
        }
        
        if (contactGroup != null) {
            // Recycled rows still hold member views from a previous order, so those are removed
            // before the new ones are added.
            holder.contactGroupTelLayout.removeAllViews();
            holder.contactGroupLayout.setVisibility(View.VISIBLE);
            
            LinearLayout.LayoutParams param = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            param.setMargins(0, 0, 0, 0);
            // Inflates one item per member, each with its own listener bound to that member; an
            // empty list shows the section with no entries.
            for (GroupMember gm : contactGroup) {
                LinearLayout itemView = (LinearLayout) LayoutInflater.from(context).inflate(
                        R.layout.order_group_info_item, null);
                itemView.setOnClickListener(new GroupMemberClickListener(this, gm));
                TextView mobileTv = (TextView) itemView.findViewById(R.id.group_info_tel_tv);
                mobileTv.setPaintFlags(mobileTv.getPaintFlags()
                        | Paint.UNDERLINE_TEXT_FLAG);
                mobileTv.setText(gm.mobile);
                TextView nameTv = (TextView) itemView.findViewById(R.id.group_info_name_tv);
                nameTv.setText("(" + gm.name + ")");
                itemView.setPadding(0, 0, 0, 0);
                holder.contactGroupTelLayout.addView(itemView, param);
            }
        } else {
            holder.contactGroupLayout.setVisibility(View.GONE);
            holder.contactBtn.setText("联系客户");
        }
    }

    /**
     * Inflates a row and looks up its views only when there is no view to recycle. The holder
     * rides on the row as its tag, and every call rebinds the row from the order at that position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.ls_urpt_order_item, null);
            holder = new ViewHolder();
            holder.orderTypeTv = (TextView) convertView.findViewById(R.id.order_type_tv);
            holder.orderIdTv = (TextView) convertView.findViewById(R.id.order_id_tv);
            holder.orderIdIv = convertView.findViewById(R.id.order_id_iv);
            
            holder.userNameTv = (TextView) convertView.findViewById(R.id.user_name_tv);
            holder.userTelLayout = (LinearLayout) convertView.findViewById(R.id.user_tel_ll);
            holder.userTelIv = (ImageView) convertView.findViewById(R.id.user_tel_iv);
            holder.userTelTv = (TextView) convertView.findViewById(R.id.user_tel_tv);
            // Underline flags set here persist on the view, so they are added once per inflated
            // row rather than on every bind.
            holder.userTelTv.setPaintFlags(holder.userTelTv.getPaintFlags()
                    | Paint.UNDERLINE_TEXT_FLAG);

            holder.callTimeTv = (TextView) convertView.findViewById(R.id.call_time_tv);
            holder.reserveTimePrefixTv = (TextView) convertView.findViewById(R.id.reserve_time_prefix_tv);
            holder.reserveTimeTv = (TextView) convertView.findViewById(R.id.reserve_time_tv);
            
            holder.durationPrefixTv = (TextView) convertView.findViewById(R.id.duration_prefix_tv);
            holder.durationTv = (TextView) convertView.findViewById(R.id.duration_tv);
            
            holder.carTypeLayout = (LinearLayout) convertView.findViewById(R.id.car_type_parent_ll);
            holder.carTypeTv = (TextView) convertView.findViewById(R.id.car_type_tv);

            holder.transTypeLayout = (LinearLayout) convertView.findViewById(R.id.trans_type_parent_ll);
            holder.transTypeTv = (TextView) convertView.findViewById(R.id.trans_type_tv);
            
            holder.startLocLayout = convertView.findViewById(R.id.start_loc_ll);
            holder.startLocPrefixTv = (TextView) convertView.findViewById(R.id.start_loc_prefix_tv); 
            holder.startLocTv = (TextView) convertView.findViewById(R.id.start_loc_tv);

            holder.createFromTv = (TextView) convertView.findViewById(R.id.order_create_from_v);
            
            holder.endLocPrefixTv = (TextView) convertView.findViewById(R.id.end_loc_prefix_tv);
            holder.endLocTv = (TextView) convertView.findViewById(R.id.end_loc_tv);
            
            holder.couponAllView = convertView.findViewById(R.id.urpt_order_yhj_all);
            holder.bindCouponTv = (TextView) convertView.findViewById(R.id.urpt_order_yhj_bind);
            
            holder.proxyAllView = convertView.findViewById(R.id.urpt_daijiaoren_all);
            holder.proxyTv = (TextView) convertView.findViewById(R.id.urpt_daijiaoren_v);
            holder.proxyTv.setPaintFlags(holder.proxyTv.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
            
            holder.endLocTv = (TextView) convertView.findViewById(R.id.end_loc_tv);
            
            holder.imgToChooseTv = (TextView) convertView.findViewById(R.id.urpt_order_img_to_choose);
            holder.imgPickupToChooseTv = (TextView) convertView.findViewById(R.id.urpt_order_img_jieche_to_choose);
            holder.imgStockToChooseTv = (TextView) convertView.findViewById(R.id.urpt_order_img_ruku_to_choose);
            holder.imgInfoView = convertView.findViewById(R.id.urpt_order_img_info);
            holder.imgInfoNumTv = (TextView) convertView.findViewById(R.id.urpt_order_img_info_num);
            
            holder.copyOrderAllView = convertView.findViewById(R.id.urpt_order_copy_order_all);
            holder.copyOrderTv = (TextView) convertView.findViewById(R.id.urpt_order_copy_order);
            
            holder.budgetLayout = (LinearLayout) convertView.findViewById(R.id.budget_parent_ll);
            holder.budgetTv = (TextView) convertView.findViewById(R.id.budget_tv);
            
            holder.couponPrefixTv = (TextView) convertView.findViewById(R.id.coupon_prefix_tv);
            holder.couponTv = (TextView) convertView.findViewById(R.id.coupon_tv);
         
            holder.contactGroupLayout = (LinearLayout) convertView.findViewById(R.id.contact_group_ll);
            holder.contactGroupTv = (TextView) convertView.findViewById(R.id.contact_group_tv);
            holder.contactGroupTelLayout = (LinearLayout) convertView.findViewById(R.id.contact_group_tel_ll);

            holder.contactBtn = (Button) convertView.findViewById(R.id.contact_btn);
            holder.selfReportBtn = (Button) convertView.findViewById(R.id.self_report_btn);
            holder.cancelBtn = (Button)convertView.findViewById(R.id.cancel_btn);

            holder.unreadMsgTv = (TextView) convertView.findViewById(R.id.msg_unread_v);
            
            // OrderViewBinder receives the holder and the new row after the lookups here and
            // before the holder is stored, so whatever it assigns on the holder is kept with the
            // row.
            OrderViewBinder.bindViews(holder, convertView);
            
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        OrderInfo order = orders.get(position);
        bindItem(holder, order);
        return convertView;
    }

    /**
     * Runs a linear search of the adapter's own copies by orderId. It returns the first match, or
     * null when nothing matches, as after clearOrders.
     */
    OrderInfo findOrderById(int orderId) {
        if (orders != null) {
            for (int i = 0; i < orders.size(); i++) {
                if (orders.get(i).orderId == orderId) {
                    return orders.get(i);
                }
            }
        }
        return null;
    }

    /**
     * The view's tag must hold an order id as set in bindItem. toString then parseInt turns the
     * Integer tag back into an int, and a non-numeric tag throws NumberFormatException.
     */
    protected void reportOrder(View view) {
        OrderInfo order = findOrderById(Integer.parseInt(view.getTag().toString()));
        fragment.showReturnDialog(order);
    }

    /**
     * Uses the same tag contract as reportOrder, but hands the order to the fragment's
     * cancelOrder.
     */
    protected void editOrder(View view) {
        OrderInfo order = findOrderById(Integer.parseInt(view.getTag().toString()));
        fragment.cancelOrder(order);
    }

    protected void cancelOrder(View view) {
        OrderInfo order = findOrderById(Integer.parseInt(view.getTag().toString()));
        // 组长单与普通单给出不同的取消提示
        String hint = order.level > 1 && order.primaryItems == null
                ? "您为组长，如客户仍需代驾，请勿私自销单，联系客服重新指派组长。"
                : "网页或者APP订单，请联系客户取消，司机取消将计入销单率并处罚";
        // The leader warning is chosen only when level is above 1 and the order has no leader
        // list. Level 2 with primaryItems null gets it; level 1, or any order with primaryItems,
        // gets the standard warning.
        fragment.showCancelDialog(order, hint);
    }

    /**
     * Reads the whole order from the tag set on contactBtn. Chat wins whenever sourceRemark is
     * non-empty. Otherwise an order with a leader list dials its first leader, where an empty list
     * does nothing, and all other orders dial the customer's mobile.
     */
    protected void contactCustomer(View view) {
        OrderInfo order = (OrderInfo) view.getTag();
        if (!TextUtils.isEmpty(order.sourceRemark)) {
            // The extras carry sourceRemark as the group id, the order id as a string and the
            // customer's mobile.
            Intent intent = new Intent(context, ChatActivity.class);
            intent.putExtra("chatType", 2);
            intent.putExtra("groupId", order.sourceRemark);
            intent.putExtra("orderid", String.valueOf(order.orderId));
            intent.putExtra("mobile", order.mobile);
            context.startActivity(intent);
        } else if (order.primaryItems != null) {
            //只联系第一个组长
            Iterator<GroupMember> iterator = order.primaryItems.iterator();
            if (iterator.hasNext()) {
                GroupMember leader = iterator.next();
                DriverUtils.showDialPrompt(context, leader.mobile);
            }
        } else {
            DriverUtils.showDialPrompt(context, order.mobile);
        }
    }

    /**
     * The tag must hold HTML text. Only the first <a> element's href is used, and it is opened in
     * Activities through the beizhu_url extra.
     */
    protected void openRemarkLink(View view) {
        String html = (String) view.getTag();
        if (!TextUtils.isEmpty(html)) {
            try {
                //取 HTML 中第一个链接的 href
                String xml = "<p>" + html + "</p>";
                // Wrapping the text in <p> gives the parser a single root even when it has several
                // top-level nodes, but the text must still be well-formed XML. With no <a> or no
                // href, item(0) or getNamedItem returns null, and the resulting exception is
                // caught below, so nothing opens.
                String href = DocumentBuilderFactory.newInstance().newDocumentBuilder()
                        .parse(new ByteArrayInputStream(xml.getBytes())).getElementsByTagName("a").item(0)
                        .getAttributes().getNamedItem("href").getNodeValue();
                if (!TextUtils.isEmpty(href)) {
                    Intent intent = new Intent(context, Activities.class);
                    intent.putExtra("beizhu_url", href);
                    context.startActivity(intent);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Caches a row's child views so findViewById runs only when a row is inflated; the fields from
     * qdfyAllView down are not looked up in getView.
     */
    class ViewHolder {
        TextView orderTypeTv;
        TextView orderIdTv;
        View orderIdIv;
        TextView userNameTv;
        LinearLayout userTelLayout;
        ImageView userTelIv;
        TextView userTelTv;
        TextView callTimeTv;
        
        TextView reserveTimePrefixTv;
        TextView reserveTimeTv;
        
        TextView durationPrefixTv;
        TextView durationTv;

        LinearLayout carTypeLayout;
        TextView carTypeTv;

        LinearLayout transTypeLayout;
        TextView transTypeTv;

        View startLocLayout;
        TextView createFromTv;
        TextView startLocPrefixTv;
        TextView startLocTv;

        TextView endLocPrefixTv;
        TextView endLocTv;

        View proxyAllView;
        TextView proxyTv;
        
        View imgInfoView;
        TextView imgInfoNumTv;
        TextView imgToChooseTv;
        TextView imgPickupToChooseTv;
        TextView imgStockToChooseTv;
        
        View copyOrderAllView;
        TextView copyOrderTv;
        
        LinearLayout budgetLayout;
        TextView budgetTv;

        TextView couponPrefixTv;
        TextView couponTv;
        
        LinearLayout contactGroupLayout;
        TextView contactGroupTv;
        LinearLayout contactGroupTelLayout;
        
        Button contactBtn;
        Button selfReportBtn;
        Button cancelBtn;

        TextView unreadMsgTv;
        
        //优惠券
        View couponAllView;
        TextView bindCouponTv;

        View qdfyAllView;
        TextView qdfyETv, qdfyMTv, qdfyTTv, qdfyHint;
        TextView qhfyMTv, qhfyTTv, qhfyHint;
        TextView qfyMTv, qfyTTv;

        View tbFeeView;
        TextView tbFeeTv;

        View thaiFeeAllView;
        View nightFeeAllView;
        TextView nightFeeTv;
        View tongdaoFeeAllView;
        TextView tongdaoFeeTv;
        View gzyTopAllView;

        View carInfoAllView;
        TextView carBrandTv;
        TextView carPlateTv;
        TextView carColorTv;
        TextView carInfoTv;

        View xyInfoAllView;
        View spInfoAllView;
        View mdInfoAllView;
        View wrInfoAllView;
        View txInfoAllView;

        TextView extraTv1, extraTv2, extraTv3, extraTv4, extraTv5, extraTv6, extraTv7, extraTv8,
                extraTv9, extraTv10, extraTv11, extraTv12, extraTv13, extraTv14, extraTv15;
        View extraView1, extraView2, extraView3, extraView4, extraView5, extraView6, extraView7,
                extraView8, extraView9, extraView10, extraView11, extraView12;
        TextView orderFromTv;
    }
}
