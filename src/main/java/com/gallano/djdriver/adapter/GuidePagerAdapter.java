/*
 * Serves a fixed list of page views to a ViewPager, adding each page to the container when asked
 * for it and removing it when it is destroyed. Each page gets a click listener that advances the
 * pager or, on the last page, calls finishGuide.
 */
package com.gallano.djdriver.adapter;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.gallano.djdriver.ui.MainAct;

import java.util.List;

/**
 * Pages of the first-launch guide (GuideActivity). A tap on a page moves to the next one; a tap
 * on the last page ends the guide. When the guide was opened again to read it ("study"), the
 * screen just closes; otherwise the main screen opens.
 */
public class GuidePagerAdapter extends PagerAdapter {
    private final List<View> pages;
    private final Activity activity;
    private final ViewPager pager;
    private final boolean study;

    public GuidePagerAdapter(List<View> pages, Activity activity, ViewPager pager, boolean study) {
        this.pages = pages;
        this.activity = activity;
        this.pager = pager;
        this.study = study;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // The page View itself is the key instantiateItem returns, so identity is the match.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, final int position) {
        View page = pages.get(position);
        // A View can have only one parent, so every add here must be paired with the removal in
        // destroyItem.
        container.addView(page);
        page.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With three pages, taps on pages 0 and 1 move to pages 1 and 2; a tap on page 2
                // ends the guide.
                if (position < pages.size() - 1) {
                    pager.setCurrentItem(position + 1);
                } else {
                    finishGuide();
                }
            }
        });
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    private void finishGuide() {
        if (!study) {
            activity.startActivity(new Intent(activity, MainAct.class));
        }
        activity.finish();
    }
}
