/*
 * Tests route jumps. They cover deep links through BrinovioOpenActivity, app-scheme links clicked
 * in a web page while signed out, link parsing, and the whole route table. Started screens are
 * read from Robolectric's queue of started intents. nextStarted takes one intent off the queue,
 * and launchNextStarted also launches it, so assertNull confirms nothing else was started. Jump
 * parameters travel as a map under JumpManager.KEY_PARAM, which also holds the destination and
 * source-page keys.
 */
package com.brinovio.crmapp.business.jump;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;

import com.brinovio.crmapp.AppTestBase;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.login.page.LoginActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerDetailActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerFollowActivity;
import com.brinovio.crmapp.ui.customer.page.activity.CustomerNewBatchActivity;
import com.brinovio.crmapp.ui.customer.page.activity.InviteCustomActivity;
import com.brinovio.crmapp.ui.home.activity.BrinovioOpenActivity;
import com.brinovio.crmapp.ui.home.activity.HomeActivity;
import com.brinovio.crmapp.ui.product.appoint.page.PickCustomerActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.PDFActivity;
import com.brinovio.crmapp.ui.product.detail.page.activity.ProductDetailActivity;
import com.brinovio.crmapp.ui.product.detail.pic.PictureActivity;
import com.brinovio.crmapp.ui.search.SearchActivity;
import com.brinovio.crmapp.ui.usercenter.collect.MyCollectProductList;
import com.brinovio.crmapp.ui.web.NoTitleWebActivity;
import com.brinovio.crmapp.ui.web.WebActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jump URLs and routes, deep links through BrinovioOpenActivity, jumps replayed after login. */
public class RoutingTest extends AppTestBase {

    private static Map<?, ?> params(Intent intent) {
        return (Map<?, ?>) intent.getSerializableExtra(JumpManager.KEY_PARAM);
    }

    /**
     * Takes the next started intent off the queue; returns null when the queue is empty.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void deepLinkStartsHomeWhichOpensTheLinkedScreen() throws Exception {
        signIn();
        // A cold start: no Home in the process yet.
        Field home = HomeActivity.class.getDeclaredField("instance");
        home.setAccessible(true);
        home.set(null, null);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("zcmallcrm://customer_detail?customerId=c02"));
        link.addCategory(Intent.CATEGORY_BROWSABLE);
        // Checks that the manifest resolves a browsable link of the app's scheme to
        // BrinovioOpenActivity.
        assertEquals(BrinovioOpenActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(link, 0).activityInfo.name);

        // BrinovioOpenActivity finishes right after passing the link on. Home starts first, and
        // the detail screen is queued after it with customerId c02 and the route as destination.
        assertTrue(launch(BrinovioOpenActivity.class, link).isFinishing());
        Activity started = launchNextStarted();
        assertTrue(started instanceof HomeActivity);
        Intent detail = nextStarted();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c02", params(detail).get("customerId"));
        assertEquals("customer_detail", params(detail).get(JumpManager.KEY_DESTINATION));

        // With Home alive the link is opened at once.
        launch(BrinovioOpenActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse("zcmallcrm://product_detail?productId=p3")));
        // Home was launched above, so this time the product screen starts directly and nothing
        // follows it.
        Intent product = nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("p3", params(product).get("productId"));
        assertNull(nextStarted());
    }

    @Test
    public void jumpWhileLoggedOutOpensLoginAndTheLatestJumpRunsAfterIt() {
        Activity page = launch(NoTitleWebActivity.class, new Intent(RuntimeEnvironment.getApplication(), NoTitleWebActivity.class)
                .putExtra(NoTitleWebActivity.EXTRA_URL, backend.getBaseUrl() + "/page/notice?id=m1"));
        // The page's WebView is taken as the first child of the container, so its client can be
        // given links directly.
        WebView webView = (WebView) ((android.view.ViewGroup) page.findViewById(R.id.ll_container)).getChildAt(0);
        // In-page links of the app's scheme are jumps; the second one replaces the first while login waits.
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "zcmallcrm://customer_detail?customerId=c03");
        shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, "zcmallcrm://customer_detail?customerId=c04");
        // Each signed-out link starts login, so two login intents are queued. The first is
        // checked, the second is launched, and no third follows.
        assertEquals(LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
        Activity login = launchNextStarted();
        assertTrue(login instanceof LoginActivity);
        assertNull(nextStarted());

        ((EditText) login.findViewById(R.id.etMobile)).setText(MOBILE);
        ((EditText) login.findViewById(R.id.etPass)).setText("secret1");
        login.findViewById(R.id.btLogin).performClick();
        // The sign-in answer comes from a network thread, so the test waits until the login screen
        // finishes.
        waitFor("the sign-in", login::isFinishing);
        // Idling runs the jump replayed after login; only the later link (c04) opens.
        idle();
        Intent detail = nextStarted();
        assertEquals(CustomerDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("c04", params(detail).get("customerId"));
        assertNull(nextStarted());
    }

    @Test
    public void parsedJumpsCarryDecodedParamsAndTheWebAddress() {
        signIn();
        Activity from = launch(WebActivity.class);
        // Values are decoded; segments with an empty value, an empty key or no "=" are skipped.
        JumpActionManager.getInstance().jumpByUrl(from, "zcmallcrm://search_custom?keyword=%E5%BC%A0+%E4%B8%89&empty=&=x&novalue");
        Map<?, ?> p = params(nextStarted());
        assertEquals("张 三", p.get("keyword"));
        assertEquals(WebActivity.class.getName(), p.get(JumpManager.KEY_SOURCE_PAGE));
        assertEquals(3, p.size());

        // A zcmallweb link opens the web page at its http address; its query stays in the address.
        JumpActionManager.getInstance().jumpByUrl(from, "zcmallweb://pages.example/a/b?x=1&y=2");
        // The query stays inside the url value and is not split into separate parameters, so "x"
        // is absent.
        Intent web = nextStarted();
        assertEquals(WebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://pages.example/a/b?x=1&y=2", params(web).get("url"));
        assertNull(params(web).get("x"));

        // Without a scheme the whole link is the route; a second "?" leaves no route.
        JumpActionManager.getInstance().jumpByUrl(from, "home/product_list");
        // A link with no "://" is used whole as the route and reaches Home.
        assertEquals(HomeActivity.class.getName(), nextStarted().getComponent().getClassName());
        JumpActionManager.getInstance().jumpByUrl(from, "zcmallcrm://web_page?url=http://a/b?c=d");
        // A second "?" inside a value leaves no route, so nothing starts.
        assertNull(nextStarted());
    }

    @Test
    public void routesReachTheirScreens() {
        signIn();
        Activity from = launch(WebActivity.class);
        // Pairs each route with the screen it must start; several routes share one screen.
        Object[][] routes = {
                {JumpActions.CUSTOMER_DETAIL, CustomerDetailActivity.class}, {JumpActions.BATCH_CUSTOM_LIST, CustomerNewBatchActivity.class},
                {JumpActions.PICK_CUSTOMER, PickCustomerActivity.class}, {JumpActions.WEB_PAGE, WebActivity.class},
                {JumpActions.ACTIVITY_DETAIL, WebActivity.class}, {JumpActions.PDF_PAGE, PDFActivity.class},
                {JumpActions.BROWSE_PIC, PictureActivity.class}, {JumpActions.SEARCH_CUSTOM, SearchActivity.class},
                {JumpActions.SEARCH_PRODUCT, SearchActivity.class}, {JumpActions.SEARCH_PICK_CUSTOMER, SearchActivity.class},
                {JumpActions.PRODUCT_DETAIL, ProductDetailActivity.class}, {JumpActions.PRODUCT_PE_DETAIL, ProductDetailActivity.class},
                {JumpActions.PRODUCT_FIX_DETAIL, ProductDetailActivity.class}, {JumpActions.PRODUCT_PRIVATE_DETAIL, ProductDetailActivity.class},
                {JumpActions.MY_PRODUCT_LIST, MyCollectProductList.class}, {JumpActions.HOME_PRODUCT_LIST, HomeActivity.class},
                {JumpActions.HOME, HomeActivity.class}, {JumpActions.H5_NOHEADER, NoTitleWebActivity.class},
                {JumpActions.INVITE_CUSTOMER, InviteCustomActivity.class}, {JumpActions.HOME_MY_CUSTOMER_LIST, HomeActivity.class},
                {JumpActions.ADD_CUSTOMER_FOLLOW, CustomerFollowActivity.class}};
        for (Object[] route : routes) {
            JumpActionManager.getInstance().jumpByUrl(from, "zcmallcrm://" + route[0]);
            Intent started = nextStarted();
            // The route is used as the assertion message, so a failure names the route.
            assertEquals((String) route[0], ((Class<?>) route[1]).getName(), started.getComponent().getClassName());
            assertEquals(route[0], params(started).get(JumpManager.KEY_DESTINATION));
        }
        JumpActionManager.getInstance().jumpByUrl(from, "zcmallcrm://no_such_page");
        // An unknown route starts nothing.
        assertNull(nextStarted());
    }
}
