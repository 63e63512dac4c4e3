/*
 * Binds FriendsData to nearby_user_item rows showing nickname, gender icon, online state with a
 * platform icon, distance, description and portrait, and opens UserInfoActivity when a portrait is
 * tapped. initImageLoader, run from the constructor, creates an ImageFetcher with its own named
 * cache and a placeholder. getView reuses or builds a row, fills it from the item at that position
 * and asks the fetcher to load the portrait. The portrait's address comes from
 * imageThumbWorkerUrlsAdapter, which reads the same list.
 */
package com.melvovik.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvovik.data.FriendsData;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.UserInfoActivity;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class AllFriendsAdapter extends BaseAdapter {

    List<FriendsData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    ImageCache imageCache;
    private ImageResizer mImageWorker;


    public AllFriendsAdapter(Context context, List<FriendsData> data) {
        this.datas = data;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        initImageLoader();

    }

    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailfengxinFriend");
        // Integer arithmetic: memory class times 1024 * 1024, then divided by 3; a memory class of
        // 96 gives 33,554,432.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
                / 3;

        float iconwidth = mContext.getResources().getDimension(
                R.dimen.friend_photo_width);
        float iconheight = mContext.getResources().getDimension(
                R.dimen.friend_photo_heigth);

        mImageWorker = new ImageFetcher(mContext, (int) iconwidth,
                (int) iconheight);
        mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);

        mImageWorker.setLoadingImage(R.drawable.user_def_bg);
        imageCache = new ImageCache(mContext, cacheParams);
        mImageWorker.setImageCache(imageCache);
    }

    public ImageCache getImageChache() {
        return imageCache;
    }

    /**
     * call back to get image url .
     */
    public ImageWorker.ImageWorkerAdapter imageThumbWorkerUrlsAdapter = new ImageWorker.ImageWorkerAdapter() {

        @Override
        public Object getItem(int num) {
            // The address is a fixed base path with the item's portrait value appended.
            return "http://file.example/uploads/head/100X100/"
                    + datas.get(num).getPortrait();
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

        // A position past the end of the list throws here, before any view work.
        final FriendsData user = datas.get(position);
        final ViewHolder viewHoder;
        // A row is inflated only when none is offered for reuse; its seven child views are found
        // once and kept in the tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nearby_user_item, parent,
                    false);

            viewHoder = new ViewHolder();
            viewHoder.user_name = (TextView) convertView
                    .findViewById(R.id.user_name);
            viewHoder.user_distance = (TextView) convertView
                    .findViewById(R.id.user_distance);
            viewHoder.user_mood_text = (TextView) convertView
                    .findViewById(R.id.user_mood_text);
            viewHoder.user_portrait = (ImageView) convertView
                    .findViewById(R.id.user_portrait);
            viewHoder.user_gender = (ImageView) convertView
                    .findViewById(R.id.user_gender);
            viewHoder.user_online = (ImageView) convertView
                    .findViewById(R.id.user_online);
            viewHoder.user_channel_img = (ImageView) convertView
                    .findViewById(R.id.user_channel_img);
            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder) convertView.getTag();
        }

        // Concatenation shows a null nickname as the text "null".
        viewHoder.user_name.setText(user.getNickName() + "");
        // Only "L" and "M" set a gender background; any other value keeps the view's current one.
        if (user.getGender() != null) {
            if ((user.getGender() != null)
                    && (user.getGender().equals("L"))) {
                viewHoder.user_gender
                        .setBackgroundResource(R.drawable.girl_bg);
            } else if ((user.getGender() != null)
                    && (user.getGender().equals("M"))) {
                viewHoder.user_gender
                        .setBackgroundResource(R.drawable.boy_bg);
            }
        }

        // getOnline must be non-null, and so must getChannel when online is "1". Online rows show
        // both icons and pick the channel image: "Android", "web" and "iOS" map to their icons and
        // any other value to a transparent background.
        if (user.getOnline().equals("1")) {
            viewHoder.user_online.setVisibility(View.VISIBLE);
            viewHoder.user_channel_img.setVisibility(View.VISIBLE);
            if (user.getChannel().equals("Android")) {
                viewHoder.user_channel_img
                        .setBackgroundResource(R.drawable.android_online);
            } else if (user.getChannel().equals("web")) {
                viewHoder.user_channel_img
                        .setBackgroundResource(R.drawable.pc_online);
            } else if (user.getChannel().equals("iOS")) {
                viewHoder.user_channel_img
                        .setBackgroundResource(R.drawable.iphone_online);
            } else {
                viewHoder.user_channel_img
                        .setBackgroundResource(R.drawable.transparent_bg);
            }
        } else {
            // Resetting the background here keeps a recycled row from carrying a platform icon
            // over.
            viewHoder.user_online.setVisibility(View.GONE);
            viewHoder.user_channel_img.setVisibility(View.GONE);
            viewHoder.user_channel_img
                    .setBackgroundResource(R.drawable.transparent_bg);
        }

        // Distance gets " km" appended, so 2 shows as "2 km".
        viewHoder.user_distance.setText(user.getDistance() + " km");
        viewHoder.user_mood_text.setText(user.getDescription());

        mImageWorker.loadImage(position, viewHoder.user_portrait, 5);

        // Set on each bind so a recycled portrait view always opens the friend now in that row;
        // the number extra carries FriendsData.getNumber.
        viewHoder.user_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Intent intent = new Intent(mContext, UserInfoActivity.class);
                intent.putExtra("number", datas.get(position).getNumber());
                mContext.startActivity(intent);

            }
        });
        return convertView;
    }

    /**
     * Caches the row's child lookups in the view tag.
     */
    private static class ViewHolder {
        public TextView user_name;
        public TextView user_distance;
        public TextView user_mood_text;
        public ImageView user_portrait;
        public ImageView user_gender;
        public ImageView user_online;
        public ImageView user_channel_img;
    }

}
