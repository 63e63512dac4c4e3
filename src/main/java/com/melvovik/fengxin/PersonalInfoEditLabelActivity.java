/*
 * Lets the user build a list of at most ten text labels and returns it to the caller as one
 * comma-joined string. onCreate splits the incoming "content" extra into label, and
 * setListViewData copies those into menuItems1, which backs the upper edit grid. setGridViewData
 * fills menuItems2 to menuItems6 from string arrays. The radio group decides which of those lists
 * backs the lower select grid, and it records that choice in index so the select click listener
 * reads the tapped position from the matching list. The confirm button joins menuItems1 and
 * returns it with the unchanged "code" extra under result code 10002.
 */
package com.melvovik.fengxin;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.helper.MenuItem;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.ui.adapter.ColourAdapter;
import com.melvovik.ui.adapter.ColourSelectAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 个人信息修改-标签编辑界面
 */
public class PersonalInfoEditLabelActivity extends YoumengBaseActivity {

    /**
     * Adapter over menuItems1, so every change to that list must be followed by
     * cAdapter.notifyDataSetChanged() before the grid shows it.
     */
    private ColourAdapter cAdapter;
    private ScrollerGridView gridview_edit;
    private ScrollerGridView gridview_select;
    /**
     * Currently selected labels, in the order they were added. Each position in gridview_edit is
     * the same index in this list.
     */
    private List<MenuItem> menuItems1 = new ArrayList<MenuItem>();
    /**
     * menuItems2 to menuItems6 hold the choosable options, one per string array, and are read when
     * index is 1 to 5 respectively.
     */
    private List<MenuItem> menuItems2 = new ArrayList<MenuItem>();
    private List<MenuItem> menuItems3 = new ArrayList<MenuItem>();
    private List<MenuItem> menuItems4 = new ArrayList<MenuItem>();
    private List<MenuItem> menuItems5 = new ArrayList<MenuItem>();
    private List<MenuItem> menuItems6 = new ArrayList<MenuItem>();
    private String[] visualize;
    private String[] character;
    private String[] like;
    private String[] career;
    private String[] colour;
    private ColourSelectAdapter mAdapter;
    private RadioGroup label_radiogroup;
    private RadioButton label_visualize, label_character, label_like, label_career;
    private Button per_label_btn;
    /**
     * Labels parsed from the incoming content; used only to seed menuItems1 in setListViewData.
     */
    private ArrayList<String> label = new ArrayList<String>();
    /**
     * Text of the option just tapped. It is reset to "" when the option is already selected, which
     * tells the later check to skip adding it.
     */
    private String text;
    /**
     * Which option list the select grid shows (1 = menuItems2 … 5 = menuItems6). Starts at 1 to
     * match the adapter built over menuItems2 in onCreate.
     */
    private int index = 1;
    private String code;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.personal_edit_label);
        Bundle bundle = getIntent().getExtras();
        // Passed back unchanged in the result bundle along with the edited content.
        code = bundle.getString("code");

        String content = bundle.getString("content");

        //初始化编辑框数据
        if (null != content && !content.equals("")) {
            // Splits on commas without trimming, e.g. "tall,kind" gives ["tall","kind"] while
            // "tall, kind" keeps the leading space in " kind"; text with no comma becomes a single
            // label.
            if (content.contains(",")) {
                String[] contet = content.split(",");

                for (int i = 0; i < contet.length; i++) {
                    label.add(contet[i]);
                }
            } else {
                label.add(content);
            }
        }

        // 已选择显示区，点击条目将其移除
        gridview_edit = (ScrollerGridView) findViewById(R.id.colour_gridview_edit);
        gridview_edit.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // Removes the tapped label by grid position, which matches the menuItems1 index
                // because cAdapter is built over that same list.
                menuItems1.remove(position);

                cAdapter.notifyDataSetChanged();
            }
        });
        // 可选区，点击条目添加到已选择显示区

        gridview_select = (ScrollerGridView) findViewById(R.id.colour_gridview_select);
        gridview_select.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {

                // The limit is checked before adding, so with 9 selected a tap adds the tenth and
                // with 10 selected every tap only shows the warning.
                if (menuItems1.size() < 10) {
                    // position indexes the list currently behind gridview_select, so index must be
                    // in step with the adapter last set by the radio listener.
                    if (index == 1) {
                        text = menuItems2.get(position).getText().trim();
                    } else if (index == 2) {
                        text = menuItems3.get(position).getText().trim();
                    } else if (index == 3) {
                        text = menuItems4.get(position).getText().trim();
                    } else if (index == 4) {
                        text = menuItems5.get(position).getText().trim();
                    } else if (index == 5) {
                        text = menuItems6.get(position).getText().trim();
                    }

                    // Duplicate check on trimmed text: if any selected label equals the tapped
                    // option, a toast is shown and text is cleared so nothing is added.
                    for (int i = 0; i < menuItems1.size(); i++) {

                        if (menuItems1.get(i).getText().toString().trim()
                                .equals(text)) {
                            Toast.makeText(PersonalInfoEditLabelActivity.this,
                                    "已经选择了", Toast.LENGTH_SHORT).show();
                            text = "";
                            break;
                        }
                    }

                    // An empty text, from a duplicate or from an option that trims to nothing, is
                    // not added.
                    if (!text.equals("")) {
                        MenuItem item = new MenuItem();
                        item.setText(text);
                        menuItems1.add(item);
                        cAdapter.notifyDataSetChanged();
                    }
                } else {

                    Toast.makeText(PersonalInfoEditLabelActivity.this,
                            "选择不能多于10个", Toast.LENGTH_SHORT).show();
                }

            }
        });

        // Needs gridview_edit, looked up above, and label, filled above; it builds cAdapter, which
        // both grid listeners use.
        setListViewData();

        label_radiogroup = (RadioGroup) findViewById(R.id.label_radiogroup);
        label_radiogroup
                .setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
        label_visualize = (RadioButton) findViewById(R.id.label_visualize);
        label_character = (RadioButton) findViewById(R.id.label_character);
        label_like = (RadioButton) findViewById(R.id.label_like);
        // All five arrays must be loaded before setGridViewData runs, since it reads each one's
        // length.
        visualize = getResources().getStringArray(
                R.array.label_visualize_array1);
        character = getResources().getStringArray(R.array.label_character_array);
        like = getResources().getStringArray(R.array.label_like_array);
        career = getResources().getStringArray(R.array.label_career_array);
        colour = getResources().getStringArray(R.array.label_colour_array);

        setGridViewData();

        // Initial select adapter over menuItems2, matching index = 1 before any radio button is
        // checked.
        mAdapter = new ColourSelectAdapter(this, menuItems2);
        gridview_select.setAdapter(mAdapter);
        per_label_btn = (Button) findViewById(R.id.per_label_btn);
        per_label_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String Label1 = "";
                // Builds a leading-comma string and then drops the first character. For example
                // [a, b] gives ",a,b" and then "a,b"; an empty selection stays "".
                for (int i = 0; i < menuItems1.size(); i++) {
                    Label1 += "," + menuItems1.get(i).getText();
                }
                Label1.trim();
                // 去掉开头的逗号
                if (Label1.length() > 0) {
                    Label1 = Label1.substring(1);
                }
                Intent intent = new Intent();

                Bundle bundle = new Bundle();

                bundle.putString("content", Label1);
                bundle.putString("code", code);

                intent.putExtras(bundle);

                // Returns result code 10002 with "content" and "code", then finishes and applies
                // the back-transition animations.
                PersonalInfoEditLabelActivity.this.setResult(10002, intent);
                PersonalInfoEditLabelActivity.this.finish();
                PersonalInfoEditLabelActivity.this.overridePendingTransition(
                        R.anim.avtivity_jumpin_back_anim,
                        R.anim.avtivity_jumpout_back_anim);

            }
        });

    }

    // RadioGroup的选择返回方法
    private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        // Each case sets index, builds a new ColourSelectAdapter over the matching option list,
        // colours the chosen tab black and the others gray. label_career is not looked up in
        // onCreate, so its guarded calls are skipped.
        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            // Only the three tabs are handled; any other checked id leaves index and the select
            // grid unchanged.
            switch (checkedId) {
                case R.id.label_visualize:
                    index = 1;
                    mAdapter = new ColourSelectAdapter(
                            PersonalInfoEditLabelActivity.this, menuItems2);
                    gridview_select.setAdapter(mAdapter);
                    label_visualize.setTextColor(getResources().getColor(
                            R.color.black));
                    label_character.setTextColor(getResources().getColor(
                            R.color.gray));
                    label_like.setTextColor(getResources()
                            .getColor(R.color.gray));
                    if (label_career != null) {
                        label_career.setTextColor(getResources()
                                .getColor(R.color.gray));
                    }

                    break;
                case R.id.label_character:
                    index = 2;
                    mAdapter = new ColourSelectAdapter(
                            PersonalInfoEditLabelActivity.this, menuItems3);
                    gridview_select.setAdapter(mAdapter);
                    label_visualize.setTextColor(getResources().getColor(
                            R.color.gray));
                    label_character.setTextColor(getResources().getColor(
                            R.color.black));
                    label_like.setTextColor(getResources()
                            .getColor(R.color.gray));
                    if (label_career != null) {
                        label_career.setTextColor(getResources()
                                .getColor(R.color.gray));
                    }
                    break;
                case R.id.label_like:
                    index = 3;
                    mAdapter = new ColourSelectAdapter(
                            PersonalInfoEditLabelActivity.this, menuItems4);

                    gridview_select.setAdapter(mAdapter);

                    label_visualize.setTextColor(getResources().getColor(
                            R.color.gray));
                    label_character.setTextColor(getResources().getColor(
                            R.color.gray));
                    label_like.setTextColor(getResources()
                            .getColor(R.color.black));
                    if (label_career != null) {
                        label_career.setTextColor(getResources()
                                .getColor(R.color.gray));
                    }
                    break;

            }
        }
    };

    /**
     * Wraps each parsed label in a MenuItem appended to menuItems1 and then attaches cAdapter.
     * Calling it again would append the labels a second time.
     */
    private void setListViewData() {
        for (int i = 0; i < label.size(); i++) {
            MenuItem item = new MenuItem();
            item.setText(label.get(i));
            menuItems1.add(item);
        }
        cAdapter = new ColourAdapter(this, menuItems1);
        gridview_edit.setAdapter(cAdapter);
    }

    /**
     * Builds one MenuItem per array element in resource order, so a select-grid position equals
     * the index in the matching string array.
     */
    private void setGridViewData() {
        for (int i = 0; i < visualize.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(visualize[i]);
            menuItems2.add(item);
        }
        for (int i = 0; i < character.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(character[i]);
            menuItems3.add(item);
        }
        for (int i = 0; i < like.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(like[i]);
            menuItems4.add(item);
        }
        for (int i = 0; i < career.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(career[i]);
            menuItems5.add(item);
        }
        for (int i = 0; i < colour.length; i++) {
            MenuItem item = new MenuItem();
            item.setText(colour[i]);
            menuItems6.add(item);
        }
    }

}
