/*
 * Binds help-love reviews to list rows. Each row shows the author's nickname, a formatted time,
 * emoji-aware content, an optional nested list of sub-replies, an optional grid of attached images
 * and the author's avatar. Avatars load through an ImageFetcher built once in the constructor, and
 * its worker adapter turns a row index into a URL from the same datas list. Tapping the time area
 * starts ReplyCommitActivity to reply to that review. Tapping the avatar either opens the author's
 * profile or shows a dialog, depending on a stored preference.
 */
package com.melvovik.ui.adapter;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.melvovik.data.LoveHelpReviewData;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.ReplyCommitActivity;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.ScrollerGridView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.ArrayList;
import java.util.List;

public class LoveHelpReviewListAdapter extends BaseAdapter {
    List<LoveHelpReviewData> datas;
    /**
     * Holds the review most recently bound by getView. Every call overwrites it, so the click
     * listeners below read datas.get(position) instead.
     */
    LoveHelpReviewData data;
    protected LayoutInflater mInflater;
    String helploveId;
    private Activity mContext;
    /**
     * Compared with each review's member id to decide whether review_wangguan is shown. It must be
     * non-null, since getView calls equals on it.
     */
    private String memberId;
    private LoveHelpReviewSubAdapter adapter;
    private ImageResizer mImageWorker;
    ImageCache imageCache;
    public LoveHelpReviewListAdapter(Activity context,
                                     List<LoveHelpReviewData> datas,String helploveId,String memberId) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        this.helploveId =helploveId;
        this.memberId=memberId;
        mContext = context;
        // Runs after mContext is set, because initImageLoader reads resources from it.
        // imageThumbWorkerUrlsAdapter is already assigned here, since field initializers run
        // before the constructor body.
        initImageLoader();
    }
    public ImageCache getImageChache(){
        return imageCache;
    }
    @Override
    public int getCount() {
        return datas.size();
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
        final ViewHolder viewHolder;
        data = datas.get(position);
        // Child views are looked up only for a freshly inflated row; a recycled row gets its
        // ViewHolder back from the tag. Because of that reuse, every branch below sets visibility
        // both ways, which clears what the previous review left.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.lovehelp_review_item, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.review_content = (TextView) convertView.findViewById(R.id.review_content);
            viewHolder.review_time = (TextView) convertView.findViewById(R.id.review_time);
            viewHolder.review_username = (TextView) convertView.findViewById(R.id.review_username);
            viewHolder.replay_review = (TextView) convertView.findViewById(R.id.re_review);
            viewHolder.review_user_image = (ImageView) convertView.findViewById(R.id.review_user_image);
            viewHolder.commit2_listview = (ListView) convertView.findViewById(R.id.commit2_listview);
            viewHolder.list_layout=(LinearLayout)convertView.findViewById(R.id.list_layout);
            viewHolder.love_commit_listview = (ScrollerGridView) convertView.findViewById(R.id.love_commit_listview);
            viewHolder.review_time_layout=(RelativeLayout)convertView.findViewById(R.id.review_time_layout);
            viewHolder.review_wangguan=(ImageView)convertView.findViewById(R.id.review_wangguan);

            convertView.setTag(viewHolder);

        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.review_username.setText(new StringBuilder().append(data.getNickName()).toString());

        if(memberId.equals(data.getMemberId())){
            viewHolder.review_wangguan.setVisibility(View.VISIBLE);
        }else{
            viewHolder.review_wangguan.setVisibility(View.GONE);
        }
        String time=Util.strToDateLong(data.getTime());
        viewHolder.review_time.setText(new StringBuilder().append(time).toString());
        SetPngText pngtext = new SetPngText(mContext);
        pngtext.setSpannableText(viewHolder.review_content, " " + data.getContent());
        // The sub-reply list shows only when it is non-null and non-empty. A new
        // LoveHelpReviewSubAdapter is built on each bind, with the review's nickname passed along.
        if(data.getSubReply()!=null){
            if(data.getSubReply().size()>0){
                viewHolder.list_layout.setVisibility(View.VISIBLE);
                // A focusable child inside a list row would take the row's clicks, so the nested
                // list is made non-focusable.
                viewHolder.commit2_listview.setFocusable(false);
                adapter = new LoveHelpReviewSubAdapter(mContext, data.getSubReply(),data.getNickName());
                viewHolder.commit2_listview.setAdapter(adapter);
                // Called after setAdapter, so the helper sees the sub-reply rows just attached.
                ListviewUtility.setListViewHeightBasedOnChildren(viewHolder.commit2_listview);
                viewHolder.commit2_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view,int snum,
                                            long id) {
                        // Finds the tapped sub-reply through the captured position and the nested
                        // index snum, not the shared data field.
                        Util.popWindow5(mContext, view, datas.get(position).getSubReply().get(snum).getContent());
                    }
                });
            }else{
                viewHolder.list_layout.setVisibility(View.GONE);
            }
        }else{
            viewHolder.list_layout.setVisibility(View.GONE);
        }
        // Images arrive as one comma-separated string. For example, "a.jpg,b.jpg" gives two grid
        // cells and "a.jpg" gives one. split drops trailing empty parts, so "a.jpg," also gives
        // one cell.
        if(data.getImages()!=null && !data.getImages().equals("")){
            List<String> Imgdatas = new ArrayList<String>();
            if(data.getImages().contains(",")){
                String[] imgs = data.getImages().split(",");
                for(int i=0;i<imgs.length;i++){
                    Imgdatas.add(imgs[i]);
                }
            }else{
                Imgdatas.add(data.getImages());
            }
            CommitImageGridviewAdapter imageGridviewAdapter = new CommitImageGridviewAdapter(
                    mContext, Imgdatas);
            viewHolder.love_commit_listview.setVisibility(View.VISIBLE);
            viewHolder.love_commit_listview.setAdapter(imageGridviewAdapter);
        }else{
            viewHolder.love_commit_listview.setVisibility(View.GONE);
        }
        mImageWorker.loadImage(position,viewHolder.review_user_image);
        // The reply activity gets code "2", the help id and this review's id as parentId. Its
        // result returns to mContext under request code 10021.
        viewHolder.review_time_layout.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, ReplyCommitActivity.class);
                intent.putExtra("code", "2");
                intent.putExtra("helpLoveId", helploveId);
                intent.putExtra("parentId", datas.get(position).getHelpLoveReviewId());
                mContext.startActivityForResult(intent, 10021);
            }
        });

        viewHolder.review_user_image.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Only a stored "fullData" of "1" opens InfoActivity with the author's member id.
                // "0", any other value, or a missing key (read as "") shows moreDialog.
                if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
                    Intent intent = new Intent(mContext, InfoActivity.class);
                    intent.putExtra("number", datas.get(position).getMemberId());
                    mContext.startActivity(intent);
                }else if (MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")){
                    MelvoVikApplication.getInstance().moreDialog(
                            mContext, mInflater);
                }else {
                    MelvoVikApplication.getInstance().moreDialog(
                            mContext, mInflater);
                }
            }
        });
        return convertView;
    }

    private static class ViewHolder {
        private TextView replay_review;
        private TextView review_content;
        private TextView review_time;
        private TextView review_username;
        private ImageView review_user_image;
        private ListView commit2_listview;
        private LinearLayout list_layout;
        private ScrollerGridView love_commit_listview;
        private RelativeLayout review_time_layout;
        private ImageView review_wangguan;
    }
    /**
     * The memory cache gets one eighth of the memory class in bytes: with 64, 1024*1024*64/8 =
     * 8,388,608. The fetcher decodes to review_portrait_winth by review_portrait_height.
     */
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnailHelpLoveReview");
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext) / 8;
        mImageWorker = new ImageFetcher(mContext, (int)mContext.getResources().getDimension(R.dimen.review_portrait_winth),(int)mContext.getResources().getDimension(R.dimen.review_portrait_height));
        imageCache = new ImageCache(mContext, cacheParams);
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setLoadingImage(R.drawable.avatar_default);
        mImageWorker.setImageCache(imageCache);
    }
    /**
     * Appends the review's portrait name to a fixed 100X100 head path. Both methods read datas at
     * call time, so changes to that list are seen without rebuilding the fetcher.
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
        @Override
        public Object getItem(int num) {
            return "http://files.example/uploads/head/100X100/" + datas.get(num).getPortrait();
        }
        @Override
        public int getSize() {
            return datas.size();
        }
    };
}
