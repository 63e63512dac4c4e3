/*
 * Binds a list of feed posts into ListView rows, one DynamicData per row, showing author, time,
 * title, text, images, users who liked the post and up to two reviews. getView reads each post's
 * category string ("1" to "8") and its content, splits off forwarded text after the last "//@" and
 * parses an "<extraData>" tail with Util.Parse, then picks the row layout, the image grid and the
 * screen each tap opens. Two ImageFetcher workers share one ImageCache and map a row position to a
 * URL through their own ImageWorkerAdapter. Like and collect requests run as GenericTask
 * subclasses; a click stores the target row in indexPosition or id before starting one, and
 * taskListener updates that post in datas and refreshes on success.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicDetailData;
import com.melvovik.data.DynamicReviewSub;
import com.melvovik.data.DynamicZanData;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.DynamicTrendForwardActivity;
import com.melvovik.fengxin.DynamicZanContactActivity;
import com.melvovik.fengxin.ImageViewZoomActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.LoveHelpCommitActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MerchantCommitActivity;
import com.melvovik.fengxin.MerchantDetialActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListDetailActivity;
import com.melvovik.fengxin.PostbarCommitBarActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteCommitActivity;
import com.melvovik.fengxin.TasteSceneryDetialActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunmiaoCommitActivity;
import com.melvovik.fengxin.YunmiaoOtherLetterActivity;
import com.melvovik.fengxin.YunmiaoOtherPostcardActivity;
import com.melvovik.giftext.SetPngClickText;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one popup menu and one pending-request target for the whole list, because these live in
 * adapter fields rather than per row; whichever row was clicked last is the one they describe.
 */
public class DynamicFriendsListAdapter extends BaseAdapter {

    /**
     * Posts shown by the list, held by the reference passed to the constructor. getCount and
     * getItem read it directly, and taskListener edits its entries in place (like flag, favor
     * count, collect count) before calling notifyDataSetChanged, so the caller's list sees those
     * changes.
     */
    List<DynamicData> datas;

    int width;

    /**
     * Reply of the last like or collect request. It is written in the task's background method and
     * read in taskListener.onPostExecute, which checks it for null before reading its code.
     */
    private BaseResponse baseResponse;

    /**
     * Data id of the post whose more menu was opened last; CollectTask sends this value, so it
     * must be set before that task starts.
     */
    private String id;

    /**
     * Hosting activity, used to inflate views, start screens (some for a result), read resources
     * and show toasts and dialogs.
     */
    private Activity mContext;

    protected LayoutInflater mInflater;

    /**
     * Cache handed to both image workers in initImageLoader and returned by getImageChache.
     */
    ImageCache imageCache = null;

    /**
     * Loads single post images through imageThumbWorkerUrlsAdapter and also the liked-user
     * avatars, which are loaded by full URL; its size comes from the dynamic_image_width
     * dimension.
     */
    private ImageResizer mImageWorker;

    /**
     * Loads author portraits through imageThumbWorkerUrlsAdapter2, sized by the friend photo width
     * and height dimensions.
     */
    private ImageResizer mImageWorker2;

    private String category = "";

    /**
     * Collects the image names of every grid row bound so far. Entries are never removed. Nothing
     * else in this adapter reads it.
     */
    List<String> setImage = new ArrayList<String>();

    /**
     * Avatar views of the row bound most recently; getView replaces it with a new list each time
     * it builds a like strip.
     */
    private ArrayList<ImageView> menuList = null;

    /**
     * Popup for the more button; initPopup replaces it with a newly built window on every press.
     */
    private PopupWindow mPopup;

    /**
     * Holder of the row currently being bound. It is a field, not a local, so each getView call
     * overwrites it; the click listeners read row data from datas by position instead of through
     * it.
     */
    ViewHolder viewHoder = null;

    /**
     * True while mPopup is on screen; the more button sets it after showing, and the popup's
     * dismiss listener clears it.
     */
    private boolean mShowing;

    /**
     * Row the next like or collect result applies to. The like and more clicks set it before
     * starting a task; TrendsFavorTask reads it in the background and taskListener reads it again
     * when the result arrives.
     */
    private int indexPosition;

    /**
     * Forward-count label of the popup built last.
     */
    TextView head_forword;

    /**
     * Collect-count label of the popup built last.
     */
    TextView head_get;

    /**
     * Forward count of the post whose menu opened last. getView also stores Util.CaluCount of
     * forwarded content here, but the more click overwrites it with data.getForCount() before
     * initPopup reads it.
     */
    private int headforword = 0;

    /**
     * Collect count read when the menu opened; a successful collect stores this value plus one, so
     * the new count is based on the count at menu time.
     */
    private int getforword = 0;

    /**
     * Index strings of every avatar bound so far; it only grows, and nothing in this adapter reads
     * it.
     */
    private List<String> tags = new ArrayList<String>();


    private String image;

    /**
     * Like list of the row bound last, walked while building that row's avatars.
     */
    List<DynamicZanData> zans;

    /**
     * Like list fetched at avatar-click time from the clicked row, so a click never uses another
     * row's list even though zans may have moved on.
     */
    List<DynamicZanData> zansClick = new ArrayList<DynamicZanData>();

    /**
     * Tag of the avatar clicked last, which is the avatar's index as text.
     */
    private String tag = "";

    /**
     * Stores the list by reference and builds the image cache and both workers, so images can load
     * from the first getView call onward.
     */
    public DynamicFriendsListAdapter(Activity mContext,
                                     List<DynamicData> datas, int width) {
        this.datas = datas;
        this.mContext = mContext;
        this.width = width;
        this.mInflater = LayoutInflater.from(mContext);
        initImageLoader();
    }

    @Override
    public int getCount() {
        // Row count follows the shared list; anyone changing that list must call
        // notifyDataSetChanged afterwards.
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as the id, so ids shift when posts are inserted or removed.
        return position;
    }

    /**
     * Binds one post to a row: reuses or inflates the view, fills text and counts, splits
     * forwarded content, chooses the image layout, builds the like strip and review list, then
     * attaches every click listener. Listeners capture this call's position and data, and a
     * recycled row receives new listeners on each bind, so a tap always refers to the post
     * currently shown.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final DynamicData data = datas.get(position);

        // Views are looked up only when a row is inflated; a recycled row already carries its
        // ViewHolder in its tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dynamic_item2, parent,
                    false);
            viewHoder = new ViewHolder();

            viewHoder.dy_portrait = (ImageView) convertView
                    .findViewById(R.id.dy_portrait2);

            viewHoder.dy_img = (ImageView) convertView
                    .findViewById(R.id.dy_img2);

            viewHoder.dynamic_name = (TextView) convertView
                    .findViewById(R.id.dynamic_name2);

            viewHoder.dynamic_time = (TextView) convertView
                    .findViewById(R.id.dynamic_time2);

            viewHoder.dy_text1 = (TextView) convertView
                    .findViewById(R.id.dy2_text1);

            viewHoder.dy_text5 = (TextView) convertView
                    .findViewById(R.id.dy2_text5);

            viewHoder.dy_text51 = (TextView) convertView
                    .findViewById(R.id.dy2_text51);

            viewHoder.dy_title = (TextView) convertView
                    .findViewById(R.id.dy2_title);

            viewHoder.dy_content = (TextView) convertView
                    .findViewById(R.id.dy_content2);

            viewHoder.commit_listview = (ListView) convertView
                    .findViewById(R.id.commit_listview);

            viewHoder.commit_gridview = (ScrollerGridView) convertView
                    .findViewById(R.id.commit_gridview);

            viewHoder.more_commit = (TextView) convertView
                    .findViewById(R.id.more_commit);

            viewHoder.more_commit_layout = (LinearLayout) convertView
                    .findViewById(R.id.more_commit_layout);

            viewHoder.line3 = (ImageView) convertView.findViewById(R.id.line3);

            viewHoder.forword_content = (TextView) convertView
                    .findViewById(R.id.forword_content);

            viewHoder.head_comcount = (TextView) convertView
                    .findViewById(R.id.head_comcount);

            viewHoder.line111 = (ImageView) convertView
                    .findViewById(R.id.line111);

            viewHoder.line = (ImageView) convertView.findViewById(R.id.line);

            viewHoder.look_more_btn = (RelativeLayout) convertView
                    .findViewById(R.id.look_more_btn);

            viewHoder.look_more_num = (TextView) convertView
                    .findViewById(R.id.look_more_num);

            viewHoder.imglayout = (RelativeLayout) convertView
                    .findViewById(R.id.imglayout);

            viewHoder.head_praise = (TextView) convertView
                    .findViewById(R.id.head_praise);

            viewHoder.zan_layout = (RelativeLayout) convertView
                    .findViewById(R.id.zan_layout);

            viewHoder.head_comcount_layout = (LinearLayout) convertView
                    .findViewById(R.id.head_comcount_layout);

            viewHoder.head_praise_layout = (LinearLayout) convertView
                    .findViewById(R.id.head_praise_layout);

            viewHoder.linearLayoutPhoto = (LinearLayout) convertView
                    .findViewById(R.id.linearLayoutPhoto);

            // Storing the holder in the tag is what lets the else branch skip the lookups on
            // reuse.
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }

        // The worker receives only the position; imageThumbWorkerUrlsAdapter2 turns it into the
        // head/100X100 URL for this post's portrait name.
        mImageWorker2.loadImage(position, viewHoder.dy_portrait);
        viewHoder.dynamic_name.setText(data.getNickname());
        viewHoder.dynamic_time.setText(Util.strToDateLong(data.getTime()));
        viewHoder.dy_title.setText(data.getTitle());
        // The counts are ints, so + "" makes them text; TextView.setText(int) would instead treat
        // the number as a string resource id.
        viewHoder.head_praise.setText(data.getFavorCount() + "");
        viewHoder.head_comcount.setText(data.getReviewCount() + "");

        // A null content is treated as empty text so the "//@" checks below and the image-area
        // test never see null.
        String content = "";
        if (data.getContent() != null) {
            content = data.getContent();
        }
        // A forwarded post carries the forwarded text after the last "//@"
        if (content.contains("//@")) {
            // Value kept in headforword; the more-button click replaces it with the post's forward
            // count before the popup reads it.
            headforword = Util.CaluCount(content);
            // Example: for content "hi//@bob: yo//@amy: ok<extraData>...", content2 is "hi//@bob:
            // yo" and goes into dy_content, while content3 is "//@amy: ok", the part from the last
            // marker with the extraData tail cut off.
            String content2 = content.substring(0, content
                    .lastIndexOf("//@"));
            String content3 = content.substring(content
                            .lastIndexOf("//@"),
                    content.length());
            // The extraData tail describes the forwarded post for parsing, so it is removed before
            // the text is shown.
            if (content3.contains("<extraData>")) {
                content3 = content3.substring(0, content3
                        .indexOf("<extraData>"));
            }
            // SetPngClickText writes the text into the given view; both the forwarded part and the
            // main part get a leading space.
            SetPngClickText pngtext1 = new SetPngClickText(mContext);
            pngtext1.setSpannableText(viewHoder.forword_content, " " + content3);

            // The divider and forwarded text are made visible here and hidden in the else branch,
            // since a recycled row may still show the other state.
            viewHoder.line3.setVisibility(View.VISIBLE);
            viewHoder.forword_content.setVisibility(View.VISIBLE);

            SetPngClickText pngtext = new SetPngClickText(mContext);
            pngtext.setSpannableText(viewHoder.dy_content, " " + content2);

        } else {

            SetPngClickText pngtext = new SetPngClickText(mContext);
            // With nothing forwarded, the whole content goes into dy_content and the forward views
            // are hidden.
            pngtext.setSpannableText(viewHoder.dy_content, " "+data.getContent());

            viewHoder.line3.setVisibility(View.GONE);
            viewHoder.forword_content.setVisibility(View.GONE);
        }

        // Tapping the text opens the screen for the post's category, reading from datas at click
        // time. "1" picks the letter or postcard screen by cloud type, "2" one of two team detail
        // screens, "3", "4", "5" and "8" their detail screens, and "6" the post detail for a
        // result; any other category does nothing.
        viewHoder.dy_content.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Category "1" needs a cloud type: without one a data_unusual toast appears, and a
                // type other than "1" or "2" opens nothing.
                if (datas.get(position).getCategory().equals("1")) {
                    if (datas.get(position).getCloudType() != null) {
                        if (datas.get(position).getCloudType().equals("1")) {
                            Intent intent = new Intent(mContext, YunmiaoOtherLetterActivity.class);
                            intent.putExtra("parentId", datas.get(position).getDataId());
                            mContext.startActivity(intent);
                        } else if (datas.get(position).getCloudType().equals("2")) {
                            Intent intent = new Intent(mContext, YunmiaoOtherPostcardActivity.class);
                            intent.putExtra("letterId", datas.get(position).getDataId());
                            mContext.startActivity(intent);
                        }
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.data_unusual),
                                Toast.LENGTH_SHORT).show();
                    }

                } else if (datas.get(position).getCategory().equals("2")) {
                    // Putting the constant first keeps a null cloud type from throwing; a null or
                    // unknown type simply opens nothing.
                    if ("1".equals(datas.get(position).getCloudType())) {
                        Intent intent = new Intent(mContext,
                                LoveHelpTeamDetailActivity.class);
                        intent.putExtra("id", datas.get(position).getDataId());
                        intent.putExtra("number", datas.get(position)
                                .getNumber());
                        intent.putExtra("code", "2");
                        mContext.startActivity(intent);
                    } else if ("2".equals(datas.get(position).getCloudType())) {
                        Intent intent = new Intent(mContext,
                                LoveHelpTeamDetailQiuFenActivity.class);
                        intent.putExtra("id", datas.get(position).getDataId());
                        intent.putExtra("number", datas.get(position)
                                .getNumber());
                        intent.putExtra("code", "2");
                        mContext.startActivity(intent);
                    }
                } else if (datas.get(position).getCategory().equals("3")) {
                    Intent intent = new Intent(mContext,
                            YunMengDetialActivity.class);
                    intent.putExtra("SomniationId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals("4")) {
                    Intent intent = new Intent(mContext,
                            TasteSceneryDetialActivity.class);
                    intent.putExtra("TasteSceneryId", datas.get(position)
                            .getDataId());
                    intent.putExtra("flag", 1);
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals("5")) {
                    Intent intent = new Intent(mContext,
                            MerchantDetialActivity.class);
                    intent.putExtra("MerchantId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals("6")) {
                    // Category "6" opens only when the application's loginsend flag is set;
                    // otherwise Util.Login runs instead.
                    if (MelvoVikApplication.loginsend) {
                        String category;
                        // The category passed on is that of the shared post, parsed by Util.Parse
                        // from the extraData tail; without a tail it stays "6", the row's own
                        // category.
                        if (datas.get(position).getContent()
                                .contains("<extraData>")) {
                            String xml = datas
                                    .get(position)
                                    .getContent()
                                    .substring(
                                            datas.get(position).getContent()
                                                    .indexOf(
                                                            "<extraData>"));
                            category = Util.Parse(xml).getCategory();
                        } else {
                            category = datas.get(position).getCategory();
                        }
                        Intent intent = new Intent(mContext,
                                DynamicDetailActivity.class);
                        intent.putExtra("id", datas.get(position).getDataId());
                        intent.putExtra("category", category);
                        // Started for result with request code 12012, so the hosting activity's
                        // onActivityResult receives the detail screen's result.
                        mContext.startActivityForResult(intent, 12012);
                    } else {
                        Util.Login(mContext);
                    }
                } else if (datas.get(position).getCategory().equals("8")) {
                    Intent intent = new Intent(mContext,
                            PostBarListDetailActivity.class);
                    intent.putExtra("articleId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                }
            }
        });

        // Header labels per category: "1" to "4" and "8" show a category name in dy_text1, "5"
        // shows the two dy_text5 views instead, and "6" hides the title and all labels. Each
        // branch sets all four views because a recycled row may hold another category's state; an
        // unlisted category keeps whatever the recycled row had.
        if (data.getCategory().equals("1")) {
            viewHoder.dy_title.setVisibility(View.VISIBLE);
            viewHoder.dy_text1.setText(mContext
                    .getResources()
                    .getString(
                            R.string.Dynamic_yunmiao));
            viewHoder.dy_text1.setVisibility(View.VISIBLE);
            viewHoder.dy_text5.setVisibility(View.GONE);
            viewHoder.dy_text51.setVisibility(View.GONE);
        } else if (data.getCategory().equals(
                "2")) {
            viewHoder.dy_title.setVisibility(View.VISIBLE);
            viewHoder.dy_text1.setText(mContext
                    .getResources()
                    .getString(
                            R.string.Dynamic_helplove));
            viewHoder.dy_text1.setVisibility(View.VISIBLE);
            viewHoder.dy_text5.setVisibility(View.GONE);
            viewHoder.dy_text51.setVisibility(View.GONE);
        } else if (data.getCategory().equals(
                "3")) {
            viewHoder.dy_title.setVisibility(View.VISIBLE);
            viewHoder.dy_text1.setText(mContext
                    .getResources()
                    .getString(
                            R.string.Dynamic_yunmeng));
            viewHoder.dy_text1.setVisibility(View.VISIBLE);
            viewHoder.dy_text5.setVisibility(View.GONE);
            viewHoder.dy_text51.setVisibility(View.GONE);
        } else if (data.getCategory().equals(
                "4")) {
            viewHoder.dy_title.setVisibility(View.VISIBLE);
            viewHoder.dy_text1.setText(mContext
                    .getResources()
                    .getString(
                            R.string.Dynamic_tastesceny));
            viewHoder.dy_text1.setVisibility(View.VISIBLE);
            viewHoder.dy_text5.setVisibility(View.GONE);
            viewHoder.dy_text51.setVisibility(View.GONE);
        } else if (data.getCategory().equals(
                "5")) {
            viewHoder.dy_title.setVisibility(View.VISIBLE);
            viewHoder.dy_text1.setVisibility(View.GONE);
            viewHoder.dy_text5.setVisibility(View.VISIBLE);
            viewHoder.dy_text51.setVisibility(View.VISIBLE);
        } else if (data.getCategory().equals(
                "6")) {
            viewHoder.dy_title.setVisibility(View.GONE);
            viewHoder.dy_text1.setVisibility(View.GONE);
            viewHoder.dy_text5.setVisibility(View.GONE);
            viewHoder.dy_text51.setVisibility(View.GONE);
        } else if (data.getCategory().equals(
                "8")) {
            viewHoder.dy_title.setVisibility(View.VISIBLE);
            viewHoder.dy_text1.setText(mContext
                    .getResources()
                    .getString(
                            R.string.Dynamic_postbar));
            viewHoder.dy_text1.setVisibility(View.VISIBLE);
            viewHoder.dy_text5.setVisibility(View.GONE);
            viewHoder.dy_text51.setVisibility(View.GONE);
        }

        // The image area shows when the post has images or forwarded content; for example a
        // text-only forward still keeps it visible.
        if ((data.getImage() == null || data.getImage().equals(""))
                && !(content
                .contains("//@"))) {
            viewHoder.imglayout.setVisibility(View.GONE);
        } else {
            viewHoder.imglayout.setVisibility(View.VISIBLE);
        }

        // Image layout choice for posts with images: category "6" or forwarded content use a grid
        // whose zoom prefix follows the forwarded post's category, categories "8" and "2" use a
        // grid for their own category, and all others show one picture in dy_img.
        if (datas.get(position).getImage() != null
                && !(datas.get(position).getImage()
                .equals(""))) {
            if (data.getCategory().equals(
                    "6")
                    || content.contains(
                    "//@")) {
                // dynamicData stays null unless the last forwarded part has an extraData tail;
                // then the grid uses the forwarded post's category rather than the row's.
                DynamicData dynamicData = null;
                if (content
                        .contains("//@")) {
                    String content3 = content.substring(content
                                    .lastIndexOf("//@"),
                            content.length());
                    if (content3
                            .contains("<extraData>")) {
                        String xml = content3.substring(content3
                                .indexOf("<extraData>"));
                        dynamicData = Util.Parse(xml);

                    }
                }

                String category;
                if (dynamicData != null) {
                    category = dynamicData.getCategory();
                } else {
                    category = data.getCategory();
                }

                // The grid replaces the single image view, so dy_img is hidden in every grid
                // branch.
                viewHoder.commit_gridview.setVisibility(View.VISIBLE);
                viewHoder.dy_img.setVisibility(View.GONE);

                // Image names are split on commas. Example: "a.jpg,b.jpg,c.jpg" gives three names,
                // three columns and a grid dimen_240 wide; "a.jpg,b.jpg" gives two columns at
                // dimen_160; one name gives one column at dimen_80. String.split drops trailing
                // empty parts, so "a.jpg," counts as one image.
                final List<String> Imgdatas = new ArrayList<String>();
                if ((datas.get(position).getImage()).contains(",")) {
                    String[] imgs = datas.get(position).getImage().split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        Imgdatas.add(imgs[i]);
                        // Every name is also appended to setImage on each bind, so it grows as
                        // rows scroll past.
                        setImage.add(imgs[i]);
                    }
                } else {
                    Imgdatas.add(datas.get(position).getImage());
                    setImage.add(datas.get(position).getImage());
                }

                // The grid width grows by one dimen_80 step per column up to three columns; with
                // four or more images the three-column grid wraps them into further rows.
                if (Imgdatas.size() >= 3) {
                    viewHoder.commit_gridview.setNumColumns(3);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_240),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                } else if (Imgdatas.size() == 2) {
                    viewHoder.commit_gridview.setNumColumns(2);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_160),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                } else {
                    viewHoder.commit_gridview.setNumColumns(1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_80),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                }

                viewHoder.commit_gridview.setVisibility(View.VISIBLE);
                // A new DynamicImageGridviewAdapter is created on every bind, carrying the image
                // names and the chosen category.
                DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
                        mContext, Imgdatas, category);
                viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);

                // Tapping a grid image opens the zoom screen with the post's whole comma-separated
                // image string, a size prefix for the category and the tapped index; for example
                // tapping the second of "a.jpg,b.jpg" passes index 1 with that string.
                viewHoder.commit_gridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int imagePosition, long id) {

                                String imageurl;
                                String headurl = "";
                                imageurl = datas.get(position).getImage();

                                // Prefix per category; a category not listed here, such as "3" or
                                // "4", leaves headurl empty.
                                if (category
                                        .equals("2")) {
                                    headurl = "http://file.feed-server.example/uploads/helpLove/500X500/";
                                } else if (category
                                        .equals("1")) {
                                    headurl = "http://file.feed-server.example/uploads/yunmiao/500X500/";
                                } else if (category
                                        .equals("6")) {
                                    headurl = "http://file.feed-server.example/uploads/helpLoveReview/500X500/";
                                } else if (category
                                        .equals("5")) {
                                    headurl = "http://file.feed-server.example/uploads/merchant/500X500/";
                                } else if (category
                                        .equals("8")) {
                                    headurl = "http://file.feed-server.example/uploads/zoneArticle/300X300/";
                                }

                                Intent intent = new Intent(mContext,
                                        ImageViewZoomActivity.class);
                                intent.putExtra("imageurl", imageurl);
                                intent.putExtra("headurl", headurl);
                                intent.putExtra("position", imagePosition);
                                mContext.startActivity(intent);
                            }
                        });

            } else if (data.getCategory().equals(
                    "8")
                    || content
                    .contains("//@")) {

                DynamicData dynamicData = null;

                if (content
                        .contains("//@")) {
                    String content3 = content.substring(content
                                    .lastIndexOf("//@"),
                            content.length());
                    if (content3
                            .contains("<extraData>")) {
                        String xml = content3.substring(content3
                                .indexOf("<extraData>"));
                        dynamicData = Util.Parse(xml);

                    }
                }

                String category;
                if (dynamicData != null) {
                    category = dynamicData.getCategory();
                } else {
                    category = data.getCategory();
                }

                viewHoder.commit_gridview.setVisibility(View.VISIBLE);
                viewHoder.dy_img.setVisibility(View.GONE);

                final List<String> Imgdatas = new ArrayList<String>();
                if ((datas.get(position).getImage()).contains(",")) {
                    String[] imgs = datas.get(position).getImage().split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        Imgdatas.add(imgs[i]);
                        setImage.add(imgs[i]);
                    }
                } else {
                    Imgdatas.add(datas.get(position).getImage());
                    setImage.add(datas.get(position).getImage());
                }

                if (Imgdatas.size() >= 3) {
                    viewHoder.commit_gridview.setNumColumns(3);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_240),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                } else if (Imgdatas.size() == 2) {
                    viewHoder.commit_gridview.setNumColumns(2);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_160),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                } else {
                    viewHoder.commit_gridview.setNumColumns(1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_80),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                }

                DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
                        mContext, Imgdatas, category);
                viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);

                viewHoder.commit_gridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int imagePosition, long id) {

                                String imageurl;
                                String headurl = "";
                                imageurl = datas.get(position).getImage();

                                // Same prefixes as the first branch, checked in a different order;
                                // the result for a given category is identical.
                                if (category
                                        .equals("8")) {
                                    headurl = "http://file.feed-server.example/uploads/zoneArticle/300X300/";
                                } else if (category
                                        .equals("1")) {
                                    headurl = "http://file.feed-server.example/uploads/yunmiao/500X500/";
                                } else if (category
                                        .equals("2")) {
                                    headurl = "http://file.feed-server.example/uploads/helpLove/500X500/";
                                } else if (category
                                        .equals("5")) {
                                    headurl = "http://file.feed-server.example/uploads/merchant/500X500/";
                                } else if (category
                                        .equals("6")) {
                                    headurl = "http://file.feed-server.example/uploads/helpLoveReview/500X500/";
                                }

                                Intent intent = new Intent(mContext,
                                        ImageViewZoomActivity.class);
                                intent.putExtra("imageurl", imageurl);
                                intent.putExtra("headurl", headurl);
                                intent.putExtra("position", imagePosition);
                                mContext.startActivity(intent);
                            }
                        });

            } else if (data.getCategory().equals(
                    "2")
                    || content
                    .contains("//@")) {

                DynamicData dynamicData = null;

                if (content
                        .contains("//@")) {
                    String content3 = content.substring(content
                                    .lastIndexOf("//@"),
                            content.length());
                    if (content3
                            .contains("<extraData>")) {
                        String xml = content3.substring(content3
                                .indexOf("<extraData>"));
                        dynamicData = Util.Parse(xml);

                    }
                }

                String category;
                if (dynamicData != null) {
                    category = dynamicData.getCategory();
                } else {
                    category = data.getCategory();
                }

                viewHoder.commit_gridview.setVisibility(View.VISIBLE);
                viewHoder.dy_img.setVisibility(View.GONE);

                final List<String> Imgdatas = new ArrayList<String>();
                if ((datas.get(position).getImage()).contains(",")) {
                    String[] imgs = datas.get(position).getImage().split(",");
                    for (int i = 0; i < imgs.length; i++) {
                        Imgdatas.add(imgs[i]);
                        setImage.add(imgs[i]);
                    }
                } else {
                    Imgdatas.add(datas.get(position).getImage());
                    setImage.add(datas.get(position).getImage());
                }

                if (Imgdatas.size() >= 3) {
                    viewHoder.commit_gridview.setNumColumns(3);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_240),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                } else if (Imgdatas.size() == 2) {
                    viewHoder.commit_gridview.setNumColumns(2);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_160),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                } else {
                    viewHoder.commit_gridview.setNumColumns(1);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_80),
                            ViewGroup.LayoutParams.WRAP_CONTENT);
                    viewHoder.commit_gridview.setLayoutParams(layoutParams);
                }

                viewHoder.commit_gridview.setVisibility(View.VISIBLE);
                DynamicImageGridviewAdapter imageGridviewAdapter = new DynamicImageGridviewAdapter(
                        mContext, Imgdatas, category);
                viewHoder.commit_gridview.setAdapter(imageGridviewAdapter);

                viewHoder.commit_gridview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int imagePosition, long id) {

                                String imageurl;
                                String headurl = "";
                                imageurl = datas.get(position).getImage();

                                if (category
                                        .equals("2")) {
                                    headurl = "http://file.feed-server.example/uploads/helpLove/500X500/";
                                } else if (category
                                        .equals("1")) {
                                    headurl = "http://file.feed-server.example/uploads/yunmiao/500X500/";
                                } else if (category
                                        .equals("6")) {
                                    headurl = "http://file.feed-server.example/uploads/helpLoveReview/500X500/";
                                } else if (category
                                        .equals("5")) {
                                    headurl = "http://file.feed-server.example/uploads/merchant/500X500/";
                                } else if (category
                                        .equals("8")) {
                                    headurl = "http://file.feed-server.example/uploads/zoneArticle/300X300/";
                                }

                                Intent intent = new Intent(mContext,
                                        ImageViewZoomActivity.class);
                                intent.putExtra("imageurl", imageurl);
                                intent.putExtra("headurl", headurl);
                                intent.putExtra("position", imagePosition);
                                mContext.startActivity(intent);
                            }
                        });

            } else if (content
                    .contains("//@")) {

            } else {
                // Categories "1", "3", "4" and "5" with an image land here and show one picture,
                // loaded by position through imageThumbWorkerUrlsAdapter; for category "4" only
                // the first comma-separated name is used there.
                viewHoder.dy_img.setVisibility(View.VISIBLE);
                viewHoder.commit_gridview.setVisibility(View.GONE);
                mImageWorker.loadImage(position, viewHoder.dy_img);
            }

        } else {
            // No image string: both image views are hidden so a recycled row shows none.
            viewHoder.commit_gridview.setVisibility(View.GONE);
            viewHoder.dy_img.setVisibility(View.GONE);
        }

        // The liked icon shows when isZan is 1 and the plain icon when it is 0; any other value
        // keeps the recycled row's icon.
        if (datas.get(position).getIsZan() == 1) {
            viewHoder.head_praise.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.dynamic_zan_ok, 0, 0, 0);
        } else if (datas.get(position).getIsZan() == 0) {
            viewHoder.head_praise.setCompoundDrawablesWithIntrinsicBounds(
                    R.drawable.dynamic_zan, 0, 0, 0);
        }

        // The like strip appears only when the post has a like list and a favor count above zero;
        // both else branches hide it.
        if (datas.get(position).getZan() != null) {
            if (datas.get(position).getFavorCount() > 0) {
                viewHoder.zan_layout.setVisibility(View.VISIBLE);
                zans = datas.get(position).getZan();

                // More than eight likes shows the look-more button with the total, for example 12
                // shows "12"; eight or fewer hide it.
                if (datas.get(position).getFavorCount() <= 8) {
                    viewHoder.look_more_btn.setVisibility(View.GONE);
                } else {
                    viewHoder.look_more_btn.setVisibility(View.VISIBLE);
                    viewHoder.look_more_num.setText(datas.get(position)
                            .getFavorCount() + "");
                }

                // Old avatars are removed first because the container may come from a recycled
                // row.
                viewHoder.linearLayoutPhoto.removeAllViews();
                menuList = new ArrayList<ImageView>();

                // One params object with weight 1 is shared by all cells, centring each avatar and
                // spreading the cells across the strip.
                LinearLayout.LayoutParams menuLinerLayoutParames = new LinearLayout.LayoutParams(
                        ViewGroup.LayoutParams.WRAP_CONTENT,
                        ViewGroup.LayoutParams.WRAP_CONTENT, 1);
                menuLinerLayoutParames.gravity = Gravity.CENTER_HORIZONTAL;

                // One cell per entry in the like list, each a dimen_40 square container holding a
                // dimen_35 image with 5 px of right padding.
                for (int i = 0; i < zans.size(); i++) {
                    LinearLayout layout = new LinearLayout(mContext);
                    layout.setOrientation(LinearLayout.VERTICAL);
                    layout.setLayoutParams(new ViewGroup.LayoutParams(
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_40),
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_40)));
                    layout.setGravity(Gravity.CENTER_HORIZONTAL);
                    layout.setPadding(0, 0, 5, 0);

                    ImageView tvMenu = new ImageView(mContext);
                    tvMenu.setLayoutParams(new ViewGroup.LayoutParams(

                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_35),
                            (int) mContext.getResources().getDimension(
                                    R.dimen.dimen_35)

                    ));
                    // The index as text is the tag the click handler later compares with each
                    // position in the like list.
                    tvMenu.setTag(i + "");
                    tags.add(i + "");

                    tvMenu.setScaleType(ImageView.ScaleType.FIT_XY);
                    menuList.add(tvMenu);
                    layout.addView(tvMenu);
                    // The avatar URL is built here from the head/200X200 prefix and the portrait
                    // name, so this call does not go through the worker's adapter.
                    mImageWorker
                            .loadImage(
                                    "http://file.feed-server.example/uploads/head/200X200/"
                                            + zans.get(i).getPortrait(),
                                    tvMenu);
                    viewHoder.linearLayoutPhoto.addView(layout,
                            menuLinerLayoutParames);


                    // On click the like list is re-read from the clicked row and the entry whose
                    // index equals the tag is used. With the fullData preference "1" the user's
                    // InfoActivity opens; "0" or any other value shows the application's
                    // moreDialog.
                    tvMenu.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            zansClick = datas.get(position).getZan();

                            tag = v.getTag().toString();

                            if (v.isClickable()) {
                                for (int j = 0; j < zansClick.size(); j++) {
                                    if (tag.equals(j + "")) {
                                        if (MelvoVikApplication.mPrefs.getString(
                                                "fullData", "").equals(
                                                "1")) {
                                            Intent intent = new Intent(mContext,
                                                    InfoActivity.class);
                                            intent.putExtra("number",
                                                    zansClick.get(j)
                                                            .getNumber());
                                            mContext.startActivity(intent);
                                        } else if (MelvoVikApplication.mPrefs
                                                .getString("fullData",
                                                        "").equals("0")) {
                                            MelvoVikApplication.getInstance()
                                                    .moreDialog(mContext, mInflater);
                                        } else {
                                            MelvoVikApplication
                                                    .getInstance()
                                                    .moreDialog(
                                                            mContext, mInflater);
                                        }
                                    }
                                }
                            }
                        }
                    });

                }
            } else {
                viewHoder.zan_layout.setVisibility(View.GONE);
            }
        } else {
            viewHoder.zan_layout.setVisibility(View.GONE);
        }

        // Look-more opens the full like list, passing category, data id and the favor count as
        // text.
        viewHoder.look_more_btn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext,
                        DynamicZanContactActivity.class);
                intent.putExtra("cat", data.getCategory());
                intent.putExtra("id", data.getDataId());

                intent.putExtra("count", data.getFavorCount() + "");
                mContext.startActivity(intent);
            }
        });

        // Review area: up to two reviews show inline; with more than two the more-comments row
        // also appears, showing getReviewCount, for example five reviews show two rows and "5". An
        // empty or null list hides the whole area.
        if (datas.get(position).getReviews() != null) {
            if (datas.get(position).getReviews().size() > 0) {
                viewHoder.line111.setVisibility(View.VISIBLE);
                viewHoder.commit_listview.setVisibility(View.VISIBLE);
                List<DynamicReviewSub> reviews;
                if (datas.get(position).getReviews().size() > 2) {
                    // subList(0, 2) is a view backed by the post's review list, giving the adapter
                    // the first two entries.
                    reviews = datas.get(position).getReviews()
                            .subList(0, 2);
                    viewHoder.more_commit_layout.setVisibility(View.VISIBLE);
                    viewHoder.line.setVisibility(View.VISIBLE);
                    viewHoder.more_commit.setText(datas.get(position)
                            .getReviewCount() + "");
                } else {
                    reviews = datas.get(position).getReviews();
                    viewHoder.more_commit_layout.setVisibility(View.GONE);
                    viewHoder.line.setVisibility(View.GONE);
                }
                // The post owner's number is handed to DynamicReviewsAdapter together with the
                // reviews.
                DynamicReviewsAdapter adapter = new DynamicReviewsAdapter(
                        mContext, reviews, data.getNumber());
                viewHoder.commit_listview.setAdapter(adapter);
                viewHoder.commit_listview
                        .setOnItemClickListener(new AdapterView.OnItemClickListener() {

                            @Override
                            public void onItemClick(AdapterView<?> parent,
                                                    View view, int reviewPosition, long rowId) {

                                // The tapped index is looked up in the full review list; it
                                // matches the shown row because the sublist starts at index 0.
                                Util.popWindow5(
                                        mContext,
                                        view,
                                        datas.get(position).getReviews()
                                                .get(reviewPosition).getContent());
                            }
                        });

                ListviewUtility
                        .setHistoryListViewHeightBasedOnChildren(viewHoder.commit_listview);
            } else {
                viewHoder.line111.setVisibility(View.GONE);
                viewHoder.more_commit_layout.setVisibility(View.GONE);
                viewHoder.line.setVisibility(View.GONE);
                viewHoder.commit_listview.setVisibility(View.GONE);
            }
        } else {
            viewHoder.line111.setVisibility(View.GONE);
            viewHoder.more_commit_layout.setVisibility(View.GONE);
            viewHoder.line.setVisibility(View.GONE);
            viewHoder.commit_listview.setVisibility(View.GONE);
        }

        // More-comments opens the review screen for the category. "1" needs a cloud type or shows
        // a toast, "6" parses extraData for the shared post's category like the text tap but
        // without the loginsend check, "3" opens YunMengDetialActivity and "8" the article detail.
        viewHoder.more_commit_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (datas.get(position).getCategory().equals("1")) {
                    if (datas.get(position).getCloudType() != null) {
                        Intent intent = new Intent(mContext,
                                YunmiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("letterId", datas.get(position)
                                .getLetterId());
                        bundle.putString("parentId", datas.get(position)
                                .getDataId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.data_unusual),
                                Toast.LENGTH_SHORT).show();
                    }

                } else if (datas.get(position).getCategory().equals(
                        "2")) {
                    Intent intent = new Intent(mContext,
                            LoveHelpCommitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("HelpLoveId", datas.get(position)
                            .getDataId());
                    bundle.putString("number", datas.get(position).getNumber());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "3")) {
                    Intent intent = new Intent(mContext,
                            YunMengDetialActivity.class);
                    intent.putExtra("SomniationId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "4")) {
                    Intent intent = new Intent(mContext,
                            TasteCommitActivity.class);
                    intent.putExtra("TasteSceneryId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "5")) {
                    Intent intent = new Intent(mContext,
                            MerchantCommitActivity.class);
                    intent.putExtra("MerchantId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "6")) {
                    String category;
                    if (datas.get(position).getContent()
                            .contains("<extraData>")) {
                        String xml = datas
                                .get(position)
                                .getContent()
                                .substring(
                                        datas.get(position).getContent()
                                                .indexOf(
                                                        "<extraData>"));
                        category = Util.Parse(xml).getCategory();
                    } else {
                        category = datas.get(position).getCategory();
                    }
                    Intent intent = new Intent(mContext,
                            DynamicDetailActivity.class);
                    intent.putExtra("id", datas.get(position).getDataId());
                    intent.putExtra("category", category);
                    mContext.startActivityForResult(intent, 12012);
                } else if (datas.get(position).getCategory().equals(
                        "8")) {
                    Intent intent = new Intent(mContext,
                            PostBarListDetailActivity.class);
                    intent.putExtra("articleId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                }
            }
        });

        // Portrait tap opens the author's InfoActivity when the login preference is true,
        // otherwise Util.Login.
        viewHoder.dy_portrait.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MelvoVikApplication.mPrefs.getBoolean("login",
                        false)) {
                    Intent intent = new Intent(mContext, InfoActivity.class);
                    intent.putExtra("number", datas.get(position).getNumber());
                    mContext.startActivity(intent);
                } else {
                    Util.Login(mContext);
                }
            }
        });

        // Like tap records the row in indexPosition and starts TrendsFavorTask; taskListener later
        // applies the reply to that row. Without the login preference Util.Login runs instead.
        viewHoder.head_praise_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (MelvoVikApplication.mPrefs.getBoolean("login",
                        false)) {
                    indexPosition = position;
                    TrendsFavorTask favorTask = new TrendsFavorTask();
                    favorTask.setListener(taskListener);
                    favorTask.execute();
                } else {
                    Util.Login(mContext);
                }

            }
        });

        // Comment-count tap uses the same targets as more-comments, except "6" also needs
        // loginsend and "8" needs the login preference and opens PostbarCommitBarActivity for
        // result 10021 with an empty parentId.
        viewHoder.head_comcount_layout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (datas.get(position).getCategory().equals(
                        "1")) {
                    if (datas.get(position).getCloudType() != null) {
                        Intent intent = new Intent(mContext,
                                YunmiaoCommitActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("letterId", datas.get(position)
                                .getLetterId());
                        bundle.putString("parentId", datas.get(position)
                                .getDataId());
                        intent.putExtras(bundle);
                        mContext.startActivity(intent);
                    } else {
                        Toast.makeText(
                                mContext,
                                mContext.getResources().getString(
                                        R.string.data_unusual),
                                Toast.LENGTH_SHORT).show();
                    }

                } else if (datas.get(position).getCategory().equals(
                        "2")) {
                    Intent intent = new Intent(mContext,
                            LoveHelpCommitActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putString("HelpLoveId", datas.get(position)
                            .getDataId());
                    bundle.putString("number", datas.get(position).getNumber());
                    intent.putExtras(bundle);
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "3")) {
                    Intent intent = new Intent(mContext,
                            YunMengDetialActivity.class);
                    intent.putExtra("SomniationId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "4")) {
                    Intent intent = new Intent(mContext,
                            TasteCommitActivity.class);
                    intent.putExtra("TasteSceneryId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "5")) {
                    Intent intent = new Intent(mContext,
                            MerchantCommitActivity.class);
                    intent.putExtra("MerchantId", datas.get(position)
                            .getDataId());
                    mContext.startActivity(intent);
                } else if (datas.get(position).getCategory().equals(
                        "6")) {
                    if (MelvoVikApplication.loginsend) {
                        String category;
                        if (datas.get(position).getContent()
                                .contains("<extraData>")) {
                            String xml = datas
                                    .get(position)
                                    .getContent()
                                    .substring(
                                            datas.get(position).getContent()
                                                    .indexOf(
                                                            "<extraData>"));
                            category = Util.Parse(xml).getCategory();
                        } else {
                            category = datas.get(position).getCategory();
                        }
                        Intent intent = new Intent(mContext,
                                DynamicDetailActivity.class);
                        intent.putExtra("id", datas.get(position).getDataId());
                        intent.putExtra("category", category);
                        mContext.startActivityForResult(intent, 12012);
                    } else {
                        Util.Login(mContext);
                    }

                } else if (datas.get(position).getCategory().equals(
                        "8")) {
                    if (MelvoVikApplication.mPrefs.getBoolean("login",
                            false)) {
                        Intent intent = new Intent(mContext,
                                PostbarCommitBarActivity.class);
                        intent.putExtra("zoneArticleId", datas.get(position)
                                .getDataId());
                        intent.putExtra("parentId", "");
                        mContext.startActivityForResult(intent, 10021);
                    } else {
                        Util.Login(mContext);
                    }

                }
            }
        });

        // item_more is looked up on every bind instead of being kept in the holder.
        final Button item_more = (Button) convertView
                .findViewById(R.id.item_more);
        item_more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Row id, counts and position go into fields before the popup is built, because
                // the popup labels, the collect task and its result all read them later.
                id = data.getDataId();
                headforword = data.getForCount();
                getforword = data.getColCount();
                indexPosition = position;
                // initPopup assigns a new window to mPopup on each press.
                initPopup(headforword + "", getforword + "", data);
                if (mPopup != null) {
                    if (!mShowing) {

                        // The x offset of the button's width and y offset of its negative height
                        // place the popup's top-left at the button's top-right corner.
                        mPopup.showAsDropDown(v, v.getWidth(),
                                -v.getHeight());
                        mShowing = true;

                    } else {
                        mPopup.dismiss();

                    }
                }
            }
        });

        // Single-image tap opens the zoom screen at index 0 with the post's image string and a
        // prefix chosen by the post's own category.
        viewHoder.dy_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                String imageurl;
                String headurl = "";
                imageurl = datas.get(position).getImage();

                // Categories "3" and "4" use the thumbnail prefixes from
                // imageThumbWorkerUrlsAdapter.
                if (data.getCategory().equals("6")) {
                    headurl = "http://file.feed-server.example/uploads/helpLoveReview/500X500/";
                } else if (data.getCategory().equals("1")) {
                    headurl = "http://file.feed-server.example/uploads/yunmiao/500X500/";
                } else if (data.getCategory().equals("2")) {
                    headurl = "http://file.feed-server.example/uploads/helpLove/500X500/";
                } else if (data.getCategory().equals("5")) {
                    headurl = "http://file.feed-server.example/uploads/merchant/500X500/";
                } else if (data.getCategory().equals("8")) {
                    headurl = "http://file.feed-server.example/uploads/zoneArticle/300X300/";
                } else if (data.getCategory().equals("3")) {
                    headurl = "http://file.feed-server.example/uploads/somniation/300X300/";
                } else if (data.getCategory().equals("4")) {
                    headurl = "http://file.feed-server.example/uploads/tasteScenery/350X350/";
                }

                Intent intent = new Intent(mContext,
                        ImageViewZoomActivity.class);
                intent.putExtra("imageurl", imageurl);
                intent.putExtra("headurl", headurl);
                intent.putExtra("position", 0);
                mContext.startActivity(intent);
            }
        });

        return convertView;
    }

    /**
     * Inflates the menu, labels its two entries with the counts passed in, wires forward and
     * collect, and stores the new window in mPopup. It is not focusable but is outside-touchable
     * with a background drawable, so a tap outside dismisses it, and the dismiss listener resets
     * mShowing.
     */
    private void initPopup(String forward, String get, final DynamicData data) {

        int width = WindowManager.LayoutParams.WRAP_CONTENT, height = WindowManager.LayoutParams.WRAP_CONTENT;

        View view = mInflater.inflate(R.layout.tab_dynamic_item_more_pop,
                null);

        LinearLayout fLinearLayout = (LinearLayout) view
                .findViewById(R.id.head_forword_layout);
        head_forword = (TextView) view.findViewById(R.id.head_forword);
        LinearLayout gLinearLayout = (LinearLayout) view
                .findViewById(R.id.head_get_layout);
        head_get = (TextView) view.findViewById(R.id.head_get);

        // Each label is a fixed prefix followed by the count string, for example a collect count
        // of 3 gives that prefix plus "3".
        head_forword.setText("转发" + forward);
        head_get.setText("收藏" + get);

        fLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // The forward screen receives the post's content, image string, nickname and
                // number in a serializable DynamicDetailData.
                DynamicDetailData detailData = new DynamicDetailData();
                detailData.setContent(data.getContent());
                detailData.setImage(data.getImage());
                detailData.setNickName(data.getNickname());
                detailData.setNumber(data.getNumber());

                Intent intent = new Intent(mContext,
                        DynamicTrendForwardActivity.class);
                Bundle bundle = new Bundle();
                bundle.putSerializable("data", detailData);
                bundle.putString("category", data.getCategory());
                bundle.putString("other", data.getCloudType());
                bundle.putString(
                        "dataId",
                        data.getDataId());
                // putExtras below merges the bundle into the intent, so the bundle's empty "code"
                // replaces the "2" set here.
                intent.putExtra("code", "2");
                bundle.putString("code", "");

                // The image extra is this post's first image name, joined to the thumbnail prefix
                // for its category. It is empty when the post has no image.
                if (data.getImage() != null && !data.getImage().equals("")) {
                    bundle.putString(
                            "image",
                            forwardImagePrefix(data.getCategory())
                                    + data.getImage().split(",")[0]);
                } else {
                    bundle.putString("image", "");
                }

                intent.putExtras(bundle);
                mContext.startActivity(intent);

                // The menu closes after launching the forward screen; its dismiss listener clears
                // mShowing.
                mPopup.dismiss();

            }
        });
        gLinearLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // Collect sends the post id stored in id by the menu click; taskListener shows the
                // server message and raises the collect count on success.
                CollectTask collectTask = new CollectTask();
                collectTask.setListener(taskListener);
                collectTask.execute();

                mPopup.dismiss();
            }
        });
        mPopup = new PopupWindow(view, width, height, false);
        mPopup.setOutsideTouchable(true);
        mPopup.setBackgroundDrawable(mContext.getResources().getDrawable(
                R.drawable.transparent_bg));

        mPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mShowing = false;

            }
        });

    }

    /**
     * Maps a category to the thumbnail prefix used for the forward preview; "6" and any unlisted
     * or null category fall back to the helpLoveReview prefix. Example: category "4" with image
     * "x.jpg,y.jpg" gives the tasteScenery 350X350 prefix plus "x.jpg".
     */
    private String forwardImagePrefix(String category) {
        if ("1".equals(category)) {
            return "http://file.feed-server.example/uploads/yunmiao/395X490/";
        } else if ("2".equals(category)) {
            return "http://file.feed-server.example/uploads/helpLove/300X300/";
        } else if ("3".equals(category)) {
            return "http://file.feed-server.example/uploads/somniation/300X300/";
        } else if ("4".equals(category)) {
            return "http://file.feed-server.example/uploads/tasteScenery/350X350/";
        } else if ("5".equals(category)) {
            return "http://file.feed-server.example/uploads/merchant/300X300/";
        } else if ("8".equals(category)) {
            return "http://file.feed-server.example/uploads/zoneArticle/300X300/";
        }
        return "http://file.feed-server.example/uploads/helpLoveReview/300X300/";
    }

    /**
     * URL source for mImageWorker, turning a row position into that post's image URL for
     * single-image rows. Categories "1", "2", "3", "5" and "8" append the whole image string, "4"
     * only the first name, and "6" or any other category gives an empty string.
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

        public int getSize() {
            return datas.size();
        }

        public Object getItem(int num) {
            String url = "";
            if (datas.get(num).getCategory().equals("1")) {
                url = "http://file.feed-server.example/uploads/yunmiao/395X490/"
                        + datas.get(num).getImage();

            } else if (datas.get(num).getCategory().equals("3")) {
                url = "http://file.feed-server.example/uploads/somniation/300X300/"
                        + datas.get(num).getImage();

            } else if (datas.get(num).getCategory().equals("4")) {
                // Example: "p.jpg,q.jpg" gives the tasteScenery 350X350 prefix plus "p.jpg".
                String[] imgs = datas.get(num).getImage().split(",");
                url = "http://file.feed-server.example/uploads/tasteScenery/350X350/"
                        + imgs[0];

            } else if (datas.get(num).getCategory().equals("5")) {
                url = "http://file.feed-server.example/uploads/merchant/300X300/"
                        + datas.get(num).getImage();

            } else if (datas.get(num).getCategory().equals("8")) {
                url = "http://file.feed-server.example/uploads/zoneArticle/300X300/"
                        + datas.get(num).getImage();
            } else if (datas.get(num).getCategory().equals("2")) {
                url = "http://file.feed-server.example/uploads/helpLove/300X300/"
                        + datas.get(num).getImage();
            }

            return url;

        }
    };

    /**
     * URL source for mImageWorker2: the head/100X100 prefix plus the post's portrait name, for
     * example portrait "u1.png" gives that prefix followed by "u1.png".
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter2 = new ImageWorker.ImageWorkerAdapter() {

        public int getSize() {
            return datas.size();
        }

        public Object getItem(int num) {
            String url = "";
            url = "http://file.feed-server.example/uploads/head/100X100/"
                    + datas.get(num).getPortrait();
            return url;

        }
    };

    /**
     * Builds one cache and two fetchers that both use it; the constructor calls this, so the
     * workers exist before any getView.
     */
    private void initImageLoader() {

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnaildyImg2_dongtsaiFriend");

        // The cast applies to maxMemory before dividing; the memory cache gets an eighth of the
        // heap limit, for example 32 MB when maxMemory is 256 MB.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
        imageCache = new ImageCache(mContext, cacheParams);

        mImageWorker = new ImageFetcher(
                mContext,
                (int) mContext.getResources().getDimension(
                        R.dimen.dynamic_image_width));
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        // Placeholders differ: leter_bg2 while post images and avatars load, leter_bg1 while
        // portraits load.
        mImageWorker.setLoadingImage(R.drawable.leter_bg2);
        mImageWorker.setImageCache(imageCache);

        mImageWorker2 = new ImageFetcher(
                mContext, (int) mContext.getResources().getDimension(
                R.dimen.friend_photo_width2), (int) mContext
                .getResources().getDimension(R.dimen.friend_photo_heigth2));
        mImageWorker2.setAdapter(imageThumbWorkerUrlsAdapter2);
        mImageWorker2.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker2.setImageCache(imageCache);

    }

    /**
     * Returns the cache shared by both image workers.
     */
    public ImageCache getImageChache() {
        return imageCache;
    }

    /**
     * Views of one row, found once at inflate time and kept in the row's tag for reuse.
     */
    private static class ViewHolder {
        private ImageView dy_portrait;

        private ImageView dy_img;

        public TextView dynamic_name, dynamic_time;

        public TextView dy_text1, dy_text5, dy_text51, dy_title, dy_content,
                more_commit, forword_content;

        public TextView head_comcount;

        public TextView head_praise;

        public TextView look_more_num;

        public LinearLayout linearLayoutPhoto;

        public LinearLayout more_commit_layout, head_comcount_layout,
                head_praise_layout;
        public ScrollerGridView commit_gridview;

        public ListView commit_listview;

        public ImageView line, line111, line3;

        private RelativeLayout zan_layout;

        public RelativeLayout look_more_btn, imglayout;

    }

    /**
     * Sends a like for the post at indexPosition in the background and leaves the reply in
     * baseResponse for taskListener. It returns OK once the call finishes, so a rejected like
     * shows up only in the reply's code.
     */
    private class TrendsFavorTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            // The API is built with a null base URL here, and the last trendsFavor argument is an
            // empty string.
            MelvovikApi api = new MelvovikApi(mContext, null);
            baseResponse = api.trendsFavor(datas.get(indexPosition)
                    .getDataId(), datas.get(indexPosition)
                    .getCategory(), "");
            return TaskResult.OK;
        }

    }

    /**
     * Sends a collect for the post id stored in id; unlike the like task, its MelvovikApi is built
     * with an explicit base URL.
     */
    private class CollectTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(mContext,
                    "http://www.feed-server.example/?");
            baseResponse = api.setDynamicCollect(id);
            return TaskResult.OK;
        }

    }

    /**
     * Single listener for both task types; each callback branches on the task's class.
     */
    private TaskListener taskListener = new TaskListener() {
        // Progress dialog, created only when a like task starts.
        ProgressDialog dialog;

        @Override
        public void onProgressUpdate(GenericTask task, Object param) {

        }

        @Override
        public void onPreExecute(GenericTask task) {
            // Only likes show a progress dialog, and the user may cancel it with back.
            if (task instanceof TrendsFavorTask) {
                dialog = ProgressDialog.show(mContext, "", "正在处理，请等候...");
                dialog.setCancelable(true);
            }
        }

        @Override
        public String getName() {
            return null;
        }

        @Override
        public void onPostExecute(GenericTask task, TaskResult result) {
            // Collect success: toast the server message, set the row's collect count to the
            // menu-time count plus one, and refresh. Any other code goes to
            // ExceptionUtil.Exception; a null reply or non-OK result does nothing.
            if (task instanceof CollectTask) {
                if (result == TaskResult.OK && baseResponse != null) {
                    if (baseResponse.getCode().equals("200")) {
                        Toast.makeText(mContext, baseResponse.getMessage(),
                                Toast.LENGTH_SHORT).show();

                        // Example: if the menu opened with collect count 4, the row now holds 5
                        // and the next menu shows 5.
                        datas.get(indexPosition).setColCount(
                                getforword + 1);
                        notifyDataSetChanged();

                    } else {
                        ExceptionUtil.Exception(mContext, baseResponse);
                    }

                }

            }
            if (task instanceof TrendsFavorTask) {
                if (result == TaskResult.OK) {
                    // The dialog is dismissed as soon as the like task reports OK, before the
                    // reply itself is checked.
                    dialog.dismiss();
                    if (baseResponse != null) {
                        if (baseResponse.getCode().equals("200")) {

                            // Like success marks the post liked and adds one to its favor count,
                            // for example 7 becomes 8, then refreshes so the icon and count
                            // redraw.
                            datas.get(indexPosition).setIsZan(
                                    1);
                            datas.get(indexPosition).setFavorCount(
                                    Integer.valueOf(
                                            datas.get(indexPosition)
                                                    .getFavorCount()) + 1);

                            notifyDataSetChanged();

                        } else {
                            ExceptionUtil.Exception(mContext, baseResponse);
                        }

                    }

                }
            }
        }

        @Override
        public void onCancelled(GenericTask task) {

        }

    };

}
