/*
 * Binds the replies of one post-bar article to rows, and inflates each row anew on every getView
 * call. A row shows the avatar, name, time, floor label, text with inline image spans, attached
 * pictures and a nested ListView of sub-replies. When a reply's sub-replies span more than one
 * page, a footer in its nested list loads the next page. The footer click puts the reply id and
 * page into shared fields, GetArticleSubReplayTask fetches five items with them in the background,
 * and taskListener appends the result to that reply's nested list. Four maps keyed by reply id
 * link each footer click to its nested list, and setPageBasic must seed pages before any footer is
 * clicked.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ArticleDetailData;
import com.melvovik.data.ArticleDetailSubReplayDatas;
import com.melvovik.data.PostBarSubReplayResponse;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PersonalInfoActivity;
import com.melvovik.fengxin.PostbarCommitBarActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.HashMap;
import java.util.List;

public class PostBarDetailListAdapter extends BaseAdapter {

    protected LayoutInflater mInflater;
    List<ArticleDetailData> datas;
    private Activity mContext;
    /**
     * mImageWorker loads avatars by row position through the URL adapter, and mImageWorker1 loads
     * attached pictures from explicit URLs. Both write into the same imageCache.
     */
    private ImageResizer mImageWorker,mImageWorker1;
    PostBarReviewSubReplayAdapter currentadapter;

    ImageCache imageCache = null;
    PostBarSubReplayResponse response;
    String articleId,mText;
    /**
     * page and tPage hold the values of the most recent footer click, and the background task
     * reads page.
     */
    private int page = 1,tPage;
    /**
     * parentId is the id of the reply whose sub-replies are being fetched. It is set on the UI
     * thread before the task starts and is read by both the task and taskListener.
     */
    private String parentId;
    /**
     * Holds the last page requested for each reply id. It goes up by one on each footer click and
     * back down by one when the response is missing or its code is not "200".
     */
    HashMap<String,Integer> pages = new HashMap<String,Integer>();
    HashMap<String,ListView> listviews = new HashMap<String,ListView>();
    /**
     * adapters, listviews and subdatas are filled in getView only for replies that have
     * sub-replies. A subdatas entry is the same list object handed to that reply's nested adapter,
     * so addAll there followed by notifyDataSetChanged shows the new rows.
     */
    HashMap<String,PostBarReviewSubReplayAdapter> adapters = new HashMap<String,PostBarReviewSubReplayAdapter>();
    HashMap<String, List<ArticleDetailSubReplayDatas>> subdatas = new HashMap<String, List<ArticleDetailSubReplayDatas>>();

    public ImageCache getImageChache(){
        return imageCache;
    }

    /**
     * Keeps a reference to the caller's list, so the adapter and the caller share one list.
     */
    public PostBarDetailListAdapter(Activity context, List<ArticleDetailData> datas,String articleId) {
        this.datas = datas;
        this.articleId=articleId;
        mInflater = LayoutInflater.from(context);
        mContext = context;
        initImageLoader();
    }
    private void initImageLoader() {

        ImageCache.ImageCacheParams cacheParams =
                new ImageCache.ImageCacheParams("thumbnailpostBar_detial_list");
        // The cast applies to maxMemory() before the division, so the cache gets one eighth of the
        // limit: 67108864 gives 8388608.
        int memClass = (int) Runtime.getRuntime().maxMemory()/8;
        cacheParams.memCacheSize = memClass;
        imageCache = new ImageCache(mContext,cacheParams);
        mImageWorker = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.friend_photo_width), (int) mContext.getResources().getDimension(R.dimen.friend_photo_heigth));;
        mImageWorker.setLoadingImage(R.drawable.user_def_bg);
        mImageWorker.setImageCache(imageCache);
        // With this URL adapter set, loadImage(position, view) can turn a row position into a
        // portrait URL.
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);

        // No URL adapter is set here, so this worker is used only with explicit URL strings in
        // setImg.
        mImageWorker1 = new ImageFetcher(mContext, (int) mContext.getResources().getDimension(R.dimen.dimen_250), (int) mContext.getResources().getDimension(R.dimen.dimen_200));;
        mImageWorker1.setLoadingImage(R.drawable.leter_bg2);
        mImageWorker1.setImageCache(imageCache);

    }
    /**
     * Maps a row position to its 50X50 portrait URL. getSize reports datas.size(), so indexes
     * follow the current list.
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
        @Override
        public Object getItem(int num) {
            return "http://files.example/uploads/head/50X50/"+datas.get(num).getPortrait();
        }

        @Override
        public int getSize() {
            return datas.size();
        }
    };
    @Override
    public int getCount() {
        return datas.size();
    }
    /**
     * Resets every reply currently in datas to page 1, and drops the ids of replies that are gone.
     * The footer click unboxes pages.get(id), so an id missing here makes that click throw.
     */
    public void setPageBasic(){
        pages.clear();
        for(int i =0;i<datas.size();i++){
            pages.put(datas.get(i).getId(), 1);
        }
    }
    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder;

        final ArticleDetailData data=datas.get(position);


        // convertView is never reused, so each row starts from the layout file. Pictures and
        // footers added in code never pile up on a recycled view.
        convertView = mInflater.inflate(
                R.layout.postbar_detail_item, parent, false);
        viewHoder = new ViewHolder();
        viewHoder.postbar_uset_name=(TextView) convertView.findViewById(R.id.postbar_uset_name);
        viewHoder.postbar_detail_time=(TextView) convertView.findViewById(R.id.postbar_detail_time);
        viewHoder.postbar_detail_content=(TextView) convertView.findViewById(R.id.postbar_detail_content);
        viewHoder.loushu=(TextView) convertView.findViewById(R.id.loushu);
        viewHoder.review=(TextView) convertView.findViewById(R.id.review);
        viewHoder.postbar_user_img=(ImageView) convertView.findViewById(R.id.postbar_user_img);
        viewHoder.postbar_user_img_layout=(LinearLayout) convertView.findViewById(R.id.postbar_detail_img_layout);
        viewHoder.postbar_detail_review_list=(ListView) convertView.findViewById(R.id.postbar_detail_review_list);
        // The picture strip is filled only when there are images, and is hidden otherwise.
        if (data.getImages().size()>0) {
            setImg(viewHoder.postbar_user_img_layout, data.getImages());
        }else{
            viewHoder.postbar_user_img_layout.setVisibility(View.GONE);
        }


        viewHoder.postbar_uset_name.setText(data.getNickName());

        // Turns HTML line breaks into newlines, then prefixes a space before SetPngText applies
        // its spans.
        String text=data.getContent().replaceAll("<br />", "\n");;
        SetPngText text1=new SetPngText(mContext);
        text1.setSpannableText(viewHoder.postbar_detail_content, " "+text);

        // A null or empty floor shows blank text, and any other value gets the floor suffix, so
        // "3" shows "3楼".
        if (data.getFloor()!=null) {
            if (!data.getFloor().equals("")) {
                viewHoder.loushu.setText(data.getFloor() + "楼");
            }else{
                viewHoder.loushu.setText("");
            }
        }else{
            viewHoder.loushu.setText("");
        }
        if (data.getCreateTime()!=null)
            viewHoder.postbar_detail_time.setText(Util.strToDateLong(data.getCreateTime()));


        // The nested list is shown only when the sub-reply page holds at least one item.
        if (data.getSubReply().getData()!=null&&data.getSubReply().getData().size()>0) {
            viewHoder.postbar_detail_review_list.setVisibility(View.VISIBLE);

            View footView=mContext.getLayoutInflater().inflate(R.layout.postlist_footview, null);

            // The footer is attached only when there is more than one page. It is added before
            // setAdapter because ListView before KitKat rejects footers added later. When there is
            // one page the footer view is hidden and never attached.
            if (data.getSubReply().getTpage()>1){

                viewHoder.postbar_detail_review_list.addFooterView(footView);
                footView.setVisibility(View.VISIBLE);
            }else{
                footView.setVisibility(View.GONE);
            }
            PostBarReviewSubReplayAdapter adapter=new PostBarReviewSubReplayAdapter(mContext, data.getSubReply().getData(), data.getNickName());
            viewHoder.postbar_detail_review_list.setAdapter(adapter);
            viewHoder.postbar_detail_review_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

                @Override
                public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
                    // Looks up the sub-reply through datas at click time and shows its full
                    // content in a popup.
                    popWindow5(arg1, datas.get(position).getSubReply().getData().get(arg2).getContent());

                }
            });
            // Recomputes the nested list's height once the adapter is set. taskListener repeats
            // this after new rows arrive.
            ListviewUtility.setHistoryListViewHeightBasedOnChildren(viewHoder.postbar_detail_review_list);
            // Registers this reply's list, adapter and ListView under its id so taskListener can
            // find them again from parentId.
            subdatas.put(datas.get(position).getId(), datas.get(position).getSubReply().getData());
            adapters.put(datas.get(position).getId(), adapter);
            listviews.put(datas.get(position).getId(), viewHoder.postbar_detail_review_list);


            footView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Example: tPage 3 and a stored page of 1 give page 2, so page 2 is requested
                    // and stored. When the stored page is 3, the next click gives 4, which is
                    // above 3, so a "no more" toast is shown and pages stays unchanged.
                    tPage = datas.get(position).getSubReply().getTpage();//获取tPage
                    page = pages.get(datas.get(position).getId());//获取页码
                    parentId = datas.get(position).getId();//获取当前的id值；

                    page = page +1 ;

                    if (page <= tPage){
                        GetArticleSubReplayTask articleSubReplayTask = new GetArticleSubReplayTask();
                        articleSubReplayTask.setListener(taskListener);
                        articleSubReplayTask.execute();
                        // The new page is stored as soon as the task starts. taskListener lowers
                        // it again when the response is missing or refused.
                        pages.put(datas.get(position).getId(), page);

                    }else{
                        Toast.makeText(mContext, "没有更多",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });

        }else {
            viewHoder.postbar_detail_review_list.setVisibility(View.GONE);
        }


        // Loads the avatar for this position through the URL adapter.
        mImageWorker.loadImage(position, viewHoder.postbar_user_img);

        viewHoder.postbar_user_img.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Routes by the stored "number" and "fullData" values. The user's own id opens
                // PersonalInfoActivity, and "1" opens UserInfoActivity for that member. Every
                // other value, "0" included, shows the same dialog.
                if (datas.get(position).getMemberId().equals(MelvoVikApplication.mPrefs.getString("number", ""))) {
                    Intent intent = new Intent(mContext, PersonalInfoActivity.class);
                    mContext.startActivity(intent);
                }else if (MelvoVikApplication.mPrefs.getString("fullData","").equals("1")) {
                    Intent intent=new Intent(mContext, UserInfoActivity.class);
                    intent.putExtra("number", datas.get(position).getMemberId());
                    mContext.startActivity(intent);
                }else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }else{
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }

            }
        });

        viewHoder.review.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Not logged in goes to the login flow. Otherwise the reply screen opens for this
                // reply and article, with request code 10011 delivered back to the hosting
                // activity.
                if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {
                    Intent intent = new Intent(mContext,
                            PostbarCommitBarActivity.class);
                    intent.putExtra("zoneArticleId", articleId);
                    intent.putExtra("parentId", data.getId());
                    mContext.startActivityForResult(intent,
                            10011);
                }else{
                    Util.Login(mContext);
                }
            }
        });
        return convertView;
    }
    /**
     * Adds one 260x200 px view per image name, each with 2 px top and bottom margins and 2 px
     * padding, and loads it from the 300X300 upload path.
     */
    private void setImg(LinearLayout postbar_user_img_layout, List<String> imgs) {
        for (int i = 0; i < imgs.size(); i++) {
            ImageView imageView = new ImageView(mContext);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            LinearLayout.LayoutParams layoutparams = new LinearLayout.LayoutParams(260,200);
            layoutparams.setMargins(0, 2, 0, 2);
            imageView.setLayoutParams(layoutparams);
            imageView.setPadding(2, 2, 2, 2);
            // This FIT_XY replaces the CENTER_CROP set a few lines above, so images are stretched
            // to fill the view.
            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
            mImageWorker1.loadImage(
                    "http://files.example/uploads/zoneArticle/300X300/"
                            + imgs.get(i), imageView);

            postbar_user_img_layout.addView(imageView);

        }
    }

    /**
     * Shows a focusable full-screen popup centred on the screen. Tapping anywhere on its content
     * dismisses it.
     */
    private void popWindow5(View view, String message){
        final View contentView = LayoutInflater.from(mContext).inflate(R.layout.message_tip_pop, null);
        final PopupWindow popupWindow = new PopupWindow(contentView ,ViewGroup.LayoutParams.MATCH_PARENT , ViewGroup.LayoutParams.MATCH_PARENT);

        popupWindow.setContentView(contentView);
        popupWindow.setFocusable(true);
        popupWindow.setAnimationStyle(R.style.mypopwindow_anim_style);
        popupWindow.showAtLocation(view, Gravity.CENTER, 0, 0);
        TextView message_tip=(TextView) contentView.findViewById(R.id.message_tip);
        // Concatenating with "" shows the text "null" instead of failing when the content is null.
        message_tip.setText(message+"");
        contentView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
                popupWindow.dismiss();
            }
        });
    }
    /**
     * Never stored as a view tag, so it only groups the lookups made within a single getView call.
     */
    private static class ViewHolder {
        public ListView postbar_detail_review_list ;
        public LinearLayout postbar_user_img_layout;
        public TextView postbar_uset_name,postbar_detail_content,postbar_detail_time,loushu,review;
        public ImageView postbar_user_img;


    }
    /**
     * Reacts only to GetArticleSubReplayTask. It shows a progress dialog before the fetch, then
     * dismisses it and merges the page, or rolls back the page, afterwards.
     */
    private TaskListener taskListener = new TaskListener() {
        ProgressDialog dialog;
        public String getName() {
            return null;
        }

        public void onPreExecute(GenericTask task) {
            if (task instanceof GetArticleSubReplayTask) {
                dialog = ProgressDialog.show(
                        mContext,
                        "加载数据",
                        "正在加载，请等候...");
            }

        }

        public void onPostExecute(GenericTask task, TaskResult result) {
            if (task instanceof GetArticleSubReplayTask) {
                // This dialog was created in onPreExecute for the same task type.
                dialog.dismiss();
                if (result == TaskResult.OK) {
                    // The task always returns OK, so a failed load shows up only as a null
                    // response or a code other than "200".
                    if (null != response) {
                        if (response.getCode().equals("200")) {

                            List<ArticleDetailSubReplayDatas> getdatas = response.getExtraData().getData();//获取回复的当前页数据
                            // Appends to the list the nested adapter already holds, then resizes
                            // that ListView to fit the added rows.
                            subdatas.get(parentId).addAll(getdatas);
                            adapters.get(parentId).notifyDataSetChanged();
                            ListviewUtility.setHistoryListViewHeightBasedOnChildren(listviews.get(parentId));

                        } else {
                            // Undoes the page increment made by the footer click, so the next
                            // click asks for the same page again.
                            pages.put(parentId, pages.get(parentId) - 1);
                            Toast.makeText(mContext, response.getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        pages.put(parentId, pages.get(parentId) - 1);
                        Toast.makeText(mContext, "网络异常", Toast.LENGTH_SHORT).show();
                    }

                }
            }
        }

        public void onProgressUpdate(GenericTask task, Object param) {
        }

        public void onCancelled(GenericTask task) {
        }
    };

    /**
     * Runs the sub-reply fetch in the background. It reads the shared parentId and page, and
     * leaves its result in the shared response field for taskListener.
     */
    private class GetArticleSubReplayTask extends GenericTask {

        @Override
        protected TaskResult _doInBackground(TaskParams... params) {

            MelvovikApi melvovikApi = new MelvovikApi(mContext, null);

            // Requests five sub-replies per page for the current parentId and page.
            response = melvovikApi.postBarGetSubReply(parentId, page, 5);
            return TaskResult.OK;
        }

    }
}
