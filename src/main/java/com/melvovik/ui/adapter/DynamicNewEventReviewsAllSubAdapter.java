/*
 * Shows DynamicReviewRubAllData rows as dynamic_review_item views, each with an avatar, nickname,
 * content and time. It sets no click handlers. Avatars are fetched at 80 by 80 through an
 * ImageFetcher whose URLs come from imageThumbWorkerUrlsAdapter by list position. The cache uses
 * the same name as the one in DynamicNewEventReviewsSubAdapter.
 */
package com.melvovik.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.DynamicReviewRubAllData;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;

import java.util.List;

public class DynamicNewEventReviewsAllSubAdapter extends BaseAdapter {
    /**
     * The list given to the constructor is kept by reference, so changes made by the caller show
     * after notifyDataSetChanged.
     */
    List<DynamicReviewRubAllData> datas;
    ImageCache imageCache = null;
    private ImageResizer mImageWorker;

    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * The image loader is set up here so that it exists before the list first calls getView.
     */
    public DynamicNewEventReviewsAllSubAdapter(Context context,
                                               List<DynamicReviewRubAllData> datas) {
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
        // Ids are positions, so they change when rows move.
        return position;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return super.getDropDownView(position, convertView, parent);
    }

    @SuppressLint("SimpleDateFormat") @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHoder = null;
        final DynamicReviewRubAllData data = datas.get(position);
        // A view is inflated only when none can be recycled; reused views bring their ViewHolder
        // in the tag.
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
        // The fetcher asks imageThumbWorkerUrlsAdapter for this position's URL.
        mImageWorker.loadImage(position,viewHoder.review_user_image);
        viewHoder.review_name.setText(data.getNickname());

        SetPngText pngtext = new SetPngText(mContext);
        // The content gets a leading space before SetPngText fills it in.
        pngtext.setSpannableText(viewHoder.review_content," "+data.getContent());
        // The raw time string is formatted through Util.strToDateLong.
        viewHoder.review_time.setText(Util.strToDateLong(data.getTime()));

        return convertView;
    }

    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaildongtai_review_newevent_sub");
        // One sixteenth of the maximum heap. For example, a 268435456-byte maximum gives 16777216
        // bytes.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        imageCache = new ImageCache(mContext, cacheParams);

        // leter_bg2 is the placeholder shown until each avatar arrives.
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
            // The size is read from the live list each time.
            return datas.size();
        }
    };


    private static class ViewHolder {
        private ImageView review_user_image;
        private TextView review_time;
        private TextView review_name;
        private TextView review_content;
        private TextView review_btn;
    }
}
