/*
 * Android screen where the user sets a filter for a list, either by picking an audience and a sort
 * order with two radio groups or by typing a search key. onCreate inflates the layout, binds the
 * views and only then attaches the listeners, because the listeners dereference the bound fields.
 * The two radio listeners only update the object and sort fields and restyle the controls. The
 * confirm, reset and search buttons read those fields, write them to the shared preferences and
 * close the screen with result code 20010, so the caller reads the filter from the preferences
 * rather than from the result intent.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.data.CloudLetterData;

import java.util.List;

/**
 * Filter screen for the Biaobai list. Every exit writes the choice to MelvoVikApplication.mPrefs
 * under BiaobaiObject, BiaobaiSort and BiaobaiKey, then finishes with result code 20010.
 */
public class YunmiaoCloundSearchActivity extends YoumengBaseActivity {

    public static boolean reflash = false;
    List<CloudLetterData> datas = null;
    private Button cloud_search_btn;
    private EditText cloud_search_edit;
    /**
     * Holds the trimmed search text, but it is assigned only when the search button is clicked.
     */
    private String key = "";
    private RadioButton hotest_radiobutton;
    private RadioButton newest_radiobutton;
    private RadioButton unlimited_radiobutton;
    /**
     * Sort code as the sort listener assigns it: 0 for unlimited, 1 for newest, 2 for hotest. It
     * starts at 1, matching newest.
     */
    private int sort = 1;
    private RadioButton l_radiobutton;
    private RadioButton all_radiobutton;
    /**
     * Audience code as the sex listener assigns it: 1 for all_radiobutton, 2 for l_radiobutton. It
     * starts at 1.
     */
    private int object = 1;
    private RadioGroup sex_radiogroup;
    private RadioGroup sort_radiogroup;
    private Button reset_btn;
    private Button sure_btn;

    /**
     * Maps the checked radio id to object, swaps the group's background drawable, and colours the
     * chosen label light blue and the other black. Any other id falls to the default branch and
     * leaves object unchanged.
     */
    private RadioGroup.OnCheckedChangeListener SexRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.all_radiobutton:
                    sex_radiogroup.setBackgroundResource(R.drawable.biaobai_z2);
                    object = 1;
                    all_radiobutton.setTextColor(getResources().getColor(
                            R.color.light_blue_1));
                    l_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    break;
                case R.id.l_radiobutton:
                    sex_radiogroup.setBackgroundResource(R.drawable.biaobai_z1);
                    object = 2;
                    all_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    l_radiobutton.setTextColor(getResources().getColor(
                            R.color.light_blue_1));
                    break;
                default:
                    break;
            }

        }
    };
    /**
     * Maps the checked radio id to sort (0, 1 or 2) and gives each choice its own group background
     * and label highlight. For example, tapping hotest sets sort to 2, shows biaobai_s3 and
     * colours only that label blue.
     */
    private RadioGroup.OnCheckedChangeListener SortRadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

        @Override
        public void onCheckedChanged(RadioGroup group, int checkedId) {
            switch (checkedId) {
                case R.id.unlimited_radiobutton:
                    sort_radiogroup.setBackgroundResource(R.drawable.biaobai_s1);
                    unlimited_radiobutton.setTextColor(getResources().getColor(
                            R.color.light_blue_1));
                    newest_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    hotest_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    sort = 0;
                    break;
                case R.id.newest_radiobutton:
                    sort_radiogroup.setBackgroundResource(R.drawable.biaobai_s2);
                    sort = 1;
                    unlimited_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    newest_radiobutton.setTextColor(getResources().getColor(
                            R.color.light_blue_1));
                    hotest_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    break;

                case R.id.hotest_radiobutton:
                    sort_radiogroup.setBackgroundResource(R.drawable.biaobai_s3);
                    sort = 2;
                    unlimited_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    newest_radiobutton.setTextColor(getResources().getColor(
                            R.color.black));
                    hotest_radiobutton.setTextColor(getResources().getColor(
                            R.color.light_blue_1));
                    break;
                default:
                    break;

            }

        }
    };

    /**
     * Finishes without writing preferences or calling setResult, so the caller gets the default
     * canceled result.
     */
    public void btnClickReturnBeforeActivity(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.cloud_search);

        // The search button and edit field are bound here rather than in the helper, but they also
        // must be non-null before setListener runs.
        cloud_search_btn = (Button) findViewById(R.id.cloud_search_btn);
        cloud_search_edit = (EditText) findViewById(R.id.cloud_search_edit);
        // Calls the no-argument helper overload, not Activity's id lookup, and it must precede
        // setListener.
        findViewById();
        setListener();

    }

    private void findViewById() {
        sex_radiogroup = (RadioGroup) findViewById(R.id.sex_radiogroup);
        sort_radiogroup = (RadioGroup) findViewById(R.id.sort_radiogroup);
        unlimited_radiobutton = (RadioButton) findViewById(R.id.unlimited_radiobutton);
        newest_radiobutton = (RadioButton) findViewById(R.id.newest_radiobutton);
        hotest_radiobutton = (RadioButton) findViewById(R.id.hotest_radiobutton);
        all_radiobutton = (RadioButton) findViewById(R.id.all_radiobutton);
        l_radiobutton = (RadioButton) findViewById(R.id.l_radiobutton);
        reset_btn = (Button) findViewById(R.id.reset_btn);
        sure_btn = (Button) findViewById(R.id.sure_btn);

    }

    private void setListener() {
        sort_radiogroup
                .setOnCheckedChangeListener(SortRadioGroupCheckedChangeListener);
        sex_radiogroup
                .setOnCheckedChangeListener(SexRadioGroupCheckedChangeListener);
        // Confirm saves the current radio choices and clears the key, so a key typed in an earlier
        // search is dropped when filtering by choices.
        sure_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                editor.putInt("BiaobaiObject", object);
                editor.putInt("BiaobaiSort", sort);
                editor.putString("BiaobaiKey", "");
                // commit writes synchronously, so the values are already stored when the caller
                // handles the result.
                editor.commit();

                Intent intent_data = new Intent();

                // The intent is empty and only the code 20010 matters, since the filter itself
                // travels through the preferences.
                setResult(20010, intent_data);
                finish();
                // Called right after finish so the closing uses the back-jump animations.
                overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
                        R.anim.avtivity_jumpout_back_anim);
            }
        });
        reset_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                final SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                // Reset stores 0 for object, a value the radio listeners never assign, 0 (no
                // order) for sort, and clears the key.
                editor.putInt("BiaobaiObject", 0);
                editor.putInt("BiaobaiSort", 0);
                editor.putString("BiaobaiKey", "");
                editor.commit();
                // Same result code as confirm, sent without an intent, so the caller reacts to a
                // reset as it does to a confirm.
                setResult(20010);
                finish();
                overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
                        R.anim.avtivity_jumpout_back_anim);
                // The toast is raised after finish has been requested on this activity.
                Toast.makeText(YunmiaoCloundSearchActivity.this,
                        "重置成功",
                        Toast.LENGTH_SHORT).show();

            }
        });

        cloud_search_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the soft keyboard tied to the edit field's window before the screen
                // closes.
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(cloud_search_edit.getWindowToken(),
                        0);// 强制隐藏键盘

                // Surrounding spaces are removed, so "  abc " is stored as "abc", and blank input
                // stores "", the same key that confirm and reset write.
                key = cloud_search_edit.getText().toString().trim();
                final SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
                // Writes 0 for both codes whatever the radio groups show, so a search discards the
                // current radio choices and keeps only the key.
                editor.putInt("BiaobaiObject", 0);
                editor.putInt("BiaobaiSort", 0);
                editor.putString("BiaobaiKey", key);
                editor.commit();
                setResult(20010);
                finish();
                overridePendingTransition(R.anim.avtivity_jumpin_back_anim,
                        R.anim.avtivity_jumpout_back_anim);
            }
        });

    }

}
