/*
 * Shows four full-screen guide images in a pager, each page offering skip and next buttons, and
 * ends by opening the login screen and closing itself. The adapter builds a GuidePage for each
 * position. The page's click handler identifies the page by the image resource it holds, then
 * either moves the pager forward or calls goLogin.
 */
package com.brinovio.crmapp.ui.welcome;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.login.page.LoginActivity;

public class GuideActivity extends BaseActivity {

    private ViewPager viewPager;
    private LinearLayout dotsLayout;
    private int[] pageImages;
    private GuidePagerAdapter adapter;
    /**
     * Set in initData to this activity and used by goLogin to start the login screen.
     */
    private Context context;

    public static void start(Context context) {
        context.startActivity(new Intent(context, GuideActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guide);

        initViews();
        initData();
    }

    private void initViews() {
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        dotsLayout = (LinearLayout) findViewById(R.id.llDots);
    }

    private void initData() {
        context = this;
        // This order is the page order; onClick treats guide4 as the last page, so adding or
        // reordering images means updating those checks too.
        pageImages = new int[] { R.drawable.guide1, R.drawable.guide2, R.drawable.guide3, R.drawable.guide4 };

        adapter = new GuidePagerAdapter(this, pageImages);
        viewPager.setAdapter(adapter);

        viewPager.setOnPageChangeListener(pageChangeListener);
        viewPager.setCurrentItem(0);
    }

    ViewPager.OnPageChangeListener pageChangeListener = new ViewPager.OnPageChangeListener() {

        @Override
        public void onPageSelected(int position) {

            if (pageImages.length == 0) {
            } else {
            }

        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    private void onPageChanged(int curr) {
    }

    /**
     * Passes true to LoginActivity.start and then finishes, so the guide does not stay on the back
     * stack.
     */
    private void goLogin() {
        LoginActivity.start(context, true);
        this.finish();
    }

    class GuidePagerAdapter extends PagerAdapter {

        private Activity activity;
        private int[] images;

        public GuidePagerAdapter(Activity activity, int[] images) {
            this.activity = activity;
            this.images = images;
        }

        @Override
        public int getCount() {
            // Reads the outer pageImages rather than images; both refer to the same array passed
            // in initData.
            return pageImages.length;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // Each position gets a fresh GuidePage. Its root view is added to the container and
            // returned as the page key, which matches the identity check in isViewFromObject.
            GuidePage guidePage = new GuidePage(activity);
            container.addView(guidePage.getRootView());
            guidePage.setData(images[position]);
            return guidePage.getRootView();
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            // The key object is the page's root view, so it can be removed directly.
            container.removeView((View) object);
        }
    }

    /**
     * One guide page: an image plus skip and next text buttons, all routed to onClick.
     */
    class GuidePage extends ViewHolder<Integer> implements android.view.View.OnClickListener {
        private View pageView;
        private ImageView imageView;
        private TextView skipView;
        private TextView nextView;

        public GuidePage(Activity activity) {
            super(activity);
        }

        @Override
        public View createView() {
            // Runs from the ViewHolder constructor, before this class's own constructor body; the
            // view fields have no initializers, so the values assigned here are kept.
            pageView = View.inflate(activity, R.layout.view_guide_item, null);
            imageView = (ImageView) pageView.findViewById(R.id.image);
            skipView = (TextView) pageView.findViewById(R.id.tv_jump);
            nextView = (TextView) pageView.findViewById(R.id.tv_next);
            imageView.setOnClickListener(this);
            skipView.setOnClickListener(this);
            nextView.setOnClickListener(this);
            return pageView;
        }

        @Override
        public void setData(Integer data) {
            super.setData(data);
            imageView.setImageResource(data);
        }

        @Override
        public void onClick(View v) {
            Integer data = (Integer) getData();
            switch (v.getId()) {
            case R.id.tv_jump:
                if (data != null) {
                    // Skip works on the first three images only; on guide4 it does nothing.
                    if (data == R.drawable.guide1 || data == R.drawable.guide2 || data == R.drawable.guide3) {
                        goLogin();
                    }
                }

                break;
            case R.id.tv_next:
                if (data != null) {
                    // The Integer data is unboxed for these comparisons. On guide2 at position 1,
                    // next scrolls smoothly to position 2; on guide4, next opens login instead.
                    if (data == R.drawable.guide1 || data == R.drawable.guide2 || data == R.drawable.guide3) {
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    } else {
                        goLogin();
                    }
                }
                break;
            }
        }
    }
}
