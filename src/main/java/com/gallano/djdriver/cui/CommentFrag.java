/*
 * Shows the driver's customer comments as a list of star ratings, times and texts. onCreate caches
 * the application, the hosting activity and an empty adapter. onViewCreated sets the title, shows
 * a progress dialog, finds the list and the no-data layout, then queues a CommentLoadTask on the
 * app's shared executor. The load task, core listener and handler are each built with this
 * fragment, so they can reach its fields. The adapter rebuilds every row from scratch and draws
 * five stars from the comment's numeric rating.
 */
package com.gallano.djdriver.cui;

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

import com.gartetia.taxi.core.CoreListener;
import com.gartetia.taxi.core.djentity.CEDJComment;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.ui.ActivityTitleHelper;
import com.gallano.djdriver.util.DensityUtil;
import com.gallano.djmb.R;

import java.util.ArrayList;
import java.util.List;

public class CommentFrag extends Fragment {
	private MainAct mainActivity;
	Context context;
	MainApp app;
	ListView commentList;
	List<CEDJComment> comments;
	CommentAdapter adapter;
	ProgressDialog progressDialog;
	LinearLayout noDataLayout;
	
	/**
	 * Field initializers run when the fragment is constructed, so this listener and the handler
	 * exist before onCreate.
	 */
	CoreListener callback = new CommentCoreListener(this);
	
	Handler handler = new CommentHandler(this);
	
	@Override
	public void onCreate( Bundle savedInstanceState ) {
		super.onCreate( savedInstanceState );
		this.app = ( MainApp ) getActivity().getApplication();
		mainActivity = ( MainAct ) getActivity();
		this.context = getActivity();
		adapter = new CommentAdapter(this.context);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate( R.layout.frag_comment, container, false );
	    return view;
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		
		ActivityTitleHelper.setupTitle(mainActivity, view, "客户评价", 4);
		// Indeterminate and built non-cancelable, then made cancelable on the next line, so the
		// back key can still close it.
		this.progressDialog = ProgressDialog.show( this.context, "请等待", "数据加载中... ", true, false );
		this.progressDialog.setCancelable( true );
		
		noDataLayout = ( LinearLayout ) view.findViewById( R.id.driver_no_data );
		this.commentList = ( ListView ) view.findViewById( R.id.comment_plv );
		
		loadComments();
	}
	
	/**
	 * The fetch runs on the shared executor, off the UI thread; the task receives this fragment
	 * rather than a result callback.
	 */
	private void loadComments(){
		app.appData.executor.execute( new CommentLoadTask( this ) );
	}
	
	/**
	 * Keeps its own list, starting empty so getCount returns 0 until data arrives.
	 */
	class CommentAdapter extends BaseAdapter{
		private Context context;
		private List<CEDJComment> comments;
		
		public CommentAdapter(Context context){
			this.context = context;
			comments = new ArrayList<CEDJComment>();
		}
		
		/**
		 * A null list is ignored and the rows already shown stay. Otherwise the given list is kept
		 * by reference and the view is told to refresh.
		 */
		public void updateComments( List<CEDJComment> comments ) {
			if( comments == null ) {
				return;
			}
			
			this.comments = comments;
			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get( position );
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call and convertView is ignored, so the stars added
			// below never pile up on a recycled row.
			View view = LayoutInflater.from(this.context).inflate(R.layout.list_driver_comment_item, null);
			// The rating arrives as a string; a non-numeric value makes parseInt throw
			// NumberFormatException. For example, "4" gives 4.
			int level = Integer.parseInt( comments.get( position ).mAction );
			TextView levelView = ( TextView ) view.findViewById( R.id.detail_driver_level2 );
			// Would read "4.0" for a rating of 4, but the view is hidden right after.
			levelView.setText(comments.get(position).mAction+".0");
			levelView.setVisibility(View.GONE);
			// Ratings of 3 and above get blue, lower ones orange.
			if( level >= 3 ) {
				levelView.setTextColor(this.context.getResources().getColor(R.color.code_blue));
			} else {
				levelView.setTextColor(this.context.getResources().getColor(R.color.code_orange));
			}
			
			LinearLayout starList = ( LinearLayout ) view.findViewById( R.id.comment_level );
			// 设置图片大小
			float w = 15.0F;
			float h = 15.0F;
			// 15dp is converted to pixels for the screen density, and each star image uses that
			// size.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams( DensityUtil.dip2px( this.context, w ), DensityUtil.dip2px( this.context, h ) );
			// Exactly five images are always added. Level 3 gives three on and two off; a level
			// above 5 gives all on; 0 or a negative level gives all off.
			for( int i = 0; i != 5; i ++ ) {
				if( i < level ) {
					ImageView imgView = new ImageView( this.context );
					imgView.setImageResource( R.drawable.star_on );
					starList.addView( imgView, lp );
				} else {
					ImageView imgView = new ImageView( this.context );
					imgView.setImageResource( R.drawable.star_off );
					starList.addView( imgView, lp );
				}
			}
			
			TextView textView = ( TextView ) view.findViewById( R.id.comment_time );
			// mTime is in seconds and is multiplied by 1000L to get milliseconds; the long literal
			// keeps the product from overflowing int.
			textView.setText( "" + DateFormat.format( "yyyy-MM-dd HH:mm", this.comments.get( position ).mTime * 1000L ) );
			
			textView = ( TextView ) view.findViewById( R.id.comment_content );
			textView.setText( comments.get( position ).mContent );
			
			return view;
		}
		
	}
}
