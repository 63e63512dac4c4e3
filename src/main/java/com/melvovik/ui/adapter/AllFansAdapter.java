/*
 * Binds a list of FollowData to nearby_user_item rows showing a display name, gender icon, online
 * markers, login time, distance, description and portrait, and makes the portrait clickable. The
 * constructor builds an ImageFetcher with its own named cache. getView loads each row's portrait
 * by position through imageThumbWorkerUrlsAdapter, which prefixes a fixed base path to the
 * portrait value. A portrait tap checks the fullData preference to decide between opening
 * InfoActivity for that member and showing the application's dialog.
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

import com.melvovik.data.FollowData;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.image_library.ImageWorker;
import com.melvovik.image_library.Utils;

import java.util.List;

public class AllFansAdapter extends BaseAdapter {

    List<FollowData> datas;
    protected LayoutInflater mInflater;
    private Context mContext;
    ImageCache imageCache = null;
    private ImageResizer mImageWorker;


    public AllFansAdapter(Context context, List<FollowData> data) {
        this.datas = data;
        this.mInflater = LayoutInflater.from(context);
        mContext = context;
        initImageLoader();

    }

    private void initImageLoader() {
        ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
                "thumbnailAllFans_p");
        // Integer arithmetic: memory class times 1024 * 1024, divided by 3; 64 gives 22,369,621, a
        // larger share than the eighth used by the friend-search adapters.
        cacheParams.memCacheSize = 1024 * 1024 * Utils.getMemoryClass(mContext)
                / 3;
        float iconwidth = mContext.getResources().getDimension(
                R.dimen.friend_photo_width);
        float iconheight = mContext.getResources().getDimension(
                R.dimen.friend_photo_heigth);

        // The portrait is fetched at the width and height of the friend photo dimensions,
        // truncated to int.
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

        final FollowData user = datas.get(position);
        final ViewHolder1 viewHoder;
        // Rows are inflated only when none is recycled; the holder caches the eight child lookups
        // in the view's tag.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.nearby_user_item, parent,
                    false);

            viewHoder = new ViewHolder1();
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
            viewHoder.user_login_time = (TextView) convertView
                    .findViewById(R.id.user_login_time);

            convertView.setTag(viewHoder);
        } else {
            viewHoder = (ViewHolder1) convertView.getTag();
        }

        // The remark is shown when it is non-null and non-empty; otherwise the nickname is shown,
        // and a null nickname becomes the text "null" through concatenation.
        if (user.getRemark() != null) {
            if (user.getRemark().equals("")) {
                viewHoder.user_name.setText(user.getNickName() + "");
            } else {
                viewHoder.user_name.setText(user.getRemark() + "");
            }
        } else {
            viewHoder.user_name.setText(user.getNickName() + "");
        }

        // Only "L" and "M" set a background; other values and null leave the view as it was.
        if (user.getGender() != null) {
            if ((user.getGender() != null) && (user.getGender().equals("L"))) {
                viewHoder.user_gender
                        .setBackgroundResource(R.drawable.girl_bg);
            } else if ((user.getGender() != null)
                    && (user.getGender().equals("M"))) {
                viewHoder.user_gender
                        .setBackgroundResource(R.drawable.boy_bg);
            }
        }

        // getOnline must not be null. Any value other than "1" hides the online and channel icons
        // and clears the channel background; "1" shows both but chooses no channel image here.
        if (!user.getOnline().equals("1")) {
            viewHoder.user_online.setVisibility(View.GONE);
            viewHoder.user_channel_img.setVisibility(View.GONE);
            viewHoder.user_channel_img
                    .setBackgroundResource(R.drawable.transparent_bg);
        } else {
            viewHoder.user_online.setVisibility(View.VISIBLE);
            viewHoder.user_channel_img.setVisibility(View.VISIBLE);
        }

        // Login time and distance are concatenated into text, so a distance of 12 becomes "12 km"
        // and a null value reads "null".
        viewHoder.user_login_time.setText(user.getLoginTime() + "");
        viewHoder.user_distance
                .setText(user.getDistance() + "" + " km");
        viewHoder.user_mood_text.setText(user.getDescription());

        mImageWorker.loadImage(position,
                viewHoder.user_portrait, 5);

        // A new listener is set on every bind, replacing the one left on a recycled view, so the
        // captured position always matches the row shown.
        viewHoder.user_portrait.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the fullData preference, defaulting to empty: "1" opens InfoActivity with
                // the member id under the extra "number"; "0", empty and every other value show
                // the dialog from the application instance.
                if (MelvoVikApplication.mPrefs
                        .getString("fullData", "").equals("1")) {
                    Intent intent = new Intent(mContext, InfoActivity.class);
                    intent.putExtra("number",
                            datas.get(position).getMemberId());
                    mContext.startActivity(intent);
                } else if (MelvoVikApplication.mPrefs
                        .getString("fullData", "").equals("0")) {
                    MelvoVikApplication.getInstance().moreDialog(
                            mContext, mInflater);
                } else {
                    MelvoVikApplication.getInstance().moreDialog(
                            mContext, mInflater);
                }
            }
        });
        return convertView;
    }

    /**
     * Public and static, holding the child views of one row so reused rows skip lookups.
     */
    public static class ViewHolder1 {
        public TextView user_name;
        public TextView user_distance;
        public TextView user_mood_text;
        public TextView user_login_time;
        public ImageView user_portrait;
        public ImageView user_gender;
        public ImageView user_online;
        public ImageView user_channel_img;
    }

}
