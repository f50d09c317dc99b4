/*
 * Lets the user pick an over-speed threshold from a fixed list and hands the choice back to the
 * caller. The current value arrives as the "over_speed" extra. The adapter puts a check mark on
 * the row whose text equals it, and tapping a row moves the mark by updating over_speed and
 * refreshing the list. The header back control and the back key both return the chosen text as
 * "result" with RESULT_OK.
 */
package com.prilalio.chedaibao.baidu.ui;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prilalio.chedaibao.baidu.R;
import com.prilalio.chedaibao.baidu.bean.CommonAdapterBean;
import com.prilalio.chedaibao.baidu.bean.ViewHolder;

import java.util.ArrayList;
import java.util.List;

public class OverSpeedThresholdActivity extends MGBaseActivity {

    /**
     * The row texts are also the values returned; tapping the third row, for example, returns
     * "80km/h".
     */
    private String[] values = new String[]{"60km/h", "70km/h", "80km/h", "90km/h", "100km/h", "110km/h", "120km/h", "关闭"};
    private CommonAdapterBean<String> mAdapterOverSpeed;
    private ListView listView;
    private List<String> valuesList = new ArrayList<>();
    private int lastChecked = -1;
    private String over_speed;
    /**
     * Stays null until a row is tapped, so leaving without a tap returns RESULT_OK with a null
     * "result".
     */
    private String result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.layout_over_speed_threshold);
        init();
    }

    private void init() {
        valuesList.clear();
        for (int i = 0; i < values.length; i++) {
            valuesList.add(values[i]);
        }
        over_speed = getIntent().getStringExtra("over_speed");
        Log.v("", "当前选择的超速值##  " + over_speed);
        listView = (ListView) findViewById(R.id.listView);
        listView.setAdapter(mAdapterOverSpeed = new CommonAdapterBean<String>(this, valuesList, R.layout.layout_over_spped_list_item) {
            @Override
            public void convert(ViewHolder holder, String item) {
                holder.setText(R.id.iv_over_speed_value, item);
                // An exact string match is needed, so the incoming extra must equal a row text
                // such as "90km/h" for any mark to show.
                if (over_speed.equals(item)) {
                    holder.getView(R.id.iv_over_speed_checked).setVisibility(View.VISIBLE);
                } else {
                    holder.getView(R.id.iv_over_speed_checked).setVisibility(View.GONE);
                }
            }
        });
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The position indexes values directly, because valuesList copies values in the
                // same order.
                result = values[i];
                over_speed = result;
                mAdapterOverSpeed.notifyDataSetChanged();
            }
        });
        findViewById(R.id.menu_btn_left_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                intent.putExtra("result", result);
                setResult(RESULT_OK, intent);
                finish();
            }
        });

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key returns the same result as the header back control.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("result", result);
            setResult(RESULT_OK, intent);
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
