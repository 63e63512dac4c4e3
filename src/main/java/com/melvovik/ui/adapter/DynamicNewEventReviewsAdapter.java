/*
 * Shows one event's reviews as dynamic_review_item rows, and loads each avatar through an
 * ImageFetcher that has its own ImageCache. Tapping an avatar opens InfoActivity when the
 * "fullData" preference is "1"; any other value shows the application's moreDialog. Tapping a
 * row's button stores that row and opens reportDialog, whose menu depends on two checks: whether
 * the stored "number" preference matches the row's number, and whether the row's person equals the
 * value given to setNumber. Menu choices either start DailyTrendShareActivity to reply or run
 * TrendsFavorTask or DeleteTrendsTask. Both tasks write the shared baseResponse, which the one
 * listener reads in onPostExecute.
 */
package com.melvovik.ui.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.DynamicReviewData;
import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.InfoActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.R;
import com.melvovik.giftext.SetPngText;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.MenuItem;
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

public class DynamicNewEventReviewsAdapter extends BaseAdapter {
   /**
    * The list passed in is kept by reference, not copied, so a delete through the listener also
    * changes the caller's list.
    */
   List<DynamicReviewData> datas;
    ImageCache imageCache = null;
    /**
     * Both task types write this field and the listener reads it. If two tasks overlap,
     * onPostExecute sees whichever response was stored last.
     */
    private BaseResponse baseResponse;
    /**
     * Index, menberId and rid hold the row whose button was tapped last. The dialog actions and
     * TrendsFavorTask read them later, so a second tap before a favor task runs retargets that
     * task. DeleteTrendsTask copies them when it is created.
     */
    private int Index = 0;
    private ImageResizer mImageWorker;
    /**
     * Sent with both API calls and as the "dataId" extra of the reply screen.
     */
    private String dataId;
    private String category;
    protected LayoutInflater mInflater;
    private Activity mContext;
    private List<MenuItem> menuItems;
    private Dialog dialog;
    String menberId;
    /**
     * Stays null until setNumber is called, so data.getPerson().equals(number) is false for every
     * row until then.
     */
    private String number;
    private String rid;
    private SimpleTextAdapter adapter;
	public DynamicNewEventReviewsAdapter(Activity context, List<DynamicReviewData> datas, String category, String dataId) {
		this.datas = datas;
		this.mContext = context;
        this.dataId = dataId;
        this.category = category;
		mInflater = LayoutInflater.from(context);
		initImageLoader();
	}

    /**
     * Does not redraw rows by itself, so rows already shown keep their old layout until the list
     * is next refreshed.
     */
    public void setNumber(String number) {
        this.number = number;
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
		// Ids are positions, so after a row is removed the rows below it take new ids.
		return position;
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return super.getDropDownView(position, convertView, parent);
	}

	@SuppressLint("SimpleDateFormat") @Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder viewHoder = null;
        final DynamicReviewData data = datas.get(position);
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.dynamic_review_item, parent, false);
			viewHoder = new ViewHolder();
			viewHoder.review_time = (TextView) convertView.findViewById(R.id.review_time);
			viewHoder.review_name = (TextView) convertView.findViewById(R.id.review_name);
            viewHoder.review_name_p = (TextView) convertView.findViewById(R.id.review_name_p);
            viewHoder.text = (TextView) convertView.findViewById(R.id.text);
			viewHoder.review_content = (TextView) convertView.findViewById(R.id.review_content);
			viewHoder.review_user_image = (ImageView) convertView.findViewById(R.id.review_user_image);
			viewHoder.line = (ImageView) convertView.findViewById(R.id.line);
			viewHoder.review_btn = (LinearLayout) convertView.findViewById(R.id.review_btn);
			
			convertView.setTag(viewHoder);
		} else {
			viewHoder = (ViewHolder) convertView.getTag();
		}
        // The fetcher resolves the avatar URL for this position through
        // imageThumbWorkerUrlsAdapter.getItem(position).
        mImageWorker.loadImage(position,viewHoder.review_user_image);
        // The listener is replaced on every bind, so a recycled view acts on its current position
        // and not on the row it showed before.
        viewHoder.review_user_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only "1" opens the profile. "0", any other value and a missing key (read as "")
                // all lead to moreDialog.
                if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("1")){
                    Intent intent = new Intent(mContext,InfoActivity.class);
                    // Reads the list by position at tap time rather than through the captured
                    // data.
                    intent.putExtra("number", datas.get(position).getNumber());
                    mContext.startActivity(intent);
                }
                else if(MelvoVikApplication.mPrefs.getString("fullData", "").equals("0")) {
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }
                else {
                    MelvoVikApplication.getInstance().moreDialog(mContext, mInflater);
                }
            }
        });
        // If the person equals number, only the nickname shows and text and review_name_p are
        // hidden. Otherwise both names show. Each branch sets visibility explicitly because
        // recycled views keep whatever state they had before.
        if (data.getPerson().equals(number)){
            viewHoder.review_name.setText(data.getNickName());
            viewHoder.text.setVisibility(View.GONE);
            viewHoder.review_name_p.setVisibility(View.GONE);
        }
        else{
            viewHoder.text.setVisibility(View.VISIBLE);
            viewHoder.review_name_p.setText(data.getNickNameP());
            viewHoder.review_name_p.setVisibility(View.VISIBLE);
            viewHoder.review_name.setText(data.getNickName());
        }

        SetPngText pngtext = new SetPngText(mContext);
        // The content is prefixed with a space before SetPngText fills it in; a new SetPngText is
        // built on each bind.
        pngtext.setSpannableText(viewHoder.review_content," "+data.getContent());
		viewHoder.review_time.setText(Util.strToDateLong(data.getTime()));
		
		viewHoder.review_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
                // menu type: whether the review was written by the current user and whether it answers the given number
               final String type;
                // For example, if the stored number matches the row's number and the person
                // differs from number, the type is "2". If neither matches, the type is "4".
                if(MelvoVikApplication.mPrefs.getString("number","").equals(datas.get(position).getNumber())){
                    if(datas.get(position).getPerson().equals(number)){
                        type="1";
                    }
                    else{
                       type="2";
                    }
                }
                else
                {
                    if(datas.get(position).getPerson().equals(number)){
                       type="3";
                    }
                    else{
                       type="4";
                    }
                }

                // These are set before reportDialog because the reply intent and TrendsFavorTask
                // read rid later, and DeleteTrendsTask copies Index and rid when it is created.
                Index = position;
                menberId = datas.get(position).getNumber();
                rid = datas.get(position).getId();
             reportDialog(type);
			}
		});
		return convertView;
	}
    /**
     * Builds a fresh menu dialog for one row. The type picks both the labels shown and how each
     * tapped position maps to an action.
     */
    private void reportDialog(final String type) {
        dialog = new Dialog(mContext);
        View view = mContext.getLayoutInflater().inflate(R.layout.delete_dynamic_review_dialog, null);
        // The dialog created above is handed to the helper, and the field is replaced by whatever
        // dialog the helper returns.
        dialog = Util.getDialogOnMiddleIsScale(mContext, view, dialog);

        ListView lv = (ListView) view.findViewById(R.id.review_list);
        menuItems = new ArrayList<MenuItem>();
        String []  list;
        if(type.equals("1")){
            list = mContext.getResources().getStringArray(R.array.dynamic_review_array1);
        }
        else if(type.equals("2")){
            list = mContext.getResources().getStringArray(R.array.dynamic_review_array2);
        }
        else if(type.equals("3")){
            list = mContext.getResources().getStringArray(R.array.dynamic_review_array3);
        }
        else if(type.equals("4")){
            list = mContext.getResources().getStringArray(R.array.dynamic_review_array4);
        }
        else{
            list = mContext.getResources().getStringArray(R.array.dynamic_review_array4);
        }
        // menuItems is rebuilt on every open, one item per label in list order.
        for(int i=0;i<list.length;i++){
            MenuItem item = new MenuItem();
            item.setText(list[i]);
            menuItems.add(item);
        }
        adapter = new SimpleTextAdapter(mContext,menuItems);
        lv.setAdapter(adapter);

        // arg2 is the tapped position. For type "1": 0 replies, 1 favors, 2 deletes. For "2": 0
        // favors, 1 deletes. For "3": 0 replies, 1 favors. For "4" and others, any position
        // favors.
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
                                    long arg3) {
                // Dismissed first, so the dialog is gone before any screen starts or task runs.
                dialog.dismiss();
                if(type.equals("1")){
                    if(arg2==0){
                        // The reply screen gets the last tapped row's rid as "parent", plus
                        // dataId, an empty "image" and code "3". The result returns to the
                        // activity under request code 10201.
                        Intent intent2 = new Intent(mContext, DailyTrendShareActivity.class);
                        intent2.putExtra("parent",rid);
                        intent2.putExtra("dataId",dataId);
                        intent2.putExtra("image","");
                        intent2.putExtra("code","3");
                        mContext.startActivityForResult(intent2,10201);
                    }else if(arg2==1){
                        // This task reads rid when it runs, not when it is created.
                        TrendsFavorTask trendsFavorTask = new TrendsFavorTask();
                        trendsFavorTask.setListener(listener);
                        trendsFavorTask.execute();
                        System.out.println("赞");
                    }else if(arg2==2){
                        // This task copies rid and the row at Index when it is constructed.
                        DeleteTrendsTask deleteTrendsTask = new DeleteTrendsTask();
                        deleteTrendsTask.setListener(listener);
                        deleteTrendsTask.execute();
                    }
                }
                else if(type.equals("2")){
                    if(arg2==0){
                        TrendsFavorTask trendsFavorTask = new TrendsFavorTask();
                        trendsFavorTask.setListener(listener);
                        trendsFavorTask.execute();
                        System.out.println("赞");
                    }
                    else if(arg2==1){
                        DeleteTrendsTask deleteTrendsTask = new DeleteTrendsTask();
                        deleteTrendsTask.setListener(listener);
                        deleteTrendsTask.execute();
                    }
                }
                else if(type.equals("3")){
                    if(arg2==0){
                        Intent intent2 = new Intent(mContext, DailyTrendShareActivity.class);
                        intent2.putExtra("parent",rid);
                        intent2.putExtra("dataId",dataId);
                        intent2.putExtra("image","");
                        intent2.putExtra("code","3");
                        mContext.startActivityForResult(intent2,10201);
                    }else if(arg2==1){
                        TrendsFavorTask trendsFavorTask = new TrendsFavorTask();
                        trendsFavorTask.setListener(listener);
                        trendsFavorTask.execute();
                        System.out.println("赞");
                    }
                }
                else if(type.equals("4")){
                    TrendsFavorTask trendsFavorTask = new TrendsFavorTask();
                    trendsFavorTask.setListener(listener);
                    trendsFavorTask.execute();
                    System.out.println("赞");
                }
                else {
                    TrendsFavorTask trendsFavorTask = new TrendsFavorTask();
                    trendsFavorTask.setListener(listener);
                    trendsFavorTask.execute();
                    System.out.println("赞");
                }

            }
        });
    }
	/**
	 * Only onPostExecute does anything; the other callbacks are empty.
	 */
	private TaskListener listener = new TaskListener() {
		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof DeleteTrendsTask) {
				if (result == TaskResult.OK) {
					// A delete shows only when the server code is "200". Any other code, or a null
					// response, leaves the list as it is.
					if (baseResponse != null && baseResponse.getCode().equals("200")) {
                        // This removes the review the task was created for. The list is not
                        // reloaded from the server.
                        datas.remove(((DeleteTrendsTask) task).taskData);
						notifyDataSetChanged();
					}
				}
			}
            if (task instanceof TrendsFavorTask) {
                if (result == TaskResult.OK) {
                    // A favor that returns "200" changes nothing on screen; any other code is
                    // passed to ExceptionUtil for the user.
                    if (baseResponse != null && !baseResponse.getCode().equals("200")) {
                        ExceptionUtil.Exception(mContext, baseResponse);
                    }
                }
            }
		}
		@Override
		public void onCancelled(GenericTask task) {
		}
	};
	
	/**
	 * Must run before any getView, which is why the constructor calls it: getView uses
	 * mImageWorker straight away.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams("thumbnaildyImg_dongtai_review_newevent");
		// The memory cache gets one sixteenth of the maximum heap. For example, a 268435456-byte
		// maximum gives 16777216 bytes.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 16;
		imageCache = new ImageCache(mContext, cacheParams);

		// Avatars are fetched at 80 by 80, and leter_bg2 is shown while each one loads.
		mImageWorker = new ImageFetcher(mContext, 80, 80);
		mImageWorker.setAdapter(imageThumbWorkerUrlsAdapter);
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}
	/**
	 * Returns the cache created in initImageLoader.
	 */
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
			// The URL is a fixed head-image path followed by the row's portrait value, so it
			// follows the list by position.
			return "http://files.example/uploads/head/100X100/"+datas.get(num).getPortrait();
		}

		@Override
		public int getSize() {
			// The size is read from the live list, so it tracks deletes made through the listener.
			return datas.size();
		}
	};
    /**
     * Field initialisers run when the task is constructed, so a later tap cannot change which
     * review it deletes or removes from the list.
     */
    private class DeleteTrendsTask extends GenericTask {
        private final String taskRid = rid;
        private final DynamicReviewData taskData = datas.get(Index);
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(mContext, null);
            // category and dataId are read when the task runs; rid was copied when it was created.
            baseResponse = api.deleteTrends(category,dataId,taskRid);
            // Returns OK whatever the server says. The outcome is judged only from baseResponse's
            // code in the listener.
            return TaskResult.OK;
        }
    }
    /**
     * This task has no copied fields, so it favors whichever rid was stored by the most recent tap
     * at the time it runs.
     */
    private class TrendsFavorTask extends GenericTask {
        @Override
        protected TaskResult _doInBackground(TaskParams... params) {
            MelvovikApi api = new MelvovikApi(mContext, null);
            // dataId and the fixed "6" are sent along with rid.
            baseResponse = api.trendsFavor(dataId,"6",rid);
            return TaskResult.OK;
        }
    }
	/**
	 * Holds the views found once at inflation so that recycled rows skip findViewById.
	 */
	private static class ViewHolder {
		private ImageView review_user_image;
		private TextView review_time;
		private TextView review_name;
        private TextView review_name_p;
        private TextView text;
		private TextView review_content;
		private ImageView line;
        private LinearLayout review_btn;
	}
}
