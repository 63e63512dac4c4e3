/*
 * Shows a list of reviews, each row with a nickname, a formatted time, content rendered through
 * SetPngText and a portrait loaded in the background. The constructor builds an ImageFetcher whose
 * URL source is imageThumbWorkerUrlsAdapter, which reads the same datas list the rows use. getView
 * therefore passes only a position to loadImage, and the worker turns that position into a URL.
 * The single ImageCache created here is exposed through getImageChache.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.TasteReviewOneData;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

/**
 * 评论列表
 */
public class TasteReviewListAdapter extends BaseAdapter {

    List<TasteReviewOneData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    private ImageResizer mImageWorker;

    ImageCache imageCache;

    public ImageCache getImageChache() {
        return imageCache;
    }

    /**
     * Maps a row position to a portrait URL by appending that review's portrait name to a fixed
     * base path; getSize reports datas.size(), so both stay in step with the list the rows read.
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

        @Override
        public Object getItem(int num) {
            return "http://file.travel.example/uploads/head/100X100/"
                    + datas.get(num).getPortrait();
        }

        @Override
        public int getSize() {

            return datas.size();
        }
    };

    /**
     * mContext must be assigned before initImageLoader runs, because that method reads it for
     * resources and memory size.
     */
    public TasteReviewListAdapter(Context context, List<TasteReviewOneData> datas) {
        this.datas = datas;
        mInflater = LayoutInflater.from(context);
        mContext = context;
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

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TasteReviewOneData data = datas.get(position);
        ViewHolder viewHoder = null;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.merchant_commit_item,
                    parent, false);
            viewHoder = new ViewHolder();
            viewHoder.review_content = (TextView) convertView
                    .findViewById(R.id.review_content);
            viewHoder.review_time = (TextView) convertView
                    .findViewById(R.id.review_time);
            viewHoder.review_username = (TextView) convertView
                    .findViewById(R.id.review_username);
            viewHoder.review_user_image = (ImageView) convertView
                    .findViewById(R.id.review_user_image);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        // Appending "" makes a null nickname show as the text "null"; the same applies to the
        // converted time below.
        viewHoder.review_username.setText(data.getNickName() + "");
        viewHoder.review_time.setText(Util.strToDateLong(data.getTime()) + "");
        // A new SetPngText is built on every bind, and the content is given a leading space before
        // it is set.
        SetPngText pngtext = new SetPngText(mContext);
        pngtext.setSpannableText(viewHoder.review_content, " "
                + data.getContent());

        // Passes a position, not a URL; the worker resolves it through
        // imageThumbWorkerUrlsAdapter, so the position must still be valid in datas when the URL
        // is read.
        mImageWorker.loadImage(position, viewHoder.review_user_image);

        return convertView;
    }

    private static class ViewHolder {
        private TextView review_content;

        private TextView review_time;

        private TextView review_username;
        private ImageView review_user_image;
    }

    /**
     * 初始化头像图片缓存
     */
    private void initImageLoader() {

        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailtasteReview");
        // The memory cache size in bytes is the memory class times 1024*1024, divided by 8; a
        // memory class of 64 gives 64*1048576/8 = 8388608 bytes.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
                / 8;
        // Both requested dimensions come from the same dimen, so the portrait is requested as a
        // square.
        mImageWorker = new ImageFetcher(
                mContext,
                (int) mContext.getResources().getDimension(
                        R.dimen.review_portrait_winth),
                (int) mContext.getResources().getDimension(
                        R.dimen.review_portrait_winth));
        // The URL adapter and the placeholder must be in place before getView makes its first
        // loadImage call.
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
        mImageWorker.setLoadingImage(R.drawable.avatar_default);

        // The cache is attached after the fetcher is configured, and it is the same object that
        // getImageChache returns.
        imageCache = new ImageCache(mContext, cacheParams);
        mImageWorker.setImageCache(imageCache);

    }

}
