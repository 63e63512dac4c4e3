/*
 * Lets the user pick a background image from a grid, marks the pick, saves it, and returns it. The
 * "content" extra carries the current background index as a decimal string. initListViewData
 * builds one item per backtext_array entry, paired with BackGroundImg by index, and flags the
 * current one. initAdapterData then shows the items and attaches the click listener, which moves
 * the flag and updates position. On confirm, position is written to MelvoVikApplication.mPrefs
 * under "backNum" and returned with "code" under result code 10002.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;

import com.melvovik.helper.YunMengItem;
import com.melvovik.ui.adapter.BackGroundAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 修改背景界面
 */
public class PersonalInfoEditSelectbackgroundActivity extends YoumengBaseActivity {

    private GridView back_gridview;
    /**
     * Chosen index as a string. It starts as the incoming content, so confirming without tapping
     * returns the original value.
     */
    private String position;
    private List<YunMengItem> menuItems;
    private Button per_editback_btn;
    private BackGroundAdapter adapter;
    private String content;
    private String code;
    // 设置Gridview图片
    private int[] BackGroundImg = {R.drawable.back_01, R.drawable.back_02,
            R.drawable.back_03,R.drawable.back_04};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_select_background);

        Bundle bundle = getIntent().getExtras();

        content = bundle.getString("content");

        code = bundle.getString("code");

        position = content;

        back_gridview = (GridView) findViewById(R.id.back_gridview);
        // Must run before initAdapterData, because the adapter wraps the menuItems list created
        // here.
        initListViewData();
        initAdapterData();
        per_editback_btn = (Button) findViewById(R.id.per_editback_btn);
        per_editback_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // commit() writes the preference synchronously before the result is set and the
                // activity finishes.
                SharedPreferences.Editor edit = MelvoVikApplication.mPrefs.edit();
                edit.putString("backNum", position);
                edit.commit();

                Intent intent = new Intent();

                intent.putExtra("content", position);

                intent.putExtra("code", code);

                PersonalInfoEditSelectbackgroundActivity.this.setResult(10002, intent);
                PersonalInfoEditSelectbackgroundActivity.this.finish();
                PersonalInfoEditSelectbackgroundActivity.this.overridePendingTransition(
                        R.anim.avtivity_jumpin_back_anim,
                        R.anim.avtivity_jumpout_back_anim);

            }
        });

    }

    /**
     * Finishes without setting a result or writing the preference, so the selection is discarded.
     */
    public void btnClickReturnBeforeActivity(View v) {
        finish();
    }

    private void initAdapterData() {
        adapter = new BackGroundAdapter(this, menuItems);
        back_gridview.setAdapter(adapter);
        back_gridview.setOnItemClickListener(listener);
    }

    private AdapterView.OnItemClickListener listener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int itemPosition,
                                long id) {

            // Clears every flag and then sets only the tapped item, so exactly one item is marked
            // after any tap.
            for (int i = 0; i < menuItems.size(); i++) {
                menuItems.get(i).setFlag(false);
            }
            menuItems.get(itemPosition).setFlag(true);
            adapter.notifyDataSetChanged();

            // Only positions 0 to 3 update position, e.g. tapping the third item sets "2"; any
            // other position leaves the previous value.
            if (itemPosition == 0) {
                position = String.valueOf(itemPosition);
            }
            if (itemPosition == 1) {
                position = String.valueOf(itemPosition);
            }
            if (itemPosition == 2) {
                position = String.valueOf(itemPosition);
            }
            if (itemPosition == 3) {
                position = String.valueOf(itemPosition);
            }
        }
    };

    private void initListViewData() {

        String[] menulist = getResources().getStringArray(R.array.backtext_array);
        menuItems = new ArrayList<YunMengItem>();
        for (int i = 0; i < menulist.length; i++) {
            YunMengItem appitem = new YunMengItem();
            appitem.setText(menulist[i]);
            appitem.setPhoto(BackGroundImg[i]);
            // content is parsed on each pass. A null or non-numeric value throws
            // NumberFormatException, and "1" flags the second item.
            if (i == Integer.valueOf(content)) {
                appitem.setFlag(true);
            } else {
                appitem.setFlag(false);
            }
            menuItems.add(appitem);
        }
    }

}
