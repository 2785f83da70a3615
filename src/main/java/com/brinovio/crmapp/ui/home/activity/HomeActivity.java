/*
 * Main tabbed screen. It builds a TabsController over four fragment classes with parallel icon and
 * title arrays, selects tab 0, and receives URLs and jump requests. A URL in the "intent_url"
 * extra is opened through JumpActionManager on each resume and then blanked. onNewIntent can
 * reselect the first tab or switch to the product or customer tab from a destination string.
 */
package com.brinovio.crmapp.ui.home.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;

import com.brinovio.common.log.LogFacade;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.app.AppInit;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.crmapp.business.jump.JumpActionManager;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.ui.achievement.AchievementFragment;
import com.brinovio.crmapp.ui.customer.fragment.CustomerListFragment;
import com.brinovio.crmapp.ui.home.controller.TabsController;
import com.brinovio.crmapp.ui.product.list.view.ProductListFragment;
import com.brinovio.crmapp.ui.workspace.fragment.WorkspaceFragment;
import com.brinovio.utils.LogHelper;

import java.util.Map;

/**
 * 主页面的Activity
 */
public class HomeActivity extends BaseActivity {
	/**
	 * Set in onCreate, cleared in onDestroy. BrinovioOpenActivity reads a non-null value as meaning home
	 * already exists.
	 */
	private static HomeActivity instance;
    private static final String productListKey = "product_list";
    private static final String customerListKey = "my_customer_list";
    private static final String logTag = HomeActivity.class.getSimpleName();
    private LinearLayout tabsContainer;
    private TabsController tabsController;
    /**
     * The title, icon and fragment-class arrays are matched by index and must keep the same length
     * and order. The selected titles replace the last entry with a refresh label.
     */
    private int[] tabTitles = {R.string.work_desk, R.string.customer, R.string.product,
            R.string.achievement};
    private int[] refreshTabTitles = {R.string.work_desk, R.string.customer, R.string.product,
            R.string.refresh};
    private Class[] tabFragmentClasses = {WorkspaceFragment.class, CustomerListFragment.class,
            ProductListFragment.class, AchievementFragment.class};

    private int[] tabIcons = {R.drawable.tab_work, R.drawable.tab_customer, R.drawable.tab_product,
            R.drawable.tab_achievement};

    private int[] selectedTabIcons = {R.drawable.tab_work_click, R.drawable.tab_customer_click,
            R.drawable.tab_product_click, R.drawable.tab_achievement_click};

    public static void start(Context context) {
        Intent intent = new Intent(context, HomeActivity.class);
        context.startActivity(intent);
    }
    
    public static HomeActivity getInstance(){
    	return instance;
    }

    /**
     * TabsController calls this on each switch before it stores the new index; it logs and fetches
     * the fragment at currentTag.
     */
    TabsController.OnItemClickedListener onItemClickedListener = new TabsController.OnItemClickedListener() {
        @Override
        public void onItemClicked(View tab, int currentTag, View lastTab, int lastTag) {
            LogHelper.logInfo("ProductFragmentController", lastTag + "TAB 的Fragment 进行切换"
                    + currentTag);
            tabsController.getFragment(currentTag);
        }
    };

    private long time = 0L;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogFacade.info(logTag, "home onCreate start");
        // This is set before views and tabs exist, so getInstance returns this activity while
        // creation is still in progress.
        instance = this;
        setContentView(R.layout.activity_home);
        AppInit.initPush(this.getApplicationContext());
        // bindViews must run before initTabs because TabsController adds its tab views into
        // tabsContainer.
        bindViews();
        initTabs();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A closed home is no longer there for a forwarding activity to use.
        if (instance == this) {
            instance = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This runs on every resume, so a URL handed over in the extra is opened once the screen
        // is in front.
        handleIntentUrl();
        // getCurrentFragment depends on the selected index, which initTabs has already set to 0.
        BaseFragment baseFragment = (BaseFragment) tabsController.getCurrentFragment();
        if (null != baseFragment) {
            baseFragment.onResume();
        }
    }

    private void bindViews() {
        tabsContainer = (LinearLayout) findViewById(R.id.llTabsContainer);
    }

    protected void initTabs() {
        tabsController = new TabsController(getSupportFragmentManager(), this, tabFragmentClasses,
                R.id.rlFragmentContainer, tabIcons, selectedTabIcons, tabTitles, refreshTabTitles,
                tabsContainer);
        tabsController.setOnItemClickedListener(onItemClickedListener);
        tabsController.selectTab(0);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        LogHelper.logInfo(logTag, "调用了Intent打开HomeActivity");
        // setIntent makes handleIntentUrl in the next onResume read this new intent's extras.
        setIntent(intent);
        // Only 0 reselects the first tab; a missing extra gives -1 and is ignored.
        int position = intent.getIntExtra("jump_index", -1);
        if (position == 0) {
            selectFirstTab();
        }
        final Map<String, String> bundle = (Map<String, String>) intent
                .getSerializableExtra("key_intent_jump_param");
        if (null != bundle && bundle.containsKey("key_intent_jump_destination")) {
            jumpToPage(bundle.get("key_intent_jump_destination"));
        }
    }

    /**
     * For example, "home/product_list" gives pageFlag "product_list" and selects tab 2, and
     * "x/my_customer_list" selects tab 1. A URL with no slash, or any other suffix, leaves the tab
     * unchanged.
     */
    private void jumpToPage(String url) {
        if (StringUtils.isEmpty(url) || !url.contains("/")) {
            return;
        }
        String pageFlag = url.substring(url.indexOf("/") + 1);
        if (productListKey.equals(pageFlag)) {
            tabsController.selectTab(2);
        } else if (customerListKey.equals(pageFlag)) {
            tabsController.selectTab(1);
        }
    }


    private void handleIntentUrl() {
        String url = getIntent().getStringExtra("intent_url");
        if (!TextUtils.isEmpty(url)) {
            openUrl(url);
        }
        // Blanking the extra stops the same URL from being opened again on the next resume.
        getIntent().putExtra("intent_url", "");
    }

    public void openUrl(String url) {
        JumpActionManager.getInstance().jumpByUrl(this, url);
    }


    public void selectFirstTab(){
    	tabsController.selectTab(0);
    }

    @Override
    public void onBackPressed() {
        // Back sends the whole task to the background instead of finishing, so the home instance
        // stays alive.
        moveTaskToBack(true);
    }


}
