/*
 * Screen listing customer ratings of the driver. On view creation it shows a blocking loading
 * dialog and hands a PollRequestRunnable to the app's thread pool. The listener and handler
 * fields, both bound to this fragment, take part in delivering the reply. CommentAdapter turns
 * each ActionMessage into a row with a five-star bar, a formatted time and the comment text.
 */
package com.gallano.djdriver.ui;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.order2.TitleBar;
import com.gallano.djmb.R;
import com.app.net.api.ResultListener;
import com.driver.info.model.ActionMessage;

import java.util.ArrayList;
import java.util.List;
import com.gallano.djdriver.model.DriverUtils;

public class CommentFragment extends Fragment {
    MainApp app;
    private MainAct mainAct;
    Context context;
    List<ActionMessage> comments;
    CommentAdapter adapter;
    LinearLayout noDataView;
    /**
     * Shown in onViewCreated. Since it can be cancelled by the user, the list may appear with
     * loading still under way.
     */
    ProgressDialog loadingDialog;
    ListView commentList;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        app = (MainApp)getActivity().getApplication();
        mainAct = (MainAct) getActivity();
        context = getActivity();
        adapter = new CommentAdapter(context);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_comment, container, false);
        return view;
    }
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        TitleBar.setupActivityTitle(mainAct, view, "客户评价", 4);

        // The two booleans make the dialog indeterminate and, at first, not cancelable; the next
        // line makes it cancelable anyway.
        loadingDialog = ProgressDialog.show(context, "请等待", "数据加载中... ", true,
                false);
        loadingDialog.setCancelable(true);
        noDataView = (LinearLayout) view.findViewById(R.id.driver_no_data);
        commentList = (ListView) view.findViewById(R.id.comment_plv);
        loadComments();
    }
    /**
     * Runs the request off the main thread, using the thread pool held in the shared app state.
     */
    private void loadComments() {
        app.appState.threadPool.execute(new PollRequestRunnable(this));
    }
    ResultListener listener = new CoreMessageForwarder(this);
    Handler handler = new ListMessageHandler(this);

    class CommentAdapter extends BaseAdapter {
        private Context context;
        private List<ActionMessage> items;
        public CommentAdapter(Context context) {
            this.context = context;
            items = new ArrayList<ActionMessage>();
        }
        /**
         * A null list is ignored and the previous items stay shown. Otherwise the given list
         * replaces the old one and the ListView is told to redraw.
         */
        public void setItems(List<ActionMessage> items) {
            if (items != null) {
                this.items = items;
                notifyDataSetChanged();
            }
        }
        @Override
        public int getCount() {
            return items.size();
        }
        @Override
        public Object getItem(int i) {
            return items.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }

        @SuppressLint("NewApi")
		@Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            View commentView = LayoutInflater.from(context).inflate(
                    R.layout.list_driver_comment_item, null);
            // The rating is stored as text in the action field. A non-numeric value throws
            // NumberFormatException and breaks drawing of the list.
            int level = Integer.parseInt(items.get(i).action);
            TextView scoreTv = (TextView) commentView
                    .findViewById(R.id.detail_driver_level2);
            // For example, "4" is shown as "4.0", though the view is hidden on the next line.
            scoreTv.setText(items.get(i).action + ".0");
            scoreTv.setVisibility(View.GONE);
            // Ratings of 3 and above are coloured blue; 2 and below are orange.
            if (level >= 3) {
                scoreTv.setTextColor(context.getResources().getColor(
                        R.color.code_blue));
            } else {
                scoreTv.setTextColor(context.getResources().getColor(
                        R.color.code_orange));
            }

            LinearLayout commentLay = (LinearLayout) commentView
                    .findViewById(R.id.comment_level);
            // Each star is a 15dp square, converted to pixels for this screen's density.
            int width = DriverUtils.dpToPx(context, 15.0f);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(width, width);

            // Always five stars. With level 3, stars 0–2 are on and 3–4 are off. A level above 5
            // shows all five on, and 0 or less shows all off.
            for (int j = 0; j != 5; j++) {
                if (j < level) {
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(R.drawable.star_on);
                    commentLay.addView(iv, layoutParams);
                } else {
                    ImageView iv = new ImageView(context);
                    iv.setImageResource(R.drawable.star_off);
                    commentLay.addView(iv, layoutParams);
                }
            }
            TextView timeText = (TextView) commentView
                    .findViewById(R.id.comment_time);
            // The time is in seconds; multiplying by 1000L gives milliseconds as a long for
            // DateFormat.
            timeText.setText("" + DateFormat.format("yyyy-MM-dd HH:mm",
                    items.get(i).time * 1000L));

            TextView contentText = (TextView) commentView
                    .findViewById(R.id.comment_content);
            contentText.setText(items.get(i).content);
            return commentView;
        }
    }
}
