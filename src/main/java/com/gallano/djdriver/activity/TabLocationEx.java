/*
 * Shows a Baidu map with markers for nearby users, split over two pager pages, and switches the
 * map between several display modes. onResume picks one mode from TrackStore flags and
 * app.appState: driving-track replay, a single pickup marker (showTrack), a start-to-end route
 * (navigating), or the idle list/map view. A broadcast receiver moves the my-location dot and
 * redraws the driving track as new location data arrives. Fragment callbacks store incoming user
 * lists and, when the matching page is current and no special mode is active, rebuild markers as
 * bitmaps inflated from layouts, mapping each Marker back to its profile.
 */
package com.gallano.djdriver.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.support.v4.view.ViewPager.OnPageChangeListener;
import android.util.Log;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RadioGroup.OnCheckedChangeListener;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.gallano.djdriver.adapter.DriverPagerAdapter;
import com.gallano.djdriver.app.MainApp;
import com.gallano.djdriver.model.DriverUtils;
import com.gallano.djdriver.model.LocationPoint;
import com.gallano.djdriver.model.OrderInfo;
import com.gallano.djdriver.order.DjDriverFragment;
import com.gallano.djdriver.order.JsDriverFragment;
import com.gallano.djdriver.util.ReportLauncher;
import com.gallano.djdriver.util.TrackStore;
import com.gallano.djdriver.util.TrackDistance;
import com.gallano.djmb.R;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.driver.info.model.BaseModel;
import com.driver.info.model.UserProfile2;
import com.umeng.analytics.MobclickAgent;
import com.viewpagerindicator.TabPageIndicator;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Implements the gesture and touch interfaces so map touches pass through gestureDetector, and
 * both fragment listener interfaces so the pager's fragments can push user lists and error
 * messages into this activity.
 */
public class TabLocationEx extends Root implements OnGestureListener, 
																	OnTouchListener,
																	DjDriverFragment.DjDriverListener,
																	JsDriverFragment.JsDriverListener{
	
	/**
	 * Tag for every Log call in this class, taken from the runtime class name.
	 */
	final String logTag = this.getClass().getSimpleName();
	/**
	 * Zoom used only when onResume recentres the map in idle mode; the other modes zoom to 16.
	 */
	final int idleZoomLevel = 14;
	final int drivingZoomLevel = 12;
	
    MapView mapView;
    Button locateButton;
    View titleAllView;
    RadioGroup switchRadioGroup;
    ViewPager driverViewPager;
    DriverPagerAdapter driverPagerAdapter;
    TabPageIndicator titlePageIndicator;
    TabLocationEx.LocationBroadcastReceiver locationReceiver;
    RadioButton listRadioButton;
    RadioButton mapRadioButton;
           
    /**
     * Obtained from mapView in initMap; every overlay goes through it, and each mode clears it
     * first so overlays from a previous mode do not remain.
     */
    BaiduMap baiduMap;
    /**
     * Holds the options of the last polyline drawn, replaced by both drawRouteLine and
     * drawDrivingTrack.
     */
    OverlayOptions trackOptions;
    OverlayOptions overlayOptions = null;
    OnPageChangeListener pageChangeListener;
    OnClickListener locateClickListener;
    OnCheckedChangeListener checkedChangeListener;
    /**
     * Both lists start empty so the refresh methods loop zero times before any data arrives;
     * showDrivers2 and showDrivers later replace them wholesale rather than merging.
     */
    List<UserProfile2> driversList;
    List<UserProfile2> passengersList;
    ArrayList<String> stringList = new ArrayList<String>();

    MainApp app;
    
    GestureDetector gestureDetector;
    boolean dragging;
    
    @Override
    public void onCreate(Bundle savedInstanceState_) {
		super.onCreate(savedInstanceState_);
		setContentView(R.layout.tab_location_ex);
		
		initData();
		initViews();
		initMap();
		registerLocationReceiver();
		
		if (!app.appState.showTrack || app.appState.navigating) {
		}
		
		DriverUtils.showGpsWarning(this);
		
		Log.e(logTag, "onCreate");
    }
    
    private void initData() {
    	app = (MainApp) getApplication();   	
    	// This constructor takes the activity as the OnGestureListener, so the gesture callbacks
    	// further down receive the events that onTouch feeds in.
    	gestureDetector = new GestureDetector(this);
    	driversList = new ArrayList<UserProfile2>();
    	passengersList = new ArrayList<UserProfile2>();
    	pageChangeListener = new TabLocationPageListener(this);
    	locateClickListener = new LocationRequestClickListener(this);
    	checkedChangeListener = new ListMapCheckedListener(this);
    }
    
    /**
     * Looks up every view, wires listeners, and hides both the driving-track and message-map title
     * bars so that onResume alone decides which one becomes visible.
     */
    private void initViews() {
    	mapView = (MapView)findViewById(R.id.driver_mv);
    	mapView.setOnTouchListener(this);
    	
    	driverViewPager = (ViewPager) findViewById(R.id.drivers_vp);
    	driverPagerAdapter = new DriverPagerAdapter(getSupportFragmentManager());
    	driverViewPager.setAdapter(driverPagerAdapter);
    	// The pager and the indicator get the same page listener, so a page change reported
    	// through either one reaches the same handler.
    	driverViewPager.setOnPageChangeListener(pageChangeListener);
    	
    	titlePageIndicator = (TabPageIndicator) findViewById(R.id.title_tpi);
    	// The pager already has its adapter at this point, which the indicator needs in order to
    	// build its tabs from the pager's pages.
    	titlePageIndicator.setViewPager(driverViewPager);
    	titlePageIndicator.setOnPageChangeListener(pageChangeListener);
    	
    	locateButton = (Button) findViewById(R.id.locate_btn);
    	locateButton.setOnClickListener(locateClickListener);
    	
    	titleAllView = findViewById(R.id.switch_rg_title_all);    	
    	findViewById(R.id.title_left).setOnClickListener(titleLeftListener);
    
    	switchRadioGroup = (RadioGroup) findViewById(R.id.switch_rg);
    	switchRadioGroup.setOnCheckedChangeListener(checkedChangeListener);
    	listRadioButton = (RadioButton) findViewById(R.id.list_rb);
    	mapRadioButton = (RadioButton) findViewById(R.id.map_rb);    
    	
    	drivingTrackTitleLayout = (RelativeLayout) findViewById(R.id.driving_track_title_rl);
    	drivingTrackTitleLayout.setVisibility(View.GONE);
    	drivingTrackDistanceLayout = (LinearLayout) findViewById(R.id.driving_track_distance_ll);
    	drivingTrackDistanceLayout.setVisibility(View.GONE);
    	drivingTrackBackButton = (View)findViewById(R.id.driving_track_back_btn);
    	drivingTrackBackButton.setOnClickListener(drivingBackListener);
    	drivingTrackDistanceText = (TextView)findViewById(R.id.driving_track_distance_tv);
    
    	msgMapTitleLayout = (RelativeLayout) findViewById(R.id.msg_map_title_rl);
    	msgMapTitleLayout.setVisibility(View.GONE);
    	msgMapNaviButton = (View)findViewById(R.id.msg_map_navi_btn);
    	msgMapNaviButton.setOnClickListener(msgMapNaviListener);
    	msgMapBackButton = (View)findViewById(R.id.msg_map_back_btn);
    	msgMapBackButton.setOnClickListener(msgMapBackListener);
    }
    
    /**
     * Turns on the my-location layer so that setMyLocationData in the receiver has a visible
     * effect, starts at zoom 16, and installs the marker click handler.
     */
    private void initMap() {
    	baiduMap = mapView.getMap();
    	baiduMap.setMyLocationEnabled(true);
    	MapStatusUpdate update = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16.0f).build());
		baiduMap.setMapStatus(update);
		baiduMap.setOnMarkerClickListener(new MarkerClickListener(this));
    }
    
    /**
     * Listens for four action strings; only location_update_action and location_driving_action
     * lead to work in onReceive, and the others fall through its branches unhandled.
     */
    private void registerLocationReceiver() {
    	IntentFilter receiverFilter = new IntentFilter();
    	receiverFilter.addAction("position_update_action");
    	receiverFilter.addAction("location_update_action");
    	receiverFilter.addAction("location_update_failed_actioin");
    	receiverFilter.addAction("location_driving_action");	
    	locationReceiver = new LocationBroadcastReceiver();
    	registerReceiver(locationReceiver, receiverFilter);
    }
  
    @Override
    public void onPause() {    	
        // MapView must receive the activity lifecycle calls to pause and resume its rendering.
        mapView.onPause();
        super.onPause();
    }

    @Override
    public void onResume() {
        mapView.onResume();
                
        
        if (!app.appState.showTrack) {
        }
        
        if (!app.appState.navigating) {
        }
               
        if (TrackStore.isFromSelfReportDrivingTabLocation(this)) {  
        	if (TrackStore.isFromSelfReportDrivingMain(this)) {
        		TrackStore.setFromSelfReportDrivingMain(this, false);
        	}
        	
        	
        	// Resetting the stored point index to 0 makes pointN in drawDrivingTrack equal the
        	// full point count; with 5 stored points pointN is 5, which is at least 2, so the
        	// track gets drawn.
        	TrackStore.setDrivingPointInd(this, 0);
        	drawDrivingTrack();
        	// The flag is cleared only after drawing, so the next resume does not replay the track
        	// again unless the flag is set anew.
        	TrackStore.setFromSelfReportDrivingTabLocation(this, false);

        	drivingTrackTitleLayout.setVisibility(View.VISIBLE);
        	drivingTrackDistanceLayout.setVisibility(View.VISIBLE);
        	msgMapTitleLayout.setVisibility(View.GONE);        	
        	// Only the target is set in this builder, centring the map on the driver's current
        	// location.
        	MapStatusUpdate mapSU = MapStatusUpdateFactory.newMapStatus(
        			new MapStatus.Builder().target(
					new LatLng(app.appState.getDriverLocation().latitude,
							app.appState.getDriverLocation().longitude)).build());
        	baiduMap.setMapStatus(mapSU);

        } else if (app.appState.showTrack){
        	
        	locateButton.setVisibility(View.GONE);
        	
        	drivingTrackTitleLayout.setVisibility(View.GONE);
        	drivingTrackDistanceLayout.setVisibility(View.GONE);
        	msgMapTitleLayout.setVisibility(View.VISIBLE);
        	
        	showPickupMarker();

        } else if (app.appState.navigating) {
        	
        	
        	locateButton.setVisibility(View.GONE);
    		
        	drivingTrackTitleLayout.setVisibility(View.GONE);
        	drivingTrackDistanceLayout.setVisibility(View.GONE);
        	msgMapTitleLayout.setVisibility(View.VISIBLE);
        	        	
        	showRouteMarkers();
        	
        } else {

        	// Idle mode resets the track and navigation flags to false; the user-list callbacks
        	// and the receiver's track branch return early while those flags are set, so this
        	// reset lets marker updates through again.
        	locateButton.setVisibility(View.VISIBLE);
        	listRadioButton.setChecked(true);
        	
        	TrackStore.setDrivingTrackShow(this, false);
        	app.appState.showTrack = false;
        	app.appState.navigating = false;
        	
        	driverViewPager.setVisibility(View.VISIBLE);
        	titleAllView.setVisibility(View.VISIBLE);
        	switchRadioGroup.setVisibility(View.VISIBLE);
        	titlePageIndicator.setVisibility(View.VISIBLE);
        	
        	drivingTrackTitleLayout.setVisibility(View.GONE);
        	drivingTrackDistanceLayout.setVisibility(View.GONE);
        	msgMapTitleLayout.setVisibility(View.GONE);
        	
        	// Removes any track or route overlays; user markers come back only when the next list
        	// arrives through showDrivers or showDrivers2.
        	baiduMap.clear();
        	
        	MapStatusUpdate mapSU = MapStatusUpdateFactory.newMapStatus(
        			new MapStatus.Builder().target(new LatLng(
					app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude))
					.zoom(idleZoomLevel)
					.build());
        	baiduMap.setMapStatus(mapSU);
        }
        
        super.onResume();
    }
    
    /**
     * Hides the pager and its tab controls, clears the map, and places one marker at appState's
     * targetLat/targetLng, centred at zoom 16.
     */
    private void showPickupMarker() {
    	driverViewPager.setVisibility(View.GONE);
		titleAllView.setVisibility(View.GONE);
		switchRadioGroup.setVisibility(View.GONE);
		titlePageIndicator.setVisibility(View.GONE);
		
		baiduMap.clear();
		
		LatLng endPoint = new LatLng(app.getAppState().targetLat, app.getAppState().targetLng);
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.icon_marka);	
		MarkerOptions markerOptionsEnd =  new MarkerOptions().position(endPoint).icon(bitmap);
		baiduMap.addOverlay(markerOptionsEnd);

		MapStatusUpdate mapSU = MapStatusUpdateFactory.newMapStatus(
            	new MapStatus.Builder()
            	.target(endPoint)
            	.zoom(16.0f)
            	.build());
        baiduMap.setMapStatus(mapSU);
        
    }
        
    /**
     * Hides the pager UI, marks the end point and the driver's current position as the start,
     * joins them with a line, and centres on the end point.
     */
    private void showRouteMarkers() {
    	
    	driverViewPager.setVisibility(View.GONE);
		titleAllView.setVisibility(View.GONE);
		switchRadioGroup.setVisibility(View.GONE);
		titlePageIndicator.setVisibility(View.GONE);
		
		baiduMap.clear();
		
		LatLng endPoint = new LatLng(app.appState.endLat, app.appState.endLng);	
		BitmapDescriptor bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_end_icon);	
		MarkerOptions markerOptionsEnd =  new MarkerOptions().position(endPoint).icon(bitmap);
		baiduMap.addOverlay(markerOptionsEnd);
		
		LatLng startPoint = new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude);	
		bitmap = BitmapDescriptorFactory.fromResource(R.drawable.map_start_icon);	
		MarkerOptions markerOptionsStart = new MarkerOptions().position(startPoint).icon(bitmap);
		baiduMap.addOverlay(markerOptionsStart);

		drawRouteLine();
		
        MapStatusUpdate mapSU = MapStatusUpdateFactory.newMapStatus(
            	new MapStatus.Builder()
            	.target(endPoint)
            	.zoom(16.0f)
            	.build());
        baiduMap.setMapStatus(mapSU);
        
    }
    
    /**
     * Builds a polyline from exactly two points, driver location and end point, so the drawn route
     * is a straight segment rather than a road path.
     */
    private void drawRouteLine() {
    	List<LatLng> points = new ArrayList<LatLng>();
    	points.add(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude));
    	points.add(new LatLng(app.appState.endLat, app.appState.endLng));
    	
    	trackOptions = new PolylineOptions().width(10).color(0xAAF90000).points(points);
        baiduMap.addOverlay(trackOptions);
        
    }
    
    @Override
    public void onDestroy() {    	
    	// Must balance the registerReceiver call in onCreate.
    	unregisterReceiver(locationReceiver);
    	
        mapView.onDestroy();
        super.onDestroy();
        
    }

    @Override
	public void onBackPressed() {
		
		if (app.appState.reportPending) {
			app.appState.reportPending = false;
			OrderInfo order = new OrderInfo();
			order.category = BaseModel.OrderType.Drunk; 
			// Integer.valueOf requires the stored id to be a decimal integer string; anything else
			// throws NumberFormatException here, outside the try block below.
			order.orderId = Integer.valueOf(TrackStore.getDrivingOrderId(context));
			ReportLauncher.startSelfReport(context, app, order, false);		
		} else {
			// Any exception from the normal back handling is reported as an analytics event and
			// printed instead of crashing the activity.
			try {
				super.onBackPressed();
			} catch (Exception e) {
				MobclickAgent.onEvent(context, "TabLocationEx_onBackPressed_Error");
				e.printStackTrace();
			}
		}
	}

	/**
	 * Declared as a non-static inner class so it can reach baiduMap, app and the track views of
	 * the enclosing activity.
	 */
	class LocationBroadcastReceiver extends BroadcastReceiver {
		  @Override
		  public void onReceive(Context c, Intent i) {
			  
			  String action = i.getAction();
			  Log.e(logTag, "LocationBroadcastReceiver onReceive");

			  if (action.equals("location_update_action")) {	  
				  
				  // The position comes from app.appState, not from the intent's extras, and the
				  // heading is fixed at 100 degrees.
				  MyLocationData data = new MyLocationData.Builder()
						  .direction(100.0f)
						  .latitude(app.appState.getDriverLocation().latitude)
						  .longitude(app.appState.getDriverLocation().longitude)
						  .build();
				  baiduMap.setMyLocationData(data);
			  } else if (action.equals("location_update_failed_actioin")) {
			  } else if (action.equals("location_driving_action")) {
				  Log.e(logTag, "location_driving_action");
				  // Driving updates are ignored unless the track display flag is set, which the
				  // idle branch of onResume clears.
				  if (!TrackStore.isDrivingTrackShow(TabLocationEx.this)) {
					  return;
				  }
				  // A track needs at least two points to form a line. The running report's stored
				  // location data becomes the track drawDrivingTrack draws.
				  if (TrackStore.loadDrivingLocData(TabLocationEx.this).size() > 1) {
					  app.appState.drivingTrack = TrackStore.loadDrivingLocData(TabLocationEx.this);
					  drawDrivingTrack();
					  drivingTrackDistanceText.setText(TrackDistance.formatDistanceKm(TabLocationEx.this, TrackStore.loadDrivingLocData(TabLocationEx.this)) + "\u516c\u91cc");					  
				  }
			  }
		  }
	}
	
	/**
	 * Hides the pager UI, clears the map and always refreshes the distance label, then draws only
	 * if at least two points lie past the stored index. For example, with n = 6 and a stored index
	 * of 5, pointN is 1, so the method returns and leaves the cleared map with just the updated
	 * distance.
	 */
	private void drawDrivingTrack() {
									
		driverViewPager.setVisibility(View.GONE);
    	titleAllView.setVisibility(View.GONE);
    	switchRadioGroup.setVisibility(View.GONE);
    	titlePageIndicator.setVisibility(View.GONE);
    	
    	baiduMap.clear();
    	
    	List<LatLng> points = new ArrayList<LatLng>();
    	
    	// The track list must be non-null, since size() is called on it without a check.
    	ArrayList<LocationPoint> points2 = app.appState.drivingTrack;
    	
    	String distanceKm = String.valueOf(TrackDistance.formatDistanceKm(this, points2));    	
    	drivingTrackDistanceText.setText(distanceKm + "\u516c\u91cc");
    	
    	int n = points2.size();
    	int pointN = n - TrackStore.getDrivingPointInd(this);
    	if (pointN < 2) {
    		return;
    	}
    	
    	Log.e(logTag, "n mDrivingPointInd pointN  = " + n + " " + TrackStore.getDrivingPointInd(this) + " " +pointN);
    	
		// The line is built from every point starting at index 0; the stored index only decides
		// whether drawing happens at all.
		for (int i = 0; i < n ; i++) {
        	LatLng item = new LatLng(points2.get(i).lat, points2.get(i).lng);
        	points.add(item);
        }

		trackOptions = new PolylineOptions().width(10).color(0xAA0000F9).points(points);
        baiduMap.addOverlay(trackOptions);
        
		MapStatusUpdate mapSU = MapStatusUpdateFactory.newMapStatus(
	            	new MapStatus.Builder()
	            	.target(new LatLng(app.appState.getDriverLocation().latitude, app.appState.getDriverLocation().longitude))
	            	.zoom(16.0f)
	            	.build());
		
		// Animates rather than jumps to the driver's position at zoom 16.
		baiduMap.animateMapStatus(mapSU);
		
		
    }
	
	/**
	 * Field initializers run before onCreate, so these listeners already exist when initViews
	 * attaches them.
	 */
	OnClickListener drivingBackListener = new LocationCloseListener(this);
	
	OnClickListener msgMapBackListener = new LocationChatListener(this);
	
	OnClickListener msgMapNaviListener = new MapNaviClickListener(this);
	
    OnClickListener titleLeftListener = new BackClickListener(this);
  
	/**
	 * Assigned in initViews and toggled by onResume and the draw methods to show one title bar per
	 * mode.
	 */
	RelativeLayout drivingTrackTitleLayout;	
	LinearLayout drivingTrackDistanceLayout;
	View drivingTrackBackButton;
	TextView drivingTrackDistanceText;
	
	RelativeLayout msgMapTitleLayout;
	View msgMapBackButton;
	View msgMapNaviButton;
              
    @Override
	public boolean onTouch(View view, MotionEvent e) {
		return gestureDetector.onTouchEvent(e);
	}
	
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		dragging = false;
        return false;
    }
	
	@Override
	public void onShowPress(MotionEvent arg0) {
		dragging = false;
	}	
	
	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		dragging = false;
		return false;
	}
	
	@Override
	public void onLongPress(MotionEvent arg0) {
		dragging = false;
	}	
	
	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
			float arg3) {
		dragging = false;
		
		return false;
	}

	@Override
	public boolean onDown(MotionEvent arg0) {
		dragging = false;
		return false;
	}
        
	/**
	 * The view is never attached to a window, so it is measured with an UNSPECIFIED spec to get
	 * its natural size, laid out by hand at the origin, and its drawing cache is returned as the
	 * bitmap.
	 */
	public Bitmap viewToBitmap(View view){		
		int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(width, height);		
		int actualWidth = view.getMeasuredWidth();
		int actualHeight = view.getMeasuredHeight();
		
		view.layout(0, 0, actualWidth, actualHeight);
			view.buildDrawingCache();
		    return view.getDrawingCache();
	}
	
	/**
	 * Holds one user's data for a map marker. Type 0 renders the map_dj_driver layout with a
	 * status background and star rating, type 1 renders map_js_driver with just the name, and any
	 * other type yields null.
	 */
	class DriverMarkerView {
		LatLng position;
		String label;
		String subtitle;
		Context context;
		String driverName = "";
		String status = "";
		String plate = "";
		double rating = 0;
		int markerType = 0;
		long busyFlag = 0;
		
		public DriverMarkerView(int markerType_, LatLng position_, String label_,String subtitle_, long busyFlag_, String plate_, double rating_,Context context_) {
			position = position_;
			label = label_;
			subtitle = subtitle_;
			context = context_;
			markerType = markerType_;
			// driverName and status repeat label and subtitle, and the bitmap code reads only
			// these copies.
			driverName = label_;
			status = subtitle_;
			plate = plate_;
			rating = rating_;
			busyFlag = busyFlag_;
		}
		
		public Bitmap createMarkerBitmap() {
			if (markerType == 0) {
				View markerContentView;
				try {
					// An OutOfMemoryError during inflation returns null instead of crashing.
					markerContentView = LayoutInflater.from(context).inflate(R.layout.map_dj_driver, null);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return null;
				}
				
				LinearLayout driverStatusLayout = (LinearLayout) markerContentView.findViewById(R.id.driver_status_ll);
				
				// The background is chosen as follows: online with busyFlag 1 uses
				// search_annotation_back, online with any other flag uses search_annotation_free,
				// and any other status uses search_annotation_busy.
				if (status.equalsIgnoreCase("online")) {
					if (busyFlag == 1) {
						driverStatusLayout.setBackgroundResource(R.drawable.search_annotation_back);
					} else {
						driverStatusLayout.setBackgroundResource(R.drawable.search_annotation_free);
					}
				} else {
					driverStatusLayout.setBackgroundResource(R.drawable.search_annotation_busy);
				}
				
				TextView driverNameText = (TextView) markerContentView.findViewById(R.id.driver_name_tv);
				driverNameText.setText(driverName + " " + rating);
				
				
				// Worked example: rating 3.7 gives intRating 3, and 3.7 >= 3.5 sets noHalfRate, so
				// the stars read on, on, on, half, off. Rating 3.2 gives on, on, on, off, off, and
				// rating 5.0 gives five on stars, since the loop never reaches i == 5.
				int intRating = (int) Math.floor(rating);
				boolean noHalfRate;
				if (rating >= Math.floor(rating) + 0.5) {
					noHalfRate = true;
				} else {
					noHalfRate = false;
				}
				
				LinearLayout driverLevelLayout = (LinearLayout)markerContentView.findViewById(R.id.driver_level_ll);
				// Children in the layout are removed first, so exactly five star images end up in
				// the row.
				driverLevelLayout.removeAllViews();
				
				for (int i = 0; i != 5; i++) {				
					if (i < intRating) {			
						ImageView iv = new  ImageView(context);
						iv.setImageResource(R.drawable.star_on_25);	
						driverLevelLayout.addView(iv);
					} else if (i == intRating) {
						ImageView iv = new  ImageView(context);
						if (noHalfRate) {
							iv.setImageResource(R.drawable.star_half_25);					
						} else {						
							iv.setImageResource(R.drawable.star_off_25);						
						}
						driverLevelLayout.addView(iv);						
					} else {
						ImageView iv = new  ImageView(context);
						iv.setImageResource(R.drawable.star_off_25);
						driverLevelLayout.addView(iv);						
					} 
				}
				
				return viewToBitmap(markerContentView);
			} else if (markerType == 1) {
				View markerContentView;
				try {
					markerContentView = LayoutInflater.from(context).inflate(R.layout.map_js_driver, null);
				} catch (OutOfMemoryError e) {
					e.printStackTrace();
					return null;
				}
				
				TextView jsPhoneText = (TextView) markerContentView.findViewById(R.id.driver_name_tv);
				jsPhoneText.setText(driverName);
				
				
				return viewToBitmap(markerContentView);
			}
			
			return null;
		}
	}
	
	
	
	/**
	 * Clears every overlay on the map and the marker map, then adds one marker per entry in
	 * driversList. isBack is passed as the busy flag, phone as the plate and levelScore as the
	 * rating. A failure on one entry is caught so the remaining markers are still added.
	 */
	final void refreshDriverMarkers() {
		baiduMap.clear();
			
		Bitmap driverBitmap;		
		
		driverMarkers.clear();
		
		int iCount = driversList.size();
		for (int i = 0; i != iCount; i++) {
			LatLng point = new LatLng(driversList.get(i).latitude, driversList.get(i).longitude);
			DriverMarkerView dmv = new DriverMarkerView(0, point, driversList.get(i).name, driversList.get(i).status, 
					driversList.get(i).isBack,
					driversList.get(i).phone, 
					driversList.get(i).levelScore, 
					this);
			try {
				driverBitmap = dmv.createMarkerBitmap();
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(driverBitmap);	
				MarkerOptions markerOptions =  new MarkerOptions().position(point).icon(bitmap);
				Marker marker = (Marker)baiduMap.addOverlay(markerOptions);
				// Keys each added Marker to its profile so a clicked marker can be traced back to
				// the user data behind it.
				driverMarkers.put(marker, driversList.get(i));			
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	final void refreshPassengerMarkers() {
		// Nothing is drawn while page 0 is current; that page shows the markers from driversList
		// instead.
		if (driverViewPager.getCurrentItem() == 0) {
			return;
		}
		
		baiduMap.clear();
		
		Bitmap jsBitmap;
		
		passengerMarkers.clear();
		
		int iCount = passengersList.size();
		for (int i = 0; i != iCount; i++) {
			LatLng point = new LatLng(passengersList.get(i).latitude, passengersList.get(i).longitude);
			// Status "" and rating 0 are passed because type 1 markers read only the name.
			DriverMarkerView dmv = new DriverMarkerView(1, point, passengersList.get(i).name, "", 0, 
					passengersList.get(i).phone, 0, this);
			
			try {
				jsBitmap = dmv.createMarkerBitmap();
				BitmapDescriptor bitmap = BitmapDescriptorFactory.fromBitmap(jsBitmap);
				MarkerOptions markerOptions =  new MarkerOptions().position(point).icon(bitmap);
				Marker marker = (Marker)baiduMap.addOverlay(markerOptions);
				passengerMarkers.put(marker, passengersList.get(i));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void showError(String errorMsg) {
		if (driverViewPager.getCurrentItem() != 1) {
			return;
		}
		
		
		if (errorMsg!=null && !errorMsg.equals("")) {
			DriverUtils.showLongToast(this, errorMsg);
		}
	}

	@Override
	public void showDrivers(List<UserProfile2> drivers) {
		if (TrackStore.isDrivingTrackShow(this)) {
			return;
		}
		
		if (app.appState.showTrack) {
			return;
		}
		
		if (app.appState.navigating) {
			return;
		}
		
		if (drivers == null) {
			Log.e(logTag, "\u66f4\u65b0\u4e86\u5468\u8fb90\u4e2a\u63a5\u9001\u53f8\u673a");
		} else {
			Log.e(logTag, String.format("\u66f4\u65b0\u4e86\u5468\u8fb9%d\u4e2a\u63a5\u9001\u53f8\u673a", drivers.size()));
			
			this.passengersList = drivers;
			
			if (driverViewPager.getCurrentItem() == 1) {
				refreshPassengerMarkers();
			}
		}
	}
	
	
	@Override
	public void showError2(String errorMsg) {
		if (driverViewPager.getCurrentItem() != 0) {
			return;
		}
		
		
		if (errorMsg != null && !errorMsg.equals("")) {
			DriverUtils.showLongToast(this, errorMsg);
		}
	}

	@Override
	public void showDrivers2(List<UserProfile2> drivers) {
		if (TrackStore.isDrivingTrackShow(this)) {
			return;
		}		
		
		if (app.appState.showTrack) {
			return;
		}
		
		if (app.appState.navigating) {
			return;
		}
		
		if (drivers == null) {
			Log.e(logTag, "\u66f4\u65b0\u4e86\u5468\u8fb90\u4e2a\u4ee3\u9a7e\u53f8\u673a");
			
		} else {
			Log.e(logTag, String.format("\u66f4\u65b0\u4e86\u5468\u8fb9%d\u4e2a\u4ee3\u9a7e\u53f8\u673a", drivers.size()));
			
			this.driversList = drivers;
			
			if (driverViewPager.getCurrentItem() == 0) {
				try {
					refreshDriverMarkers();
				} catch (Error e) {
					e.printStackTrace();
				}
				
			}
		}
	}
	
	/**
	 * Both maps are cleared and refilled on each refresh, so entries describe only the markers
	 * from the latest draw.
	 */
	HashMap<Marker,UserProfile2> driverMarkers = new HashMap<Marker,UserProfile2>();
    HashMap<Marker,UserProfile2> passengerMarkers = new HashMap<Marker,UserProfile2>();
	
}
