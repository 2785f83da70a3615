/*
 * Provides a multi-select picker. It receives a CustomerAddOrEditor7ViewData object as the
 * serializable "source_data" extra, lists its optionChoiceList with a check icon on each selected
 * entry, and flips an entry's isSelect on each tap. The adapter and the click listener read the
 * same data.optionChoiceList, so the drawn icons and the stored flags follow one source. Save
 * returns the whole changed object as the "result" extra with result code 2. Back finishes without
 * setting a result.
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
import com.brinovio.crmapp.entity.common.CustomerAddOrEditor7ViewData;

import java.util.ArrayList;
import java.util.List;

/**
 * description：多选
 */

public class MutilChoiceActivity extends BaseActivity implements View.OnClickListener {
    private ImageView backView;
    private TextView saveView;
    private ListView listView;
    private TextView titleView;

    private MutilAdapter adapter;

    /**
     * Holds the deserialized copy from the intent. Taps change it directly, and save sends it
     * back.
     */
    private CustomerAddOrEditor7ViewData data;

    /**
     * currentPosition is the row tapped now; lastPosition is the row tapped before it and starts
     * at 0.
     */
    private int currentPosition;
    private ArrayList<String> selectedList = new ArrayList<>();

    public class MutilAdapter extends AbsBaseAdapter{
        public MutilAdapter(Context context, List list) {
            super(context, list);
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            // Builds a new row on every call, and the icon's visibility is set from the current
            // isSelect flag. After a re-draw, a row therefore matches its stored flag.
            View viewIns = View.inflate(MutilChoiceActivity.this.getApplicationContext(), R.layout.choice_list_item, null);
            TextView valueView = (TextView) viewIns.findViewById(R.id.value);
            ImageView selectView = (ImageView) viewIns.findViewById(R.id.iv_right);

            // mListDatas is the list given to the constructor, which is data.optionChoiceList, so
            // the label and the flag read on the next line come from the same entry.
            valueView.setText(((CustomerAddOrEditor7ViewData.OptionChoiceList) mListDatas.get(i)).optionValue);

            if(MutilChoiceActivity.this.data.optionChoiceList.get(i).isSelect){
                selectView.setVisibility(View.VISIBLE);
            } else {
                selectView.setVisibility(View.GONE);
            }

            return viewIns;
        }
    }

    private int lastPosition;
    private AdapterView.OnItemClickListener itemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // The icon is toggled on the tapped row's own view, which shows the change at once
            // without a notifyDataSetChanged call.
            ImageView imageView = (ImageView) view.findViewById(R.id.iv_right);
            currentPosition = position;

            // Both branches flip the tapped entry. For example, tapping an unselected option at
            // position 2 sets isSelect true and shows its icon, and tapping it again clears both.
            if(currentPosition == lastPosition){
                if(data.optionChoiceList.get(currentPosition).isSelect){
                    imageView.setVisibility(View.GONE);
                    data.optionChoiceList.get(position).setSelect(false);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    data.optionChoiceList.get(position).setSelect(true);
                }
            } else {
                if(data.optionChoiceList.get(currentPosition).isSelect){
                    imageView.setVisibility(View.GONE);
                    data.optionChoiceList.get(position).setSelect(false);
                } else {
                    imageView.setVisibility(View.VISIBLE);
                    data.optionChoiceList.get(position).setSelect(true);
                }
            }

            lastPosition = currentPosition;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mutil_choice);

        initViews();
        initData();
    }

    private void initViews() {
        listView = (ListView) findViewById(R.id.listview);
        backView = (ImageView) findViewById(R.id.iv_back);
        saveView = (TextView) findViewById(R.id.tv_save);
        titleView = (TextView) findViewById(R.id.title);
    }

    private void initData() {
        backView.setOnClickListener(this);
        saveView.setOnClickListener(this);

        // The extra has to be present: optionChoiceList and subjectName are read right away, and a
        // missing extra would cause a NullPointerException.
        data = (CustomerAddOrEditor7ViewData) getIntent().getSerializableExtra("source_data");


        // The adapter gets the same list instance that the click listener changes, so no copy has
        // to be kept in sync.
        adapter = new MutilAdapter(MutilChoiceActivity.this,data.optionChoiceList);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(itemClickListener);

        titleView.setText(data.subjectName);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                this.finish();
                // No setResult is called, so the caller receives the platform default of
                // RESULT_CANCELED with no data.
                break;

            case R.id.tv_save:
                // The same changed object is sent back under "result"; the caller reads the
                // selections from its isSelect flags.
                Intent intent = new Intent();
                intent.putExtra("result", data);
                this.setResult(2, intent);
                this.finish();
                break;
        }
    }
}
