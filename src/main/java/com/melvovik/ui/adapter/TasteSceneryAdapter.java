/*
 * Lists scenery travel posts, each row showing a title, an author, a publication day, the author's
 * portrait and two post images side by side. The two images trade their share of the row from one
 * position to the next. The constructor gives even-indexed items flag 0 and odd-indexed items flag
 * 1, then builds three ImageFetchers that share one ImageCache: one sized to two thirds of the
 * given width, one to a third, and one at 50x50 for portraits. getView reads each item's flag to
 * decide which image view gets weight 2.0, and the two-thirds fetcher decodes the image for that
 * view. Flags are assigned only in the constructor, so items added to the list later keep whatever
 * flag they already carry.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.melvovik.data.TasteSceneryTravelData;
import com.melvovik.fengxin.R;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;

import java.util.List;

/**
 * 摄影风景游
 */

public class TasteSceneryAdapter extends BaseAdapter {
    private List<TasteSceneryTravelData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    /**
     * Width in pixels supplied by the caller; it is used only to size the two post-image fetchers.
     */
    private int width;
    private ImageResizer mImageWorker2, mImageWorker, mImageWorker1;
    /**
     * Taken from the taste_item_height dimen and applied to both post image views on every bind.
     */
    private int height;

    public TasteSceneryAdapter(Context context,
                               List<TasteSceneryTravelData> datas, int width) {
        height = (int) context.getResources().getDimension(
                R.dimen.taste_item_height);
        this.datas = datas;
        mContext = context;
        mInflater = LayoutInflater.from(context);
        this.width = width;
        // 奇偶项交替使用大小图布局
        for (int i = 0; i < datas.size(); i++) {
            // Index 0 gets flag 0, index 1 gets flag 1, index 2 gets flag 0, and so on, which
            // produces the alternating layout.
            if (i % 2 == 0) {
                datas.get(i).setFlag(0);
            } else {
                datas.get(i).setFlag(1);
            }
        }
        // Runs last because the fetcher sizes read width and the cache reads mContext.
        initImageLoader();
    }

    /**
     * 初始化图片缓存
     */
    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailtaste0");
        // One sixteenth of the runtime's maximum heap, so 256 MB available gives 16 MB. The cast
        // is applied to maxMemory before the division.
        cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
        imageCache = new ImageCache(mContext, cacheParams);

        // Integer division happens first, so a width of 1000 gives 1000/3 = 333, times 2 = 666,
        // and the request is 666x666.
        mImageWorker = new ImageFetcher(mContext, width / 3 * 2, width / 3 * 2);
        mImageWorker.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker.setImageCache(imageCache);

        mImageWorker1 = new ImageFetcher(mContext, width / 3, width / 3);
        mImageWorker1.setLoadingImage(R.drawable.leter_bg1);
        mImageWorker1.setImageCache(imageCache);

        mImageWorker2 = new ImageFetcher(mContext, 50, 50);
        mImageWorker2.setLoadingImage(R.drawable.user_def_bg);
        mImageWorker2.setImageCache(imageCache);
    }

    /**
     * Declared after initImageLoader, but field initializers run before the constructor body, so
     * this null is assigned first and then replaced by the cache built there.
     */
    ImageCache imageCache = null;

    /**
     * 得到图片缓存
     */
    public ImageCache getImageChache() {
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

    /**
     * Every bind resets layout params, scale types and both post images, because a recycled row
     * may have been laid out for the opposite flag.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final TasteSceneryTravelData data = datas.get(position);
        ViewHolder viewHoder = null;
        if (convertView == null) {
            viewHoder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.tastescenery_item, parent, false);
            viewHoder.place_text = (TextView) convertView
                    .findViewById(R.id.place_text);
            viewHoder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHoder.pub_time = (TextView) convertView
                    .findViewById(R.id.pub_time);
            viewHoder.scenery_pic = (ImageView) convertView
                    .findViewById(R.id.scenery_pic);
            viewHoder.taste_pic = (ImageView) convertView
                    .findViewById(R.id.taste_pic);
            viewHoder.protrait_pic = (ImageView) convertView.findViewById(R.id.protrait_pic);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }
        viewHoder.place_text.setText(data.getTitle());
        viewHoder.user_name.setText(data.getMemberName());
        viewHoder.pub_time.setText(Util.strToYear_day(data.getTime()) + "");
        // With flag 0, scenery_pic gets weight 1.0 and is loaded by the one-third fetcher, while
        // taste_pic gets weight 2.0 and is loaded by the two-thirds fetcher; flag 1 swaps both the
        // weights and the fetchers. Each item's image list must hold at least two names, because
        // indexes 0 and 1 are read.
        if (datas.get(position).getFlag() == 0) {
            viewHoder.scenery_pic.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 2.0f);
            // Margins are in pixels, so this puts a 3 px gap between the two images.
            params.leftMargin = 3;
            viewHoder.taste_pic.setLayoutParams(params);
            viewHoder.taste_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            viewHoder.scenery_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            mImageWorker1.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(0),
                    viewHoder.scenery_pic);
            mImageWorker.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(1),
                    viewHoder.taste_pic);
        } else {
            viewHoder.scenery_pic.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 2.0f));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, height, 1.0f);
            params.leftMargin = 3;
            viewHoder.taste_pic.setLayoutParams(params);
            viewHoder.scenery_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            viewHoder.taste_pic.setScaleType(ImageView.ScaleType.CENTER_CROP); // 多余部分裁剪掉，充满整个ImageView
            mImageWorker.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(0),
                    viewHoder.scenery_pic);
            mImageWorker1.loadImage(
                    "http://file.travel.example/uploads/tasteScenery/350X350/"
                            + datas.get(position).getImage().get(1),
                    viewHoder.taste_pic);
        }
        // The portrait URL is a fixed head path plus the portrait name, decoded by the 50x50
        // fetcher.
        mImageWorker2.loadImage("http://file.travel.example/uploads/head/100X100/" + data.getPortrait(), viewHoder.protrait_pic);
        return convertView;
    }

    public static class ViewHolder {

        public TextView place_text;
        public TextView user_name;
        public TextView pub_time;
        public ImageView scenery_pic;
        public ImageView taste_pic;
        public ImageView protrait_pic;
    }
}
