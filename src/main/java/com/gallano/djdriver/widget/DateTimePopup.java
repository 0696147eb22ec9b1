/*
 * Popup with five wheels (year, month, day, hour and minute) that lets the user pick a date and
 * time. The constructor builds the wheel adapters and then the layout, and it registers one
 * DateWheelListener on every wheel. Any scroll therefore calls updateDays, which rebuilds the day
 * range for the chosen month and refreshes selectedTime. setDateTime moves the wheels to a given
 * value. On submit, DateTimeClickListener copies selectedTime into targetEdit and notifies the
 * DateTimeListener. The year wheel holds only three years, centred on the year when the popup was
 * built.
 */
package com.gallano.djdriver.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.gallano.djmb.R;

import java.util.Calendar;

import kankan.wheel.widget.OnWheelChangedListener;
import kankan.wheel.widget.WheelView;
import com.gallano.djdriver.widget.NumericWheelAdapter;

public class DateTimePopup extends PopupWindow {
	private View contentView;
	private Button cancelButton, submitButton;
	private TextView titleText;
	
	/**
	 * Package-private so that DateWheelListener can pass them back to updateDays.
	 */
	WheelView yearWheel, monthWheel, dayWheel;
	private WheelView hourWheel, minuteWheel;
	private Calendar calendar;
	/**
	 * These are wheel positions rather than calendar values: month and day are zero-based indices,
	 * so the 5th of a month is day 4.
	 */
	private int year, month, day, hour, minute;
	private Context context;
	private OnWheelChangedListener wheelListener;
	private DateWheelAdapter yearAdapter, monthAdapter, dayAdapter,hourAdapter, minuteAdapter;
	private String[] labels;
	private final String TAG = getClass().getSimpleName();
	private View.OnClickListener clickListener;
	/**
	 * Callbacks fired by DateTimeClickListener before the popup is dismissed.
	 */
	public interface DateTimeListener{
		void onSubmit(DateTimePopup popup);
		void onCancel(DateTimePopup popup);
	}
	DateTimeListener listener;
	private ViewFlipper viewFlipper;
	
	/**
	 * Both are read by DateTimeClickListener on submit; selectedTime is first set by the
	 * updateDays call at the end of initView.
	 */
	EditText targetEdit;
	String selectedTime;
	
	/**
	 * The listeners must exist before initView, which attaches them, and initData must run first
	 * because initView reads the adapters and the current date fields.
	 */
	public DateTimePopup(Context context){
		super(context);
		wheelListener = new DateWheelListener(this);
		clickListener = new DateTimeClickListener(this);
		initData(context);
		initView();
	}
	
	private void initData(Context context){
		this.context = context;
		// This calendar is kept as the reference time; updateDays and setDateTime both count year
		// wheel positions from its year.
		calendar = Calendar.getInstance();
		year = calendar.get(Calendar.YEAR);
		month = calendar.get(Calendar.MONTH); 
		day = calendar.get(Calendar.DATE)-1;
		hour = calendar.get(Calendar.HOUR_OF_DAY);
		minute = calendar.get(Calendar.MINUTE);
		
		// Labels are taken by index 0 to 4 for year, month, day, hour and minute, so the array
		// needs at least five entries.
		labels = this.context.getResources().getStringArray(R.array.datetime);
		// Three years, one before and one after the current year; for example, 2015 gives 2014,
		// 2015 and 2016 at indices 0 to 2.
		yearAdapter = new DateWheelAdapter(this.context,year-1, year+1,0);
		yearAdapter.a(labels[0]);
		monthAdapter = new DateWheelAdapter(this.context, 1, 12,0);
		monthAdapter.a(labels[1]);
		// Provisional 31-day range; updateDays replaces this adapter with one sized to the
		// selected month.
		dayAdapter = new DateWheelAdapter(this.context, 1, 31,0);
		dayAdapter.a(labels[2]);
		hourAdapter = new DateWheelAdapter(this.context, 0, 23,0);
		hourAdapter.a(labels[3]);
		minuteAdapter = new DateWheelAdapter(this.context, 0, 59,0);
		minuteAdapter.a(labels[4]);
	}
	
	private void initView(){
		contentView = LayoutInflater.from(context).inflate(
				R.layout.widget_datetime, null);
		viewFlipper = new ViewFlipper(context);
		viewFlipper.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		yearWheel = (WheelView) contentView.findViewById(R.id.year_wv);
		yearWheel.setViewAdapter(yearAdapter);
		// Index 1 is the middle entry, which is the reference year.
		yearWheel.setCurrentItem(1);
		yearWheel.addChangingListener(wheelListener);
		
		monthWheel = (WheelView) contentView.findViewById(R.id.month_wv);
		monthWheel.setViewAdapter(monthAdapter);
		monthWheel.setCurrentItem(month);
		monthWheel.addChangingListener(wheelListener);
		
		dayWheel = (WheelView) contentView.findViewById(R.id.day_wv);
		dayWheel.setViewAdapter(dayAdapter);
		dayWheel.setCurrentItem(day);
		dayWheel.addChangingListener(wheelListener);
		
		hourWheel = (WheelView) contentView.findViewById(R.id.hour_wv);
		hourWheel.setViewAdapter(hourAdapter);
		hourWheel.setCurrentItem(hour);
		hourWheel.addChangingListener(wheelListener);
		
		minuteWheel = (WheelView) contentView.findViewById(R.id.min_wv);
		minuteWheel.setViewAdapter(minuteAdapter);
		minuteWheel.setCurrentItem(minute);
		minuteWheel.addChangingListener(wheelListener);
		
		// Computes the first day range and selectedTime, so the popup already has a value before
		// any wheel moves.
		updateDays(yearWheel, monthWheel, dayWheel);
		
		titleText = (TextView) contentView.findViewById(R.id.title_tv);
		submitButton = (Button) contentView.findViewById(R.id.submit_btn);
		submitButton.setOnClickListener(clickListener);
		
		cancelButton = (Button) contentView.findViewById(R.id.cancel_btn);
		cancelButton.setOnClickListener(clickListener);
		
		viewFlipper.addView(contentView);
		// Evaluates to 60,000,000 ms, which is 1000 minutes.
		int millisecond=1000*10*60*100;
		viewFlipper.setFlipInterval(millisecond);
		setContentView(viewFlipper);
		
		this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		this.setFocusable(true);
		
		// Colour value 0 is fully transparent.
		setBackgroundDrawable(new ColorDrawable(0));
		
		update();
	}
	
	public void setTargetEdit(EditText targetEdit){
		this.targetEdit = targetEdit;
	}

	public EditText getTargetEdit() {
		return targetEdit;
	}

	public void setTitle(String title){
		titleText.setText(title);
	}
	
	/**
	 * Expects "yyyy-MM-dd HH:mm" with a single space and a 24-hour hour; null or empty selects the
	 * current time, and any other shape throws from the split indexing or from parseInt. For
	 * "2014-03-05 08:30" with a reference year of 2015, the wheels go to year index 0, month 2,
	 * day 4, hour 8 and minute 30.
	 */
	public void setDateTime(String dateTime){
		if(dateTime!=null && !dateTime.equals("")){
			String[] dates = dateTime.split(" ");
			String[] ymds = dates[0].split("-");
			String[] hms = dates[1].split(":");
			year = Integer.parseInt(ymds[0]);
			month = Integer.parseInt(ymds[1])-1;
			day = Integer.parseInt(ymds[2])-1;
			hour = Integer.parseInt(hms[0]);
			minute = Integer.parseInt(hms[1]);
		}
		else{
			// This local shadows the field only inside the else block, so the year index below
			// still uses the reference year kept from construction.
			Calendar calendar = Calendar.getInstance();
			year = calendar.get(Calendar.YEAR);
			month = calendar.get(Calendar.MONTH); 
			day = calendar.get(Calendar.DATE)-1;
			hour = calendar.get(Calendar.HOUR_OF_DAY);
			minute = calendar.get(Calendar.MINUTE);
		}
		
		// index 1 of the year wheel is the current year
		yearWheel.setCurrentItem(1-(calendar.get(Calendar.YEAR)-year));
		monthWheel.setCurrentItem(month);
		dayWheel.setCurrentItem(day);
		hourWheel.setCurrentItem(hour);
		minuteWheel.setCurrentItem(minute);
		// Called last so that the day range and selectedTime reflect the new month and year.
		updateDays(yearWheel, monthWheel, dayWheel);
	}
	
	public void setListener(DateTimeListener listener){
		this.listener = listener;
	}
	
	/**
	 * Numeric adapter whose items are drawn in sans-serif; currentIndex records the last index
	 * whose text was requested, and selectedIndex is stored from the constructor.
	 */
	private class DateWheelAdapter extends NumericWheelAdapter {
		int currentIndex,selectedIndex;
		public DateWheelAdapter(Context context, int minValue, int maxValue,int selectedIndex) {
	            super(context, minValue, maxValue);
	            this.selectedIndex = selectedIndex;
	            b(20);
	    }

	    @Override
	    protected void configureTextView(TextView view) {
	    	super.configureTextView(view);
	        view.setTypeface(Typeface.SANS_SERIF);
	    }
	            
		@Override
		public CharSequence getItemText(int index) {
			currentIndex = index;
			return super.getItemText(index);
		}
	}
	
	/**
	 * Flipping starts only once the popup is shown.
	 */
	@Override
	public void showAtLocation(View parent, int gravity, int x, int y) {
		super.showAtLocation(parent, gravity, x, y);
		viewFlipper.startFlipping();
	}
	
	/**
	 * Updates day wheel. Sets max days according to selected month and year
	 */
	final void updateDays(WheelView year, WheelView month, WheelView day) {
		// Builds a fresh calendar from the wheel positions instead of reusing the day field.
		Calendar calendar = Calendar.getInstance();
		// The day is set to 1 before the year and month change, so a current date of the 31st
		// cannot roll into the next month when a shorter month is set, which would skew
		// getActualMaximum.
		calendar.set(Calendar.DAY_OF_MONTH, 1);
		// Year index 0, 1 or 2 maps to the reference year minus one, the reference year itself, or
		// plus one.
		calendar.set(Calendar.YEAR, this.calendar.get(Calendar.YEAR)+ year.getCurrentItem()-1);
		calendar.set(Calendar.MONTH, month.getCurrentItem());
		calendar.set(Calendar.HOUR_OF_DAY, hourWheel.getCurrentItem());
        calendar.set(Calendar.MINUTE, minuteWheel.getCurrentItem());
        int maxDays = calendar.getActualMaximum(Calendar.DAY_OF_MONTH);
        // A new adapter sized to the month, for example 29 items for February 2016 or 30 for
        // April.
        dayAdapter = new DateWheelAdapter(context,1, maxDays,calendar.get(Calendar.DAY_OF_MONTH)-1);
        dayAdapter.a(labels[2]);
		day.setViewAdapter(dayAdapter);
        // Clamps the previous day: with day index 30 (the 31st) and April, curDay = min(30, 31) =
        // 30, so the wheel moves to index 29.
        int curDay = Math.min(maxDays, day.getCurrentItem() + 1);
        day.setCurrentItem(curDay - 1, true);
        calendar.set(Calendar.DAY_OF_MONTH, curDay);
        String format = "yyyy-MM-dd kk:mm";
        // selectedTime is formatted from this rebuilt calendar, so after each call it reflects all
        // five wheels.
        selectedTime = (String) DateFormat.format(format, calendar);
	}
}
