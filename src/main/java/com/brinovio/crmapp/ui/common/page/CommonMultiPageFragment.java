/*
 * Fragment version of the titled paged list. Subclasses give the title, API method and API
 * version, and the fragment acts as the SampleMultipageController's PageView with no extra params.
 * The root view is inflated, set up and cached once, so the controller and its first load are
 * created only on the first onCreateView. onEnterPage refreshes the list, and tapping the tips
 * view reloads it.
 */
package com.brinovio.crmapp.ui.common.page;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseFragment;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.common.view.widget.loading.CommonTipsView;
import com.brinovio.crmapp.ui.common.controller.SampleMultipageController;
import com.brinovio.utils.LogHelper;
import com.brinovio.zcmalllib.view.mlistview.MListView;

public abstract class CommonMultiPageFragment extends BaseFragment implements SampleMultipageController.PageView {
    protected CommonTipsView tipsView;
    private MListView listView;
    private SampleMultipageController pageController;
    private View rootView;
    private TitleView titleView;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The first call builds the views and starts loading; later calls reuse the cached view
        // tree together with the data it already shows.
        if (rootView == null) {
            rootView = View.inflate(getContext(), R.layout.activity_sample_multi_page, null);
            initViews(rootView);
            initPage();
        } else {
            // A view can have only one parent, so the cached root is detached from its previous
            // container before being returned; adding a view that still has a parent throws.
            ViewParent parent = rootView.getParent();
            if (parent != null && parent instanceof ViewGroup) {
                ViewGroup vg = (ViewGroup) parent;
                vg.removeView(rootView);
            }
        }
        return rootView;
    }

    private void initViews(View rootView) {
        titleView = (TitleView) rootView.findViewById(R.id.titleView);
        tipsView = (CommonTipsView) rootView.findViewById(R.id.tip_view);
        listView = (MListView) rootView.findViewById(R.id.lv_listview);
    }

    private void initPage() {
        titleView.setLeftToBack(getActivity());
        titleView.setTitle(getTitle());
        // getActivity() must be non-null here, because the controller casts this context to
        // Activity for item jumps.
        pageController = new SampleMultipageController(getActivity(), this, getApiMethod(), getApiVersion(), null);
        pageController.load();
        tipsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogHelper.logInfo("CommonMultiPageFragment", "回调了我");
                pageController.load();
            }
        });
    }

    @Override
    public void onEnterPage() {
        // Relies on onCreateView having run, since pageController is set in initPage.
        pageController.onRefresh();
    }

    protected TitleView getTitleView() {
        return titleView;
    }

    @Override
    public void showEmpty() {
        // Uses the tips view's default empty state, whereas the activity version passes its own
        // image and text.
        tipsView.showEmpty();
    }

    protected abstract String getTitle();

    protected abstract String getApiMethod();

    protected abstract String getApiVersion();

    @Override
    public MListView getListView() {
        return listView;
    }

    @Override
    public void showLoading() {
        tipsView.showLoadingView();
    }

    @Override
    public void hideLoading() {
        tipsView.hideLoadingView();
    }

    @Override
    public void showErrorCode(int code) {
        tipsView.showErrorView(code);
    }

    @Override
    public void showErrorMessage(String message, int code) {
        tipsView.showErrorView(message, code);
    }
}
