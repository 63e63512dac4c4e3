/*
 * Shows member search results fetched from the web API. onCreate reads a mode code and search
 * criteria from the intent extras. Codes "0" and "3" start SearchTask for page 1, code "1" starts
 * SearchNumberTask to look up one member by number and fill a single profile card, and any other
 * code starts nothing. Each task stores its response in an activity field, and the shared
 * listener's onPostExecute picks a branch by task type. SearchTask replaces datas and records
 * totalpage, and SearchMoreTask appends a page or rolls page back. Pull-down restarts at page 1
 * and pull-up loads the next page. Taps open a profile or a dialog depending on the "fullData"
 * preference.
 */
package com.melvovik.fengxin;

import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.SearchFriendResultData;
import com.melvovik.data.SearchFriendResultResponse;
import com.melvovik.data.SearchMemberIDResponse;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.SearchFriendGridViewAdapter;
import com.melvovik.view.PullToRefreshView;

import java.util.ArrayList;
import java.util.List;

public class SearchFriendResult extends YoumengBaseActivity {
    PullToRefreshView nPullToRefreshView;
    private GridView n_gridview;
    /**
     * The grid adapter holds this list object; later code only clears and adds to it and never
     * reassigns it, so notifyDataSetChanged is enough to refresh the grid.
     */
    private List<SearchFriendResultData> datas = new ArrayList<SearchFriendResultData>();
    /**
     * Written by both SearchTask and SearchMoreTask and read by the listener afterwards, so
     * whichever task finished last decides what the listener sees.
     */
    private SearchFriendResultResponse addFriendResponse;
    private String sex = "";
    private String age = "";
    private String star = "";
    private String address = "";
    private String hometowm = "";
    private String number = "";
    private String birthday = "";
    Context mContext;
    protected LayoutInflater mInflater;
    int width;
    private SearchFriendGridViewAdapter n_Adapter;
    SearchTask searchTask;
    SearchMoreTask searchMoreTask;
    /**
     * One-based page of grid results already loaded; SearchMoreTask requests this value, and
     * totalpage caps it once a SearchTask has succeeded.
     */
    int page = 1;
    int totalpage = 0;
    String code = "0";
    private ImageResizer mPortraitWorker;
    ImageCache imageCache = null;
    ImageView protrait;
    TextView name;
    TextView content;
    RelativeLayout layout;
    RelativeLayout layout2;
    SearchMemberIDResponse mSearchMemberIDResponse;


    /**
     * Matches the single-View signature a layout's onClick attribute calls, and closes the screen.
     */
    public void btnClickReturnBeforeActivity(View v) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_friend_result);
        mContext = this;
        getLayoutInflater();
        mInflater = LayoutInflater.from(this);
        // Screen width in pixels; it sizes the grid cells and, divided by four, the portrait
        // thumbnails. For example, 1080 gives 270 by 270.
        width = getWindowManager().getDefaultDisplay().getWidth();
        Bundle extras = getIntent().getExtras();
        // Selects the search mode below; "0" and "3" run the same criteria search, and "1" runs
        // the search by number.
        code = extras.getString("code");
        sex = extras.getString("sex");
        age = extras.getString("age");
        star = extras.getString("star");
        address = extras.getString("address");
        hometowm = extras.getString("hometowm");
        number = extras.getString("number");
        birthday = extras.getString("birthday");
        findViewById();
        setListener();
        // Must run before any task is started, because the SearchNumberTask result uses
        // mPortraitWorker to load the portrait.
        initImageLoader();
        n_Adapter = new SearchFriendGridViewAdapter(this, datas, width);
        n_gridview.setAdapter(n_Adapter);
        if (code.equals("0")) {
            searchTask = new SearchTask();
            searchTask.setListener(listener);
            searchTask.execute();
        } else if (code.equals("1")) {
            SearchNumberTask searchNumberTask = new SearchNumberTask();
            searchNumberTask.setListener(listener);
            searchNumberTask.execute();
        } else if (code.equals("3")) {
            searchTask = new SearchTask();
            searchTask.setListener(listener);
            searchTask.execute();
        }
    }

    private void findViewById() {
        nPullToRefreshView = (PullToRefreshView) findViewById(R.id.refresh);
        n_gridview = (GridView) findViewById(R.id.r_gridview);
        layout = (RelativeLayout) findViewById(R.id.layout);
        layout2 = (RelativeLayout) findViewById(R.id.layout2);
        protrait = (ImageView) findViewById(R.id.protrait);
        name = (TextView) findViewById(R.id.name);
        content = (TextView) findViewById(R.id.content);
    }

    private void setListener() {
        nPullToRefreshView.setOnHeaderRefreshListener(new PullToRefreshView.OnHeaderRefreshListener() {
            @Override
            public void onHeaderRefresh(PullToRefreshView view) {
                // Resetting page keeps later footer pulls counting from page 1, matching
                // SearchTask, which always fetches page 1.
                page = 1;
                searchTask = new SearchTask();
                searchTask.setListener(listener);
                searchTask.execute();
            }
        });
        nPullToRefreshView.setOnFooterRefreshListener(new PullToRefreshView.OnFooterRefreshListener() {
            @Override
            public void onFooterRefresh(PullToRefreshView view) {
                // The page is advanced before the check. totalpage stays 0 until a SearchTask
                // succeeds, so earlier pulls only show the toast. For example, with totalpage 3
                // and page 3 the next pull makes page 4 and shows the toast.
                // Starts no second load-more while one is still running.
                if (searchMoreTask != null && searchMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
                page = page + 1;
                if (page <= totalpage) {
                    searchMoreTask = new SearchMoreTask();
                    searchMoreTask.setListener(listener);
                    searchMoreTask.execute();
                } else {
                    nPullToRefreshView.onFooterRefreshComplete();
                    Toast.makeText(SearchFriendResult.this, "没有更多了", Toast.LENGTH_SHORT).show();
                }
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // With "1" the profile screen opens for number, which after a search by number
                // holds the found member's number; "0" and any other value show the same dialog.
                if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {//完整
                    Intent intent = new Intent(mContext, InfoActivity.class);
                    intent.putExtra("number", number);
                    startActivity(intent);
                } else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {//基本
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                } else {
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }
            }
        });
        n_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {//完整
                    Intent intent = new Intent(mContext, InfoActivity.class);
                    // arg2 indexes datas, the adapter's list, so the profile opened is the tapped
                    // cell's member.
                    intent.putExtra("number", datas.get(arg2).getNumber());
                    startActivity(intent);
                } else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {//基本
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                } else {
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }
            }
        });
    }

    /**
     * One listener serves all three task types; onPostExecute tells them apart with instanceof and
     * acts only on TaskResult.OK.
     */
    private TaskListener listener = new TaskListener() {

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {

        }

        @Override
        public void onPreExecute(GenericTask task) {

        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            if (task instanceof SearchNumberTask) {
                if (result == TaskResult.OK) {
                    if (mSearchMemberIDResponse != null) {
                        if (mSearchMemberIDResponse.getCode().equals("200")) {
                            layout.setVisibility(View.VISIBLE);
                            // The portrait URL is a fixed 200X200 path with the member's portrait
                            // value appended, decoded at the width / 4 size set in
                            // initImageLoader.
                            mPortraitWorker.loadImage("http://file.app.example/uploads/head/200X200/" + mSearchMemberIDResponse.getExtraData().getPortrait(), protrait);
                            // Falls back to the member's number when the nickname is null or
                            // empty.
                            if (mSearchMemberIDResponse.getExtraData().getNickName() != null && !mSearchMemberIDResponse.getExtraData().getNickName().equals("")) {
                                name.setText(mSearchMemberIDResponse.getExtraData().getNickName());
                            } else {
                                name.setText(mSearchMemberIDResponse.getExtraData().getNumber());
                            }
                            // Stores the found member's number so a tap on the card opens that
                            // member's profile.
                            number = mSearchMemberIDResponse.getExtraData().getNumber();
                            content.setText(mSearchMemberIDResponse.getExtraData().getDescription());
                        } else {
                            // A non-200 code shows the layout2 view and passes the response to
                            // ExceptionUtil.
                            layout2.setVisibility(View.VISIBLE);
                            ExceptionUtil.Exception(mContext, mSearchMemberIDResponse);
                        }

                    }
                }
            }
            if (task instanceof SearchTask) {
                if (result == TaskResult.OK) {
                    // The header spinner is stopped before the response is checked, so a null or
                    // error response also ends the refresh.
                    nPullToRefreshView.onHeaderRefreshComplete();
                    if (addFriendResponse != null) {
                        if (addFriendResponse.getCode().equals("200")) {
                            nPullToRefreshView.setVisibility(View.VISIBLE);
                            // Clearing first makes a refresh replace the grid contents rather than
                            // append to them.
                            datas.clear();
                            datas.addAll(addFriendResponse.getExtraData().getData());
                            // Page count reported by the server; footer pulls stop once page would
                            // exceed it.
                            totalpage = addFriendResponse.getExtraData().getTotalPage();
                            n_Adapter.notifyDataSetChanged();
                        } else {
                            layout2.setVisibility(View.VISIBLE);
                            ExceptionUtil.Exception(mContext, addFriendResponse);
                        }
                    }
                }
            }
            if (task instanceof SearchMoreTask) {
                if (result == TaskResult.OK) {
                    nPullToRefreshView.onFooterRefreshComplete();
                    if (addFriendResponse != null) {
                        if (addFriendResponse.getCode().equals("200")) {
                            // The new page is appended after the rows already shown, in server
                            // order.
                            List<SearchFriendResultData> datas1 = addFriendResponse.getExtraData().getData();
                            datas.addAll(datas1);
                            n_Adapter.notifyDataSetChanged();
                        } else {
                            // Rolls back the increment made by the footer listener so the next
                            // pull asks for the same page again. For example, page 3 fails, page
                            // returns to 2, and the next pull requests 3.
                            page = page - 1;
                            ExceptionUtil.Exception(mContext, addFriendResponse);
                        }

                    } else {
                        // A null response is treated like an error code and also rolls page back.
                        page = page - 1;
                    }
                }
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }

    };

    private class SearchNumberTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            // Each task builds its own client and runs the request off the UI thread; it returns
            // OK whatever the response, leaving the listener to check for null and for the code.
            MelvovikApi jsonApi = new MelvovikApi(SearchFriendResult.this, "http://www.app.example/?");
            mSearchMemberIDResponse = jsonApi.searchMemberId(number);
            return TaskResult.OK;
        }

    }

    private class SearchTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi jsonApi = new MelvovikApi(SearchFriendResult.this, "http://www.app.example/?");
            // Always requests page 1 with 20 rows, whatever the page field holds.
            addFriendResponse = jsonApi.searchMenber(age, star, sex, address, hometowm, birthday, 1, 20);
            return TaskResult.OK;
        }
    }

    private class SearchMoreTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi jsonApi = new MelvovikApi(SearchFriendResult.this, "http://www.app.example/?");
            // Reads page when it runs, after the footer listener has incremented it, and uses the
            // same page size of 20 as SearchTask.
            addFriendResponse = jsonApi.searchMenber(age, star, sex, address, hometowm, birthday, page, 20);
            return TaskResult.OK;
        }
    }

    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailtab_friend_grid_search_result_");
        // The memory cache gets one eighth of the maximum heap; for example, a 256 MB limit gives
        // 32 MB.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        imageCache = new ImageCache(mContext, cacheParams);
        // Thumbnails are decoded at a quarter of the screen width in each dimension, and the
        // placeholder drawable is shown until each image is ready.
        mPortraitWorker = new ImageFetcher(mContext, width / 4, width / 4);
        mPortraitWorker.setLoadingImage(R.drawable.leter_bg1);
        mPortraitWorker.setImageCache(imageCache);
    }
}
