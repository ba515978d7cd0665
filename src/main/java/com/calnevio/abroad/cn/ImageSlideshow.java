/*
 * Turns a list of image URLs into a self-advancing picture pager with a row of page dots over its
 * bottom edge. URLs and the dot and delay settings are collected first; commit() then builds the
 * adapter and the dots from them and starts a main-thread timer. The timer moves the pager on one
 * page at a time, and every page change, whether swiped or timed, repaints the dots through one
 * listener. Leaving the window stops the timer.
 */
package com.calnevio.abroad.cn;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * A picture banner: one page per added image URL, a row of dots for the current page, and a
 * turn to the next page every delay milliseconds.
 */
public class ImageSlideshow extends FrameLayout {

    /**
     * Grows only through addImageUrl; the pages and dots shown match this list only as of the last
     * commit().
     */
    private final List<String> mUrls = new ArrayList<>();
    private final ViewPager mPager;
    private final LinearLayout mDots;
    /**
     * Bound to the main looper, so mTurn always runs on the UI thread where the pager may be
     * changed.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Dot size and space are read only in commit(), so changing them afterwards shows nothing
     * until the next commit().
     */
    private int mDotSize = 12;
    private int mDotSpace = 12;
    /**
     * Read on every run of mTurn, so a new delay applies from the next scheduled turn.
     */
    private int mDelay = 3000;

    private final Runnable mTurn = new Runnable() {
        @Override
        public void run() {
            // With zero or one URL there is nothing to turn to, but the runnable still reposts
            // itself so the loop keeps going.
            if (mUrls.size() > 1) {
                // Wraps past the last page: with 3 URLs on page 2, (2 + 1) % 3 gives page 0.
                mPager.setCurrentItem((mPager.getCurrentItem() + 1) % mUrls.size());
            }
            mHandler.postDelayed(this, mDelay);
        }
    };

    public ImageSlideshow(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPager = new ViewPager(context);
        addView(mPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mDots = new LinearLayout(context);
        // Added after the pager, so the dots are drawn over the pictures.
        addView(mDots, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL));
        // Covers both swipes and the timer's setCurrentItem, so the dots follow every page change.
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showDot(position);
            }
        });
    }

    public void addImageUrl(String url) {
        mUrls.add(url);
    }

    public void setDotSpace(int dotSpace) {
        mDotSpace = dotSpace;
    }

    public void setDotSize(int dotSize) {
        mDotSize = dotSize;
    }

    public void setDelay(int delay) {
        mDelay = delay;
    }

    /**
     * Builds the pages and dots from the URLs added so far and starts turning them.
     */
    public void commit() {
        // Each page is an ImageView that serves as its own key object, so isViewFromObject is a
        // plain identity check.
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return mUrls.size();
            }

            @Override
            public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
                return view == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup container, int position) {
                ImageView image = new ImageView(getContext());
                image.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The launcher icon shows while Glide loads the URL, and stays there if the load
                // fails.
                Glide.with(image).load(mUrls.get(position)).placeholder(R.mipmap.ic_launcher).into(image);
                container.addView(image);
                return image;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
                container.removeView((View) object);
            }
        });
        // Clears the old dots so a second commit() does not add a second set.
        mDots.removeAllViews();
        for (int i = 0; i < mUrls.size(); i++) {
            View dot = new View(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(mDotSize, mDotSize);
            // Half the space on each side gives neighbouring dots the full gap between them: with
            // 12, each side gets 6 and neighbours sit 12 apart; the bottom margin lifts the row
            // off the edge.
            params.setMargins(mDotSpace / 2, 0, mDotSpace / 2, mDotSpace);
            mDots.addView(dot, params);
        }
        // A new adapter does not fire onPageSelected for its first page, so the first dot is lit
        // by hand.
        showDot(0);
        // Dropping any pending turn first keeps a repeated commit() from leaving two timers
        // running, which would advance two pages per delay.
        mHandler.removeCallbacks(mTurn);
        mHandler.postDelayed(mTurn, mDelay);
    }

    private void showDot(int position) {
        for (int i = 0; i < mDots.getChildCount(); i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            // Opaque white marks the current page and half-transparent white all others; a fresh
            // drawable is made for each dot.
            dot.setColor(i == position ? 0xFFFFFFFF : 0x80FFFFFF);
            mDots.getChildAt(i).setBackground(dot);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stops the repeating runnable; after this it runs again only through another commit().
        mHandler.removeCallbacks(mTurn);
        super.onDetachedFromWindow();
    }
}
