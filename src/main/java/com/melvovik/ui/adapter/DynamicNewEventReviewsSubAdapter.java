/*
 * Shows DynamicReviewRubData rows as dynamic_review_item views with an avatar, nickname, content
 * and time. Each row's button opens DailyTrendShareActivity for that row. Avatars are fetched at
 * 80 by 80 through an ImageFetcher that looks up URLs by position through
 * imageThumbWorkerUrlsAdapter. The cache uses the same name as the one in
 * DynamicNewEventReviewsAllSubAdapter.
 */
package com.melvovik.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.DynamicReviewRubData;
import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class DynamicNewEventReviewsSubAdapter extends BaseAdapter {
    /**
     * Kept by reference from the constructor and never copied.
     */
    List<DynamicReviewRubData> datas;
    ImageCache imageCache = null;
    private ImageResizer mImageWorker;
    protected LayoutInflater mInflater;
    /**
     * Typed as Activity rather than Context because the row button calls startActivityForResult.
     */
    private Activity mContext;
    /**
     * initImageLoader runs here so that mImageWorker exists before the first getView.
     */
    public DynamicNewEventReviewsSubAdapter(Activity context,
                                            List<DynamicReviewRubData> datas) {
        this.datas = datas;
        this.mContext = context;
        mInflater = LayoutInflater.from(context);
        initImageLoader();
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
        // Ids are positions and are not stable if the list changes.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @SuppressLint("SimpleDateFormat") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder = null;
        final DynamicReviewRubData data = datas.get(position);
        // New views are inflated only when none can be recycled; reused views carry their
        // ViewHolder as the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.dynamic_review_item, parent, false);
            viewHoder = new ViewHolder();
            viewHoder.review_time = (TextView) convertView.findViewById(R.id.review_time);
            viewHoder.review_name = (TextView) convertView.findViewById(R.id.review_name);
            viewHoder.review_content = (TextView) convertView.findViewById(R.id.review_content);
            viewHoder.review_user_image = (ImageView) convertView.findViewById(R.id.review_user_image);
            viewHoder.review_btn = (TextView) convertView.findViewById(R.id.review_btn);
            convertView.setTag(viewHoder);

        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        // The URL for this position comes from imageThumbWorkerUrlsAdapter.getItem(position).
        mImageWorker.loadImage(position,viewHoder.review_user_image);
        viewHoder.review_name.setText(data.getNickname());

        SetPngText pngtext = new SetPngText(mContext);
        // The content is shown with a leading space, through SetPngText.
        pngtext.setSpannableText(viewHoder.review_content," "+data.getContent());
        viewHoder.review_time.setText(Util.strToDateLong(data.getTime()));

        // Replaced on every bind. It captures the final data from this bind, so a recycled view
        // opens the row it shows now.
        viewHoder.review_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent2 = new Intent(mContext, DailyTrendShareActivity.class);
                // Only the row id is sent, as "parent". No dataId, image or code extras are added.
                intent2.putExtra("parent",data.getId());
                // The result comes back to the activity under request code 10201.
                mContext.startActivityForResult(intent2,10201);
            }
        });
        return convertView;
    }

    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaildongtai_review_newevent_sub");
        // The memory cache is a sixteenth of the maximum heap. For example, 268435456 bytes gives
        // 16777216.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        imageCache = new ImageCache(mContext, cacheParams);

        // The fetcher uses 80 by 80 with leter_bg2 shown while each image loads; the adapter and
        // cache are attached before any load.
        mImageWorker = new ImageFetcher(mContext, 80, 80);
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setLoadingImage(R.drawable.leter_bg2);
        mImageWorker.setImageCache(imageCache);
    }
    public ImageCache getImageChache() {
        return imageCache;
    }

    /**
     * 用于图片加载
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {
        @SuppressLint("SimpleDateFormat")
        @Override
        public Object getItem(int num) {
            // The URL is the fixed head path followed by the row's portrait value.
            return "http://files.example/uploads/head/100X100/"+datas.get(num).getPortrait();
        }

        @Override
        public int getSize() {
            // Reads the live list size each time.
            return datas.size();
        }
    };


    /**
     * Caches the views found at inflation so that recycled rows skip findViewById.
     */
    private static class ViewHolder {
        private ImageView review_user_image;
        private TextView review_time;
        private TextView review_name;
        private TextView review_content;
        private TextView review_btn;
    }
}
