/*
 * Searches the user's cached friends locally by nickname or member id. onCreate reads two cached
 * responses, flattens the grouped friends into list and then appends followed members whose member
 * id is not already present. The adapter is bound to newlist, so each text change clears newlist,
 * refills it through getNewData, switches between the result list and the no-result view, and
 * notifies the adapter. Tapping a match opens XmppFormClient with that entry's member id, portrait
 * and nickname, and any scroll-state change hides the soft keyboard.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.FollowByGroupResponse;
import com.melvovik.data.FollowData;
import com.melvovik.data.FollowResponse;
import com.melvovik.helper.ACache;
import com.melvovik.ui.adapter.AllFansAdapter;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendActivity extends YoumengBaseActivity {
    private ACache mCache;
    FollowByGroupResponse followByGroupResponse;
    private FollowResponse followResponse;
    private EditText search_edit;
    private ListView listview;
    private AllFansAdapter adapter;
    /**
     * Full searchable set, built once in onCreate from the two cached responses and not changed by
     * any later code here.
     */
    private List<FollowData> list = new ArrayList<FollowData>();
    /**
     * Current matches; the adapter holds this same object, so it has to be filled in place rather
     * than replaced by a new list.
     */
    private List<FollowData> newlist = new ArrayList<FollowData>();
    private TextView no_search;
    InputMethodManager imm;
    private String type = "";
    private RelativeLayout layout1;

    /**
     * The public single-View signature is the form a layout's onClick attribute can call;
     * finishing hands back the result code set in onCreate.
     */
    public void btnClickReturnBeforeActivity(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend);
        mCache = ACache.get(this);
        // The result code is set before anything else, so the caller receives 20132 whenever this
        // screen finishes.
        setResult(20132);
        imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        // Grouped friends are loaded first so that initDefaultLists2 can skip followed members
        // that are already in list.
        followByGroupResponse = (FollowByGroupResponse) mCache.getAsObject("TabFollowByGroupResponse");
        if (followByGroupResponse != null) {
            initDefaultLists();
        }
        followResponse = (FollowResponse) mCache.getAsObject("TabFollowResponse");
        if (followResponse != null) {
            // Followed members are added even when no grouped list is cached.
            initDefaultLists2();
        }
        // Views are looked up only after list is filled; findViewById creates the adapter over
        // newlist, and setListener needs those views to exist.
        findViewById();
        setListener();
    }

    private void initDefaultLists() {
        if (followByGroupResponse != null) {
            if (followByGroupResponse.getCode().equals("200")) {
                // Appends every group's friends in group order; a friend who appears in two groups
                // is added twice.
                for (int i = 0; i < followByGroupResponse.getExtraData().size(); i++) {
                    list.addAll(followByGroupResponse.getExtraData().get(i).getFriends());
                }
            }
        }
    }

    // Adds followed members that are not already in the grouped friend list
    private void initDefaultLists2() {
        if (followResponse != null) {
            if (followResponse.getCode().equals("200")) {
                // Removals go to this copy, so the index loops over getExtraData and list are not
                // shifted while they run.
                List<FollowData> datas = new ArrayList<FollowData>();
                datas.addAll(followResponse.getExtraData());
                for (int i = 0; i < followResponse.getExtraData().size(); i++) {
                    for (int j = 0; j < list.size(); j++) {
                        if (followResponse.getExtraData().get(i).getMemberId().equals(list.get(j).getMemberId())) {
                            // remove(Object) drops the first element equal to this entry. For
                            // example, followed A, B and C with B already grouped leaves A and C
                            // to append.
                            datas.remove(followResponse.getExtraData().get(i));
                        }
                    }
                }
                if (datas.size() > 0) {
                    list.addAll(datas);
                }
            }
        }
    }

    private void findViewById() {
        search_edit = (EditText) findViewById(R.id.search_edit);
        listview = (ListView) findViewById(R.id.search_friend_listview);
        no_search = (TextView) findViewById(R.id.no_search);
        layout1 = (RelativeLayout) findViewById(R.id.layout1);
        adapter = new AllFansAdapter(this, newlist);
        listview.setAdapter(adapter);
    }

    private List<FollowData> getNewData(String input_info) {
        for (int i = 0; i < list.size(); i++) {
            FollowData domain = list.get(i);
            // Case-sensitive substring match on nickname or member id. An empty input matches
            // every entry that has either field set, so a cleared box lists nearly everyone.
            if ((domain.getNickName() != null && domain.getNickName().contains(input_info)) || (domain.getMemberId() != null && domain.getMemberId().contains(input_info))) {
                // Matches are appended to newlist itself, which is then returned, so the caller's
                // assignment keeps the adapter's list object.
                newlist.add(domain);
            }
        }
        return newlist;
    }

    private void setListener() {
        search_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int arg1, int arg2, int arg3) {
                // The layout1 view is visible only while the box holds text.
                if (search_edit.getText().length() > 0) {
                    layout1.setVisibility(View.VISIBLE);
                } else {
                    layout1.setVisibility(View.GONE);
                }
                // Cleared before each search because getNewData only appends, so without it the
                // matches from every keystroke would pile up.
                newlist.clear();
                listview.setVisibility(View.VISIBLE);
                if (search_edit.getText() != null) {
                    String input_info = search_edit.getText().toString();
                    newlist = getNewData(input_info);
                    // Shows either the list or the no-result text, never both; zero matches hides
                    // the list.
                    if (newlist.size() > 0) {
                        no_search.setVisibility(View.GONE);
                        listview.setVisibility(View.VISIBLE);
                    } else {
                        no_search.setVisibility(View.VISIBLE);
                        listview.setVisibility(View.GONE);
                    }
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                Intent intent = new Intent(SearchFriendActivity.this, XmppFormClient.class);
                // arg2 is the position in newlist, which is the adapter's data, so the extras
                // describe the row that was tapped.
                intent.putExtra("touserName", newlist.get(arg2).getMemberId());
                intent.putExtra("toUserProtrait", newlist.get(arg2).getPortrait());
                intent.putExtra("nickName", newlist.get(arg2).getNickName());
                startActivity(intent);
            }
        });
        listview.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires on every scroll-state change, including the start of a drag, so scrolling
                // the results always closes the keyboard.
                imm.hideSoftInputFromWindow(search_edit.getWindowToken(), 0);
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
    }
}
