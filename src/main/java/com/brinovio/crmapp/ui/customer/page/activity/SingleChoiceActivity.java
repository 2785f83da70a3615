/*
 * Shows a titled list of choices passed in by the caller and hands the tapped one back. start
 * packs the data into the Intent under "source_data"; onCreate inflates the layout and looks up
 * the views, then initData reads the data back, binds SingleAdapter to its choiceList and sets the
 * title from subjectName. A tap on a row marks that row's check icon and puts the row index and
 * the matching Choice into a result Intent with result code 2. The screen then finishes, so each
 * visit returns at most one choice. The back icon finishes the screen without calling setResult.
 */
package com.brinovio.crmapp.ui.customer.page.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brinovio.crmapp.R;
import com.brinovio.crmapp.business.base.BaseActivity;
import com.brinovio.crmapp.common.adapter.AbsBaseAdapter;
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor6ViewData;

import java.util.List;

public class SingleChoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView ivBack;
    private TextView tvTitle;
    private ListView listView;
    private SingleAdapter adapter;
    private CustomerAddOrEditor6ViewData sourceData;
    private CustomerAddOrEditor6ViewData.Choice selectedChoice;
    /**
     * Index of the row tapped in the current click, and of the one before it; both start at -1 so
     * the first tap never matches.
     */
    private int selectedPosition = -1;
    private int lastPosition = -1;
    /**
     * Check icon of the last tapped row, kept so the next tap can hide it.
     */
    private ImageView selectedIcon;
    /**
     * Opens the screen with the data under "source_data", the key initData reads back in the
     * opened screen.
     */
    public static void start (Context context, CustomerAddOrEditor6ViewData data) {
        Intent intent = new Intent(context,SingleChoiceActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("source_data", data);
        intent.putExtras(bundle);
        context.startActivity(intent);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_choice);
        initViews();
        // Must run after initViews, because it uses ivBack, listView and tvTitle, which are null
        // until initViews has looked them up.
        initData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        ivBack = (ImageView) findViewById(R.id.iv_back);
        tvTitle = (TextView) findViewById(R.id.title);
    }

    private void initData() {
        ivBack.setOnClickListener(this);
        // If the Intent lacks "source_data", sourceData is null and the next line throws a
        // NullPointerException, so the screen must be opened through start or an Intent built the
        // same way.
        sourceData = (CustomerAddOrEditor6ViewData) this.getIntent().getSerializableExtra("source_data");
        adapter = new SingleAdapter(SingleChoiceActivity.this ,sourceData.choiceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);
        tvTitle.setText(sourceData.subjectName);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }


    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // view is the tapped row built by SingleAdapter.getView from choice_list_item, so it
            // holds an iv_right icon.
            ImageView icon =(ImageView) view.findViewById(R.id.iv_right);
            selectedPosition = position;

            // A second tap on the same row leaves the icons as they are; otherwise this row's icon
            // is shown and the previous row's icon, if any, is hidden.
            if (selectedPosition == lastPosition) {
            }else {
                icon.setVisibility(View.VISIBLE);
                if (selectedIcon != null) {
                    selectedIcon.setVisibility(View.GONE);
                }
            }
            lastPosition = selectedPosition;
            selectedIcon = icon;
            // position indexes the same choiceList the adapter was built from, so the returned
            // Choice matches the tapped row.
            selectedChoice = sourceData.choiceList.get(position);
            Intent data = new Intent();
            data.putExtra("position",position);
            data.putExtra("result", selectedChoice);
            // The caller receives result code 2 with "position" (an int) and "result" (the Choice)
            // in the returned Intent.
            setResult(2, data);
            finish();
        }
    };

    public class SingleAdapter extends AbsBaseAdapter {

        public SingleAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // A new row is inflated on every call and convertView is ignored, so a row's icon
            // state never carries over from an earlier position.
            convertView = View.inflate(getApplicationContext(), R.layout.choice_list_item, null);
            final ImageView rightIcon =(ImageView) convertView.findViewById(R.id.iv_right);

            // Icon visibility comes from isSelect on sourceData.choiceList, but the text comes
            // from mListDatas, so both lists must hold the same entries in the same order;
            // initData builds the adapter from that same list.
            if (sourceData.choiceList.get(position).isSelect) {
                rightIcon.setVisibility(View.VISIBLE);
            }else{
                rightIcon.setVisibility(View.GONE);
            }

            TextView textView = (TextView) convertView.findViewById(R.id.value);
            textView.setText(((CustomerAddOrEditor6ViewData.Choice) mListDatas.get(position)).optionValue);
            return convertView;
        }
    }
}
