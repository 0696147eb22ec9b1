/*
 * Shows the four welcome layouts as pages of a ViewPager through GuidePagerAdapter, passing along
 * the boolean "study" extra from the launching intent (false when absent). If inflating the pages
 * throws, it shows a toast, finishes, and starts MainAct on a cleared task instead. It reports
 * resume and pause to the analytics agent. On destroy it empties the page list and drops the
 * adapter.
 */
package com.gallano.djdriver.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.adapter.GuidePagerAdapter;
import com.gallano.djdriver.ui.MainAct;
import com.gallano.djmb.R;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public class GuideActivity extends Activity implements ViewPager.OnPageChangeListener {
   private ViewPager pager;
   private List<View> pages;
   private GuidePagerAdapter pagerAdapter;
   private boolean study=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.guide);
        study=getIntent().getBooleanExtra("study",false);
        initPages();
    }

    /**
     * 初始化引导页
     */
    private void initPages() {
        LayoutInflater inflater = LayoutInflater.from(this);
        pages = new ArrayList<View>();
        // All four inflations share one try block, so a failure in any of them takes the fallback
        // path to MainAct.
        try {
    	pages.add(inflater.inflate(R.layout.welcome_one, null));
        pages.add(inflater.inflate(R.layout.welcome_two, null));
        pages.add(inflater.inflate(R.layout.welcome_three, null));
        pages.add(inflater.inflate(R.layout.welcome_four, null));
        } catch (Exception e) {
        	Toast.makeText(this, "引导失败", Toast.LENGTH_SHORT).show();
        	finish();
	    	Intent intent = new Intent(this, MainAct.class);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
	    	intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    	startActivity(intent);
		}
        pager = (ViewPager) findViewById(R.id.viewpager);
        pagerAdapter = new GuidePagerAdapter(pages, this, pager,study);
        pager.setAdapter(pagerAdapter);
        // The three page-change callbacks below are empty, so selecting or scrolling a page
        // triggers nothing in this class.
        pager.setOnPageChangeListener(this);
        
    }
    @Override
    public void onPageScrollStateChanged(int arg0) {

    }

    @Override
    public void onPageScrolled(int arg0, float arg1, int arg2) {

    }

    @Override
    public void onPageSelected(int arg0) {

    }

    @Override
    public void onResume() {
        super.onResume();

        // Paired with the onPause call below so that the analytics session for this screen is
        // opened and closed.
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        pages.clear();
        pagerAdapter = null;
        System.gc();
    }

}
