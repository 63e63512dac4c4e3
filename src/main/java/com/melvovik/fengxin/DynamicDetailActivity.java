/*
 * Shows one posted item with its paged comment list. onCreate reads the item id and category from
 * the intent extras, builds the header and footer around the comment ListView, and starts
 * GetDynamicTask. Each task subclass stores its server reply in a shared field (response,
 * baseResponse or deleteResponse), and the single listener reads that field in onPostExecute,
 * choosing the branch by the task's type. The first load fills the header (author, text, forwarded
 * part, image grid, avatars of likers) and page one of the comments. The footer loads later pages,
 * and a return with result 10002 from the share or forward screen reloads page one.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicDetailData;
import com.melvovik.data.DynamicReviewData;
import com.melvovik.data.DynamicReviewsResponse;
import com.melvovik.data.DynamicZanData;
import com.melvovik.giftext.SetPngClickText;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DynamicImageGridviewAdapter;
import com.melvovik.ui.adapter.DynamicNewEventReviewsAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * The activity layout holds the comment list and the top buttons; the item itself is drawn in the
 * list header that init inflates.
 */
public class DynamicDetailActivity extends YoumengBaseActivity {

    private ListView commit_listview;
    /**
     * Reply field shared by GetDynamicTask, GetDynamicMoreTask and GetDynamicReflashTask; the
     * listener reads whatever the task that just finished stored here.
     */
    private DynamicReviewsResponse response;
    /**
     * One-based comment page sent with a page size of 20; totalpage comes from the reply and
     * decides whether the footer is shown.
     */
    private int page = 1;
    private int totalpage = 0;
    /**
     * Backing list handed to the comments adapter in init; the first load and the refresh clear
     * and refill it, load-more appends to it, and each change is followed by notifyDataSetChanged.
     */
    private List<DynamicReviewData> datas = new ArrayList<DynamicReviewData>();
    private DynamicNewEventReviewsAdapter adapter;
    private GetDynamicTask getDynamicTask;
    private GetDynamicMoreTask getDynamicMoreTask;
    private ProgressBar moreProgressBar;
    private View footView;
    /**
     * Comment total from the first reply, shown as "评论 N" in the header.
     */
    private int count = 0;
    private Button commit_dynamic;
    /**
     * Detail of the shown item, null until the first load returns code "200"; the look-more,
     * popup, portrait, favor and comment-count handlers all read it.
     */
    private DynamicDetailData data;
    private TextView dynamic_name, dynamic_time, dy_content;
    private ImageView dy_portrait;
    DynamicImageGridviewAdapter imageGridviewAdapter;
    private LayoutInflater inflater;
    private TextView head_comcount;
    TextView head_forword, head_praise;
    private ScrollerGridView commit_gridview;
    private BaseResponse baseResponse;
    private LinearLayout head_comcount_layout, head_praise_layout;
    /**
     * Image file names split from the detail's comma list; the first one builds the 300X300
     * preview URL passed to the share and forward screens.
     */
    List<String> getDatas = new ArrayList<String>();
    private PopupWindow mPopup;
    /**
     * True while the popup is up; the popup's dismiss listener sets it back to false.
     */
    private boolean mShowing;
    TextView head_get, forword_content;
    /**
     * Forward count, collect count and favor count cached from data; after a successful collect,
     * getforword + 1 is written back into data.
     */
    private int headforword = 0, getforword = 0, num = 0;
    AlertDialog.Builder builder;
    private Button dynamic_delete, item_more;
    LinearLayout content_layout;
    /**
     * Parsed from the "<extraData>" tail of a forwarded item's text; while null, forwarding sends
     * category "6" and this item's own id instead.
     */
    DynamicData dynamicData;
    ImageView line3;
    ImageCache imageCache;
    private Context mContext;
    /**
     * mImageWorker loads the liker avatars and mImageWorker2 the author portrait; initImageLoader
     * gives both the same imageCache.
     */
    ImageResizer mImageWorker;
    ImageResizer mImageWorker2;
    protected LayoutInflater mInflater;
    private BaseResponse deleteResponse;
    private DynamicDeleteTask deleteTask;
    private ArrayList<ImageView> menuList = null;
    private LinearLayout linearLayoutPhoto;
    /**
     * Receives each avatar's index as a string on every first-load pass, matching the tags set on
     * the avatar views.
     */
    private List<String> tags = new ArrayList<String>();
    /**
     * Category from the intent extras, passed to both the comments adapter and the image grid
     * adapter.
     */
    private String category = "";
    private RelativeLayout zan_layout, look_more_btn;
    private TextView look_more_num;
    List<DynamicZanData> zans;
    /**
     * id starts as the intent's item id and is replaced by data.getId() when the more button is
     * pressed; rid is set to an empty string before each favor request.
     */
    private String id, rid;

    /**
     * Finishes with no result set; the public void (View) signature is the form an XML onClick
     * handler takes.
     */
    public void btnClickReturnBeforeActivity(View button) {
        finish();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dynamic_detail_item);
        mInflater = LayoutInflater.from(this);
        mContext = this;
        // mContext must already be set, since initImageLoader hands it to the cache and both image
        // fetchers.
        initImageLoader();
        inflater = LayoutInflater.from(this);
        // id and category are read before init because init passes both to the comments adapter.
        id = getIntent().getExtras().getString("id");
        category = getIntent().getExtras().getString("category");
        // init must run before setListener, which attaches handlers to the views init looks up.
        init();
        setListener();
        // The first load asks for comment page 1 and also brings the item's detail; onPreExecute
        // shows a progress dialog for it.
        getDynamicTask = new GetDynamicTask();
        getDynamicTask.setListener(listener);
        getDynamicTask.execute();

    }

    private void init() {
        commit_listview = (ListView) findViewById(R.id.commit_listview);
        dynamic_delete = (Button) findViewById(R.id.dynamic_delete);
        commit_dynamic = (Button) findViewById(R.id.commit_dynamic);
        // Inflated with no parent and added as a list header, so the item scrolls together with
        // its comments as row 0.
        View view = inflater.inflate(R.layout.dynamicdetial_listview_head, null);
        content_layout = (LinearLayout) view.findViewById(R.id.content_layout);
        line3 = (ImageView) view.findViewById(R.id.line3);
        forword_content = (TextView) view.findViewById(R.id.forword_content);
        head_praise = (TextView) view.findViewById(R.id.head_praise);

        dy_portrait = (ImageView) view.findViewById(R.id.dy_portrait);
        dynamic_name = (TextView) view.findViewById(R.id.dynamic_name);
        dynamic_time = (TextView) view.findViewById(R.id.dynamic_time);
        dy_content = (TextView) view.findViewById(R.id.dy_content);
        head_comcount = (TextView) view.findViewById(R.id.head_comcount);
        head_forword = (TextView) view.findViewById(R.id.head_forword);
        commit_gridview = (ScrollerGridView) view.findViewById(R.id.commit_gridview);
        head_comcount_layout = (LinearLayout) view.findViewById(R.id.head_comcount_layout);
        head_praise_layout = (LinearLayout) view.findViewById(R.id.head_praise_layout);
        // Header and footer are both added before setAdapter at the end of init; older Android
        // versions require that order.
        commit_listview.addHeaderView(view);
        footView = inflater.inflate(R.layout.dynamic_footview, null);
        moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);
        commit_listview.addFooterView(footView);
        // Kept hidden until a first-load reply reports more than one page.
        footView.setVisibility(View.GONE);
        builder = new AlertDialog.Builder(this);
        // Looked up in the activity layout, not in the header view.
        item_more = (Button) findViewById(R.id.item_more);

        // 赞
        zan_layout = (RelativeLayout) view.findViewById(R.id.zan_layout);
        look_more_btn = (RelativeLayout) view
            .findViewById(R.id.look_more_btn);
        look_more_num = (TextView) view
            .findViewById(R.id.look_more_num);
        linearLayoutPhoto = (LinearLayout) view
            .findViewById(R.id.linearLayoutPhoto);


        // The adapter gets the same datas list the listener later clears and refills, plus
        // category and the intent's id.
        adapter = new DynamicNewEventReviewsAdapter(DynamicDetailActivity.this, datas, category, id);
        commit_listview.setAdapter(adapter);
    }

    private void setListener() {
        // Opens the liker list screen with category "6", the item id and the favor count as a
        // string, e.g. 12 becomes "12".
        look_more_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicZanContactActivity.class);
                // 发送分类参数
                intent.putExtra("cat", "6");
                intent.putExtra("id", data.getId());
                intent.putExtra("count", num + "");
                startActivity(intent);
            }

        });
        item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // From here on CollectTask, DynamicDeleteTask and the comment tasks use the
                // detail's own id.
                id = data.getId();
                headforword = data.getForCount();
                getforword = data.getColCount();
                // A new PopupWindow is built on every press, so it always shows the current
                // forward and collect counts.
                initPopup(headforword + "", getforword + "", data);
                if (mPopup != null) {
                    if (!mShowing) {
                        // An x offset of the button's width and a y offset of minus its height put
                        // the popup's top-left corner at the button's top-right corner.
                        mPopup.showAsDropDown(v, v.getWidth(), -v.getHeight());
                        mShowing = true;
                    } else {
                        mPopup.dismiss();
                    }
                }
            }
        });
        dynamic_delete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The same builder is reused on every press; message and buttons are set again
                // before each create.
                builder.setMessage("确定要删除吗？");

                builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A new delete task starts only when none is running, so repeated confirms
                        // do not send parallel deletes.
                        if (deleteTask == null || deleteTask.getStatus() != AsyncTask.Status.RUNNING) {
                            deleteTask = new DynamicDeleteTask();
                            deleteTask.setListener(listener);
                            deleteTask.execute();
                        }
                    }
                });

                builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });

                builder.create().show();

            }
        });
        dy_portrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // A "fullData" preference of "1" opens the author's profile by number; "0" and any
                // other value, including the missing-key default "", show the application's
                // moreDialog instead.
                if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")) {


                    Intent intent = new Intent(mContext, InfoActivity.class);
                    intent.putExtra("number", data.getNumber());
                    mContext.startActivity(intent);
                } else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                } else {
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }
            }
        });

        footView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Page is raised before the bound check. For example, with totalpage 3 and page 1,
                // the first click makes page 2, which is within 3, so page 2 is loaded. With page
                // already 3, the next click makes 4 and only shows the no-more toast.
                // At most one load-more task runs at a time, because page and response are
                // shared with it.
                if (getDynamicMoreTask != null && getDynamicMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
                    return;
                }
                // A failed load-more lowers page by one in the listener, so the next click asks
                // for the same page again.
                page = page + 1;
                if (page <= totalpage) {
                    moreProgressBar.setVisibility(View.VISIBLE);
                    getDynamicMoreTask = new GetDynamicMoreTask();
                    getDynamicMoreTask.setListener(listener);
                    getDynamicMoreTask.execute();
                } else {
                    // page stays above totalpage, so every later click raises it again and shows
                    // this toast again.
                    Toast.makeText(DynamicDetailActivity.this, getResources().getString(R.string.no_more), Toast.LENGTH_SHORT)
                        .show();
                }
            }
        });
        commit_dynamic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Opens the share screen with code "3", this item's id as both parent and dataId,
                // and the first image's preview URL or an empty string.
                Intent intent = new Intent(mContext,
                    DailyTrendShareActivity.class);
                intent.putExtra("parent", id);
                intent.putExtra("dataId", id);
                intent.putExtra("code", "3");
                if (getDatas.size() > 0) {
                    intent.putExtra("image",
                            "http://file.appserver.example/uploads/helpLoveReview/300X300/"
                            + getDatas.get(0));
                } else {
                    intent.putExtra("image", "");
                }

                // Request code 10201 is the one onActivityResult checks; a result of 10002 reloads
                // the comments.
                startActivityForResult(intent, 10201);
            }
        });
        // Same as the comment button, except parent comes from the loaded detail's id.
        head_comcount_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                    DailyTrendShareActivity.class);
                intent.putExtra("parent", data.getId());
                intent.putExtra("dataId", id);
                intent.putExtra("code", "3");
                if (getDatas.size() > 0) {
                    intent.putExtra("image",
                            "http://file.appserver.example/uploads/helpLoveReview/300X300/"
                            + getDatas.get(0));
                } else {
                    intent.putExtra("image", "");
                }
                startActivityForResult(intent, 10201);
            }
        });
        head_praise_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // 赞图动态
                if (MelvoVikApplication.loginsend) {
                    // Cleared before the task starts, because TrendsFavorTask sends rid with the
                    // request.
                    rid = "";

                    TrendsFavorTask favorTask = new TrendsFavorTask();
                    favorTask.setListener(listener);
                    favorTask.execute();
                } else {
                    // Without a logged-in session the login flow runs and no request is sent.
                    Util.Login(mContext);
                }
            }
        });
    }

    /**
     * Single listener set on all six task types; the dialog field holds whichever progress dialog
     * was shown last.
     */
    private TaskListener listener = new TaskListener() {

        ProgressDialog dialog;

        @Override
        public void onPreExecute(GenericTask task) {
            // Only the favor task and the first load show a cancelable progress dialog; each is
            // dismissed in its own OK branch of onPostExecute.
            if (task instanceof TrendsFavorTask) {
                dialog = ProgressDialog.show(mContext, "顶", "正在处理，请等候...");
                dialog.setCancelable(true);
            }
            if (task instanceof GetDynamicTask) {
                dialog = ProgressDialog.show(mContext, "请稍候", "正在处理，请等候...");
                dialog.setCancelable(true);
            }
        }

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {

        }


        @Override
        public String getName() {
            // Returns no name.
            return null;
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // On "200" the server message is shown and the collect count becomes the value cached
            // when the popup opened plus one, e.g. 4 becomes 5, so the next popup reads 收藏5.
            if (task instanceof CollectTask && result == TaskResult.OK) {
                if (baseResponse != null) {
                    if (baseResponse.getCode().equals("200")) {
                        Toast.makeText(mContext, baseResponse.getMessage(), Toast.LENGTH_SHORT).show();
                        data.setColCount(getforword + 1);
                    } else {
                        ExceptionUtil.Exception(mContext, baseResponse);
                    }
                }
            }

            // 获取评论列表
            if (task instanceof GetDynamicTask && result == TaskResult.OK) {
                // The first-load reply carries both page one of the comments and the item's
                // detail, so this branch fills the list and the whole header.
                dialog.dismiss();
                if (response != null) {
                    if (response.getCode().equals("200")) {
                        if (response.getExtraData() != null) {
                            if (!response.getExtraData().equals("")) {
                                datas.clear();
                                datas.addAll(response.getExtraData().getData());
                                totalpage = response.getExtraData().getTotalpage();
                                // With more than one page the footer is shown and page reset to 1;
                                // otherwise the footer is removed from the list, and the refresh
                                // branch adds it back when needed.
                                if (totalpage > 1) {
                                    page = 1;
                                    footView.setVisibility(View.VISIBLE);
                                } else {
                                    commit_listview.removeFooterView(footView);
                                    footView.setVisibility(View.GONE);
                                }

                                // From this point the click handlers that read data have a loaded
                                // detail.
                                data = response.getExtraData().getDetail();
                                // The adapter is told the item author's number.
                                adapter.setNumber(data.getNumber());
                                adapter.notifyDataSetChanged();
                                // 赞图动态

                                if (data.getIsZan() == 1) {
                                    head_praise
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.dynamic_zan_ok, 0, 0, 0);
                                } else if (data.getIsZan() == 0) {
                                    head_praise
                                        .setCompoundDrawablesWithIntrinsicBounds(
                                            R.drawable.dynamic_zan, 0, 0, 0);
                                }

                                if (data.getZan() != null) {
                                    // The liker row shows only when favorCount is above zero; the
                                    // look-more button with the total appears above 8, e.g. 12
                                    // shows "12" and 8 hides it. Avatars are built from the zans
                                    // list, not from favorCount.
                                    if (data.getFavorCount() > 0) {
                                        zan_layout.setVisibility(View.VISIBLE);
                                        zans = data.getZan();
                                        if (data.getFavorCount() <= 8) {
                                            look_more_btn
                                                .setVisibility(View.GONE);
                                        } else {
                                            look_more_btn
                                                .setVisibility(View.VISIBLE);
                                            look_more_num
                                                .setText(data.getFavorCount()
                                                    + "");
                                        }
                                        // The row is emptied and menuList recreated so a repeat
                                        // pass does not stack avatars.
                                        linearLayoutPhoto.removeAllViews();
                                        menuList = new ArrayList<ImageView>();

                                        LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            LinearLayout.LayoutParams.WRAP_CONTENT,
                                            1f);
                                        menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;
                                        // Each avatar is a 35-dimension image inside a
                                        // 40-dimension vertical container with 5 pixels of right
                                        // padding, added with weight 1 and tagged with its index.
                                        for (int i = 0; i < zans.size(); i++) {
                                            LinearLayout ll = new LinearLayout(
                                                mContext);
                                            ll.setOrientation(LinearLayout.VERTICAL);
                                            ll.setLayoutParams(new ViewGroup.LayoutParams(
                                                (int) mContext
                                                    .getResources()
                                                    .getDimension(
                                                        R.dimen.dimen_40),
                                                (int) mContext
                                                    .getResources()
                                                    .getDimension(
                                                        R.dimen.dimen_40)));
                                            ll.setGravity(Gravity.CENTER_HORIZONTAL);
                                            ll.setPadding(0, 0, 5, 0);
                                            ImageView tvMenu = new ImageView(
                                                mContext);
                                            tvMenu.setLayoutParams(new ViewGroup.LayoutParams(
                                                (int) mContext
                                                    .getResources()
                                                    .getDimension(
                                                        R.dimen.dimen_35),
                                                (int) mContext
                                                    .getResources()
                                                    .getDimension(
                                                        R.dimen.dimen_35)));
                                            tvMenu
                                                .setTag(i
                                                    + "");
                                            tags
                                                .add(i
                                                    + "");
                                            tvMenu
                                                .setScaleType(ImageView.ScaleType.FIT_XY);
                                            menuList
                                                .add(tvMenu);
                                            ll.addView(tvMenu);
                                            mImageWorker
                                                .loadImage(
                                                    "http://file.appserver.example/uploads/head/200X200/"
                                                    + zans
                                                    .get(i)
                                                    .getPortrait(),
                                                    tvMenu, 8);
                                            linearLayoutPhoto
                                                .addView(
                                                    ll,
                                                    menuLinerLayoutParames);
                                            // The index is recovered from the tag and matched in a
                                            // loop, e.g. tag "2" matches i = 2 and opens that
                                            // liker's profile under the same fullData rule as the
                                            // author portrait.
                                            tvMenu
                                                .setOnClickListener(new View.OnClickListener() {
                                                    @Override
                                                    public void onClick(final View v) {
                                                        String tag = v
                                                            .getTag()
                                                            .toString();
                                                        // setOnClickListener makes a view clickable, so this
                                                        // holds for these avatars.
                                                        if (v.isClickable()) {
                                                            for (int i = 0; i < zans
                                                                .size(); i++) {
                                                                if (tag
                                                                    .equals(i
                                                                        + "")) {
                                                                    if (MelvoVikApplication.mPrefs
                                                                        .getString(
                                                                            "fullData",
                                                                            "")
                                                                        .equals("1")) {


                                                                        Intent intent = new Intent(
                                                                            mContext,
                                                                            InfoActivity.class);
                                                                        intent
                                                                            .putExtra(
                                                                                "number",
                                                                                zans
                                                                                    .get(i)
                                                                                    .getNumber());
                                                                        mContext
                                                                            .startActivity(intent);
                                                                    } else if (MelvoVikApplication.mPrefs
                                                                        .getString(
                                                                            "fullData",
                                                                            "")
                                                                        .equals("0")) {
                                                                        MelvoVikApplication
                                                                            .getInstance()
                                                                            .moreDialog(
                                                                                mContext,
                                                                                mInflater);
                                                                    } else {
                                                                        MelvoVikApplication
                                                                            .getInstance()
                                                                            .moreDialog(
                                                                                mContext,
                                                                                mInflater);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                });
                                        }
                                    } else {
                                        zan_layout.setVisibility(View.GONE);
                                    }
                                } else {
                                    zan_layout.setVisibility(View.GONE);
                                }
                                // Text up to the last "//@" is the author's own words and the rest
                                // is the forwarded chain, e.g. "nice//@a: hi//@b: orig" gives
                                // "nice//@a: hi" and "//@b: orig".
                                String allcontent = data.getContent();
                                if (allcontent.contains("//@")) {
                                    String realcontent = allcontent
                                        .substring(
                                            0,
                                            allcontent
                                                .lastIndexOf("//@"));
                                    String othercontent = allcontent
                                        .substring(allcontent
                                                .lastIndexOf("//@"),
                                            allcontent.length());
                                    // The tail from the first "<extraData>" is parsed by
                                    // Util.Parse into dynamicData and cut off before display, e.g.
                                    // "//@b: orig<extraData>..." shows as "//@b: orig".
                                    if (othercontent
                                        .contains("<extraData>")) {
                                        dynamicData = Util
                                            .Parse(othercontent
                                                .substring(othercontent
                                                    .indexOf("<extraData>")));
                                        othercontent = othercontent
                                            .substring(
                                                0,
                                                othercontent
                                                    .indexOf("<extraData>"));
                                    }
                                    SetPngClickText pngtext1 = new SetPngClickText(mContext);
                                    // A leading space is added before the text, in both the
                                    // forwarded and the own-text views.
                                    pngtext1.setSpannableText(forword_content, " " + othercontent);
                                    line3.setVisibility(View.VISIBLE);
                                    forword_content
                                        .setVisibility(View.VISIBLE);
                                    content_layout
                                        .setVisibility(View.VISIBLE);
                                    SetPngClickText pngtext = new SetPngClickText(mContext);
                                    pngtext.setSpannableText(dy_content, " " + realcontent);
                                } else {
                                    // Without "//@" the whole text is the author's own and the
                                    // divider and forwarded view stay hidden.
                                    SetPngClickText pngtext = new SetPngClickText(mContext);
                                    pngtext.setSpannableText(dy_content, " " + data.getContent());
                                    line3.setVisibility(View.GONE);
                                    forword_content
                                        .setVisibility(View.GONE);
                                }
                                // num keeps the favor count for the liker list screen opened by
                                // look_more_btn.
                                head_praise.setText("赞 " + data.getFavorCount());
                                num = data.getFavorCount();
                                // When the author's number equals the stored "number" preference,
                                // the delete button replaces the comment button.
                                if (data.getNumber().equals(
                                        MelvoVikApplication.mPrefs.getString(
                                            "number", ""))) {
                                    dynamic_delete.setVisibility(View.VISIBLE);
                                    commit_dynamic.setVisibility(View.GONE);
                                } else {
                                    commit_dynamic.setVisibility(View.VISIBLE);
                                    dynamic_delete.setVisibility(View.GONE);
                                }
                                count = response.getExtraData().getCount();
                                head_comcount.setText("评论 " + count);
                                // The author portrait uses the 100X100 head path, the same key
                                // clear() removes for comment authors.
                                mImageWorker2.loadImage("http://file.appserver.example/uploads/head/100X100/" + data.getPortrait(), dy_portrait);
                                dynamic_name.setText(data.getNickName());
                                dynamic_time.setText(Util.strToDateLong(data.getTime()));
                                // An empty image field keeps the grid hidden; otherwise the names
                                // go into getDatas.
                                if (!data.getImage().equals("")) {
                                    content_layout.setVisibility(View.VISIBLE);
                                    commit_gridview.setVisibility(View.VISIBLE);
                                    // Comma-separated names are split, e.g. "a.jpg,b.jpg" adds two
                                    // entries; a name with no comma is added as one.
                                    if (data.getImage().contains(",")) {
                                        String allimage[] = data.getImage().split(",");

                                        for (int i = 0; i < allimage.length; i++) {
                                            getDatas.add(allimage[i]);
                                        }
                                    } else {
                                        getDatas.add(data.getImage());
                                    }
                                    // Columns follow the image count, with the width scaled to
                                    // match: three or more use 3 columns at dimen_240, two use 2
                                    // at dimen_160, one uses 1 at dimen_80.
                                    if (getDatas.size() >= 3) {
                                        commit_gridview.setNumColumns(3);
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                            (int) mContext.getResources().getDimension(R.dimen.dimen_240), LinearLayout.LayoutParams.WRAP_CONTENT);
                                        commit_gridview.setLayoutParams(linearParams);
                                    } else if (getDatas.size() == 2) {
                                        commit_gridview.setNumColumns(2);
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                            (int) mContext.getResources().getDimension(R.dimen.dimen_160), LinearLayout.LayoutParams.WRAP_CONTENT);
                                        commit_gridview.setLayoutParams(linearParams);
                                    } else {
                                        commit_gridview.setNumColumns(1);
                                        LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
                                            (int) mContext.getResources().getDimension(R.dimen.dimen_80), LinearLayout.LayoutParams.WRAP_CONTENT);
                                        commit_gridview.setLayoutParams(linearParams);
                                    }
                                    imageGridviewAdapter = new DynamicImageGridviewAdapter(mContext, getDatas, category);
                                    commit_gridview.setAdapter(imageGridviewAdapter);
                                    commit_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                                        @Override
                                        public void onItemClick(
                                            AdapterView<?> parent,
                                            View view, int position, long id) {
                                            // The tapped item's list is rebuilt from the detail:
                                            // each name gets a leading comma and the first
                                            // character is dropped, e.g. "a,b" becomes ",a,b" then
                                            // "a,b"; the zoom screen gets it with the 500X500 base
                                            // and the tapped position.
                                            String imageurl = "";

                                            if (data.getImage().contains(",")) {
                                                String allimage[] = data.getImage().split(",");
                                                for (int i = 0; i < allimage.length; i++) {
                                                    imageurl += "," + allimage[i];
                                                }
                                                imageurl = imageurl.trim();
                                                imageurl = imageurl.substring(1, imageurl.length());
                                            } else {
                                                imageurl = data.getImage();
                                            }
                                            Intent intent = new Intent(mContext, ImageViewZoomActivity.class);
                                            intent.putExtra("imageurl", imageurl);
                                            intent.putExtra("headurl", "http://file.appserver.example/uploads/helpLoveReview/500X500/");
                                            intent.putExtra("position", position);
                                            startActivity(intent);
                                        }

                                    });
                                }
                            }
                        }
                    } else {
                        // Any code other than "200" goes to ExceptionUtil.Exception for the reply.
                        ExceptionUtil.Exception(mContext, response);
                    }
                }
            }

            // Load-more appends the page the footer asked for; on a non-"200" or null reply page
            // drops by one, e.g. a failed page 2 goes back to 1, and the progress bar hides in
            // every case.
            if (task instanceof GetDynamicMoreTask && result == TaskResult.OK) {
                if (response != null) {

                    if (response.getCode().equals("200")) {
                        datas.addAll(
                            response.getExtraData().getData());
                        adapter.notifyDataSetChanged();
                    } else {
                        page = page - 1;
                        ExceptionUtil.Exception(mContext, response);
                    }
                } else {
                    page = page - 1;
                }
                moreProgressBar.setVisibility(View.GONE);
            }
            // The refresh replaces the list with page one; page is reset and the footer is added
            // back if the first load removed it.
            if (task instanceof GetDynamicReflashTask && result == TaskResult.OK) {
                if (response != null) {
                    if (response.getCode().equals("200")) {
                        datas.clear();
                        datas.addAll(
                            response.getExtraData().getData());
                        adapter.notifyDataSetChanged();
                        totalpage = response.getExtraData().getTotalpage();
                        if (totalpage > 1) {
                            page = 1;
                            if (commit_listview.getFooterViewsCount() == 0) {
                                commit_listview.addFooterView(footView);
                            }
                            footView.setVisibility(View.VISIBLE);
                        } else {
                            footView.setVisibility(View.GONE);
                        }
                        // Unlike the first load, the count is shown here as the bare number
                        // without the "评论 " prefix.
                        head_comcount.setText(response.getExtraData().getCount() + "");
                    } else {
                        ExceptionUtil.Exception(mContext, response);
                    }
                }
            }

            // A successful delete sets result 12222 and finishes, returning to the screen that
            // opened this one.
            if (task instanceof DynamicDeleteTask && result == TaskResult.OK) {
                if (deleteResponse != null) {
                    if (deleteResponse.getCode().equals("200")) {

                        setResult(12222);
                        finish();
                    } else {
                        ExceptionUtil.Exception(mContext, deleteResponse);
                    }
                }
            }
            // On "200" the thumb turns filled and the text shows the loaded favor count plus one,
            // e.g. 5 shows "6"; data itself is not changed.
            if (task instanceof TrendsFavorTask && result == TaskResult.OK) {
                dialog.dismiss();
                if (baseResponse != null) {
                    if (baseResponse.getCode().equals("200")) {
                        head_praise
                            .setCompoundDrawablesWithIntrinsicBounds(
                                R.drawable.dynamic_zan_ok, 0, 0, 0);
                        head_praise
                            .setText((Integer
                                .valueOf(data
                                    .getFavorCount()) + 1)
                                + "");
                    } else {
                        ExceptionUtil.Exception(mContext, baseResponse);
                    }
                }
            }
        }


        @Override
        public void onCancelled(GenericTask task) {
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        // Only request 10201 with result 10002 triggers a refresh; the share and forward screens
        // both use 10201.
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == 10201 && resultCode == 10002) {

            GetDynamicReflashTask dynamicReflashTask = new GetDynamicReflashTask();
            dynamicReflashTask.setListener(listener);
            dynamicReflashTask.execute();
        }
    }

    @Override
    protected void onDestroy() {
        // Cached bitmaps are released before the activity is torn down.
        clear();
        super.onDestroy();
    }

    /**
     * Recycles the 100X100 portrait bitmap of each loaded comment's author from the adapter's
     * cache and removes its key, so the cache never returns a recycled bitmap, then asks the VM to
     * collect.
     */
    private void clear() {
        if (datas != null && datas.size() > 0) {
            ImageCache imageCache = adapter.getImageChache();
            for (int i = 0; i < datas.size(); i++) {

                Bitmap bitmap = imageCache
                    .getBitmapFromMemCache("http://file.appserver.example/uploads/head/100X100/"
                        + datas.get(i).getPortrait());
                if (bitmap != null) {
                    bitmap.recycle();
                    imageCache
                        .remove("http://file.appserver.example/uploads/head/100X100/"
                            + datas.get(i).getPortrait());
                }

            }
        }
        System.gc();
    }

    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
            "thumbnaildyImg2_dongtaiDetail");
        // Memory cache size is a sixteenth of the heap limit, e.g. a 67,108,864-byte limit gives
        // 4,194,304.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        imageCache = new ImageCache(mContext, cacheParams);
        // This fetcher is sized by one dimension only; mImageWorker2 below gets both width and
        // height, and each has its own loading image.
        mImageWorker = new ImageFetcher(
            mContext,
            (int) mContext
                .getResources()
                .getDimension(R.dimen.dynamic_image_width));
        mImageWorker.setLoadingImage(R.drawable.leter_bg2);
        mImageWorker.setImageCache(imageCache);
        mImageWorker2 = new ImageFetcher(
            mContext,
            (int) mContext
                .getResources()
                .getDimension(R.dimen.friend_photo_width2),
            (int) mContext
                .getResources()
                .getDimension(R.dimen.friend_photo_heigth2));
        mImageWorker2.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker2.setImageCache(imageCache);
    }


    /**
     * Builds a fresh popup holding the forward and collect rows; head_forword is pointed at the
     * popup's view here, replacing the header view set in init.
     */
    private void initPopup(String forword, String get, final DynamicDetailData data) {
        View view = mInflater.inflate(R.layout.tab_dynamic_item_more_pop, null);
        LinearLayout fLinearLayout = (LinearLayout) view.findViewById(R.id.head_forword_layout);
        head_forword = (TextView) view.findViewById(R.id.head_forword);
        LinearLayout gLinearLayout = (LinearLayout) view.findViewById(R.id.head_get_layout);
        head_get = (TextView) view.findViewById(R.id.head_get);
        head_forword.setText("转发" + forword);
        head_get.setText("收藏" + get);

        fLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, DynamicTrendForwardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", data);
                // An item that is itself a forward passes the original's category, cloud type and
                // data id; otherwise category "6", an empty other and this item's id are sent.
                if (dynamicData == null) {
                    bundle.putString("category", "6");
                    bundle.putString("other", "");
                    bundle.putString("dataId", id);
                } else {
                    bundle.putString("category", dynamicData.getCategory());
                    bundle.putString("other", dynamicData.getCloudType());
                    bundle.putString("dataId", dynamicData.getDataId());
                }
                if (getDatas.size() > 0) {
                    bundle.putString("image", "http://file.appserver.example/uploads/helpLoveReview/300X300/" + getDatas.get(0));
                } else {
                    bundle.putString("image", "");
                }
                // Code "2" marks a forward; the result comes back under request 10201 like the
                // share screen.
                bundle.putString("code", "2");
                intent.putExtras(bundle);
                startActivityForResult(intent, 10201);
                mPopup.dismiss();
            }
        });

        gLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Collects the item by the current id; the listener updates the cached count on
                // success.
                CollectTask collectTask = new CollectTask();
                collectTask.setListener(listener);
                collectTask.execute();
                mPopup.dismiss();
            }
        });

        // The popup is not focusable; the background drawable set next lets outside touches
        // dismiss it on older Android versions.
        mPopup = new PopupWindow(view,
            LinearLayout.LayoutParams.WRAP_CONTENT,
            LinearLayout.LayoutParams.WRAP_CONTENT, false);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(mContext.getResources()
            .getDrawable(R.drawable.transparent_bg));

        mPopup.setOnDismissListener(new android.widget.PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Resetting the flag here lets the next more-button press show a popup again.
                mShowing = false;
            }
        });
    }

    /**
     * Sends the favor for the loaded detail with category "6" and rid, using an API instance built
     * with a null base, and returns OK whatever the reply, so the listener decides from
     * baseResponse alone.
     */
    private class TrendsFavorTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {

            MelvovikApi melvovikApi = new MelvovikApi(mContext, null);
            baseResponse = melvovikApi.trendsFavor(data.getId(), "6", rid);

            return TaskResult.OK;
        }
    }

    /**
     * Asks for 20 comments of the current page for id; page is still 1 on the first load.
     */
    private class GetDynamicTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi melvovikApi = new MelvovikApi(
                DynamicDetailActivity.this, "http://www.appserver.example/?");
            response = melvovikApi.getDynamicComment(id, 20, page);
            return TaskResult.OK;
        }
    }

    /**
     * Collects using id, which the more button set to the detail's id before the popup opened.
     */
    private class CollectTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi melvovikApi = new MelvovikApi(
                mContext, "http://www.appserver.example/?");
            baseResponse = melvovikApi.setDynamicCollect(id);

            return TaskResult.OK;
        }
    }

    /**
     * Same request as the first load; the footer has already raised page before execute.
     */
    private class GetDynamicMoreTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi melvovikApi = new MelvovikApi(
                DynamicDetailActivity.this, "http://www.appserver.example/?");
            response = melvovikApi.getDynamicComment(id, 20, page);


            return TaskResult.OK;
        }
    }

    /**
     * Always asks for page 1, whatever page currently holds.
     */
    private class GetDynamicReflashTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi melvovikApi = new MelvovikApi(
                DynamicDetailActivity.this, "http://www.appserver.example/?");
            response = melvovikApi.getDynamicComment(id, 20, 1);

            return TaskResult.OK;
        }
    }

    /**
     * Deletes the item, passing id as both arguments and storing the reply in deleteResponse for
     * the listener.
     */
    private class DynamicDeleteTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi melvovikApi = new MelvovikApi(
                DynamicDetailActivity.this, "http://www.appserver.example/?");
            deleteResponse = melvovikApi.deleteDailyTrend(id, id);

            return TaskResult.OK;
        }
    }

}
