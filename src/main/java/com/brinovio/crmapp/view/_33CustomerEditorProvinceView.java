/*
 * Provides a province-and-city field for the customer editor form. setData binds a
 * CustomerEditorProvinceZ2ViewData and shows its right value, or its tip when that is empty. A
 * click re-reads the province list from a bundled asset and opens a two-level picker, and a
 * selection stores the chosen names and codes and shows them joined. The form controller then
 * reads getValue, getKey and check, which combine the picked codes with the bound data's fallback
 * codes and names. All three read mData, so setData must have run before they are called.
 */
package com.brinovio.crmapp.view;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bigkoo.pickerview.OptionsPickerView;
import com.brinovio.crmapp.R;
import com.brinovio.crmapp.common.utils.AssetReader;
import com.brinovio.crmapp.common.utils.StringUtils;
import com.brinovio.crmapp.entity.UIStyle;
import com.brinovio.crmapp.entity.common.City;
import com.brinovio.crmapp.entity.common.CustomerEditorProvinceZ2ViewData;
import com.brinovio.crmapp.entity.common.Province;
import com.brinovio.crmapp.ui.customer.controller.CustomerAddOrEditorController;
import com.brinovio.crmapp.view.base.IActionListener;
import com.brinovio.crmapp.view.base.ItemViewBinder;
import com.brinovio.utils.LogHelper;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 类功能:添加或编辑用户的选择省市View
 */
public class _33CustomerEditorProvinceView extends RelativeLayout implements View.OnClickListener, CustomerAddOrEditorController.FormField, ItemViewBinder {
    private TextView tvLeftValue;
    private TextView tvRightValue;

    private CustomerEditorProvinceZ2ViewData mData;
    //当前选择的省份
    private String curSelectProvince;
    //当前选择的地级市
    private String curSelectCity;

    //当前选择的省份编码
    private String curSelectProvinceCode;
    //当前选择的地级市编码
    private String curSelectCityCode;

    private OptionsPickerView pvOptions;

    /**
     * mProvinceList and mCityList are parallel: entry i of mCityList holds the cities of province
     * i, and the picker indexes both with the same options1.
     */
    private ArrayList<Province> mProvinceList = new ArrayList<>();

    private ArrayList<ArrayList<City>> mCityList = new ArrayList<>();

    public _33CustomerEditorProvinceView(Context context) {
        super(context);
        init();
        initData();
    }

    private void initData() {
        // The click listener is registered on the whole view, so tapping anywhere on the row opens
        // the picker.
        setOnClickListener(this);

        pvOptions = new OptionsPickerView(getContext());
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {

            @Override
            public void onOptionsSelect(int options1, int options2, int option3) {
                LogHelper.logInfo("_33CustomerEditorProvinceView", "选中的位置，options1 =" + options1 + "   ,options2 = " + options2);

                // options1 picks the province and options2 the city within it; option3 is unused
                // because only two lists are given to the picker.
                curSelectProvince = mProvinceList.get(options1).getName();
                curSelectCity = mCityList.get(options1).get(options2).getName();

                curSelectProvinceCode = mProvinceList.get(options1).getCode();
                curSelectCityCode = mCityList.get(options1).get(options2).getCode();

                String provienceText = curSelectProvince;
                String cityText = curSelectCity;

                // The shown text is the province name followed directly by the city name, with no
                // separator.
                tvRightValue.setText("" + provienceText + cityText);

            }
        });
    }

    private void init() {
        View view = View.inflate(getContext(), R.layout.view_33_customer_editor_province, this);
        tvLeftValue = (TextView) view.findViewById(R.id.tv_left_value);
        tvRightValue = (TextView) view.findViewById(R.id.tv_right_value);
    }

    @Override
    public void setOnActionListener(IActionListener listener) {

    }

    @Override
    public void setData(CRMViewUtils.ItemHolder holder) {
        if (holder == null || holder.data == null) {
            return;
        }

        if (holder.data instanceof CustomerEditorProvinceZ2ViewData) {
            mData = (CustomerEditorProvinceZ2ViewData) holder.data;
            refreshView();
        }
    }

    private void refreshView() {
        if (mData == null) {
            return;
        }
        // An empty right value shows the tip instead, and check later compares the text against
        // that tip.
        if (StringUtils.isEmpty(mData.rightValue)) {
            tvRightValue.setText(mData.tip);
        } else {
            tvRightValue.setText(mData.rightValue);
        }

        tvLeftValue.setText(mData.leftValue);
    }

    @Override
    public void setThemeStyle(UIStyle uiStyle) {

    }

    @Override
    public void onClick(View v) {
        parseJson();
        //弹出选择器
        pvOptions.setTitle("选择城市");
        // The true flag links the lists, so the second column follows the province chosen in the
        // first.
        pvOptions.setPicker(mProvinceList, mCityList, true);
        // The province column does not wrap while the other columns do; the picker then starts on
        // the first province and its second city.
        pvOptions.setCyclic(false, true, true);
        pvOptions.setSelectOptions(0, 1, 1);
        pvOptions.show();
    }

    private void parseJson() {
        // parsed again on every click, so drop the previous result first
        mProvinceList.clear();
        mCityList.clear();
        String json = AssetReader.readAssetText("province_city.txt");
        try {
            JSONObject mainObject = new JSONObject(json);
            JSONArray jsonArray = mainObject.getJSONArray("cityList");

            // Each province needs code, id and name; a missing key ends the outer try, and the
            // lists keep only the provinces read before it.
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject object = jsonArray.getJSONObject(i);
                mProvinceList.add(new Province(object.getString("code"), object.getString("id"), object.getString
                        ("name")));
                // A failure inside one province's cities is printed, and the loop moves on to the
                // next province without adding that province's city list.
                try {
                    JSONArray cityArray = object.getJSONArray("cities");
                    ArrayList<City> cityItemList = new ArrayList<>();
                    for (int j = 0; j < cityArray.length(); j++) {
                        JSONObject cityObject = cityArray.getJSONObject(j);
                        cityItemList.add(new City(cityObject.getString("code"),
                                cityObject.getString("id"),
                                cityObject.getString("name")));
                    }
                    mCityList.add(cityItemList);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getValue() {
        // If either picked code is empty, both fall back to the bound data's codes, with null
        // turned into an empty string.
        if (StringUtils.isEmpty(curSelectProvinceCode) || StringUtils.isEmpty(curSelectCityCode)) {
            curSelectProvinceCode = mData.provienceCode == null ? "" : mData.provienceCode;
            curSelectCityCode = mData.cityCode == null ? "" : mData.cityCode;
        }
        StringBuilder stringBuilder = new StringBuilder();
        // The result is "provinceCode,cityCode", or an empty string when either code is empty;
        // with codes P and C it is "P,C".
        if (curSelectProvinceCode.equals("") || curSelectCityCode.equals("")) {
        } else {
            stringBuilder.append(curSelectProvinceCode).append(",").append(curSelectCityCode);
        }
        return stringBuilder.toString();
    }

    @Override
    public String getKey() {
        StringBuilder stringBuilder = new StringBuilder();
        // The key is built only from the bound data's names, so a picker selection does not change
        // it; it is "name,name", or empty when either name is missing.
        if (StringUtils.isEmpty(mData.provienceName) || StringUtils.isEmpty(mData.cityName)) {
        } else {
            stringBuilder.append(mData.provienceName).append(",").append(mData.cityName);
        }
        return stringBuilder.toString();
    }

    @Override
    public boolean check() {
        // Returns true when the field is required and the right text still equals the tip, so true
        // marks a required field still left at its prompt.
        if (mData.must && tvRightValue.getText().equals(mData.tip)) {
            return true;
        }

        return false;
    }

}
