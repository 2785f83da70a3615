/*
 * Shows product pictures in a full-screen pager. onCreate binds the views, turns the "picList"
 * launch parameter into PictureData items and then gives that list to a PictureAdapter on the
 * ViewPager. For this reason loadPictures must run before setupViewPager. The list always holds at
 * least one item.
 */
package com.brinovio.crmapp.ui.product.detail.pic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.common.view.widget.TitleView;
import com.brinovio.crmapp.ui.product.detail.pic.adapter.EPicType;
import com.brinovio.crmapp.ui.product.detail.pic.adapter.PictureData;
import com.brinovio.crmapp.ui.product.detail.pic.adapter.PictureAdapter;

import java.util.ArrayList;
import java.util.List;

public class PictureActivity extends BaseActivity {

    private TitleView titleView;
    private ViewPager viewPager;

    private List<PictureData> pictureList;

    public static void start(Context context) {
        Intent intent = new Intent(context, PictureActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_picture);
        initViews();
        loadPictures();
        setupViewPager();
    }

    private void initViews() {
        titleView = (TitleView) findViewById(R.id.titleView);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
    }

    private void loadPictures() {
        pictureList = new ArrayList<>();
        // Expected to be a JSON array whose elements map onto PictureStringData, each carrying a
        // type and a url.
        String picList = this.getJumpParam("picList");
        if (!StringUtils.isEmpty(picList)) {
            List<PictureData.PictureStringData> stringList = null;
            // A malformed string is ignored: the exception is swallowed and stringList stays null.
            try {
                stringList = JSONArray.parseArray(picList, PictureData.PictureStringData.class);
            } catch (Exception e) {
            }
            if (!StringUtils.isEmpty(stringList)) {
                for (PictureData.PictureStringData data : stringList) {
                    if (data != null) {
                        // Each entry's type string is converted to an EPicType and paired with its
                        // url. Null entries are skipped, and so are entries for which buildData
                        // returns null.
                        PictureData pictureData = PictureData.buildData(EPicType.convert(data.type), data.url);
                        if (pictureData != null) {
                            pictureList.add(pictureData);
                        }
                    }
                }
            }
        }
        // With no usable pictures, a single EMPTY item with an empty url gives the pager one page
        // instead of none.
        if (StringUtils.isEmpty(pictureList)) {
            pictureList.add(PictureData.buildData(EPicType.EMPTY, ""));
        }
    }

    private void setupViewPager() {
        titleView.setLeftToBack(this);
        PictureAdapter adapter = new PictureAdapter(this, pictureList);
        viewPager.setAdapter(adapter);
    }
}
