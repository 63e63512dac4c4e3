/*
 * Shows three grids of letter-paper items (categories 1, 2 and 3), loads each category from a web
 * API when it is needed, and lets the user pick an item to write a postcard with. onCreateView
 * builds the views and starts a GetPostCardsTask for category 1. The radio group switches which
 * grid is visible and sets sort, and it starts a new task only when that category has no data and
 * no task is running. Each task stores its reply in the shared paperResponse field, and the
 * listener hands that reply to the grid of the task's own category. Tapping an item opens a type
 * dialog, which leads to an email dialog or straight to YunmiaoWritePostcardActivity. onDestroy
 * recycles the cached bitmaps of each loaded list.
 */
package com.melvovik.fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask.Status;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.PaperData;
import com.melvovik.data.PaperResponse;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.YunmiaoWritePostcardActivity;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.PaperListAdapter;

import java.util.ArrayList;
import java.util.List;

public class SelectPostCardFragment extends Fragment {
	/**
	 * One grid per category; the radio listener keeps exactly one of them VISIBLE at a time.
	 */
	private GridView mygridView,sysgridView,onlinegridView;
	private PaperListAdapter  lAdapter, mineAdapter, onlineAdapter;
	protected LayoutInflater mInflater;
	private RadioGroup mRadioGroup;
	private RadioButton postcard_system,postcard_online,postcard_mime;
	/**
	 * Holds the last reply written by any GetPostCardsTask, and onPostExecute reads it, so all
	 * three categories share this single field.
	 */
	private PaperResponse paperResponse;
	/**
	 * Each list stays null until a reply with code "200" arrives for its category. The radio
	 * listener treats null as "fetch again", and setData indexes into the list chosen by sort.
	 */
	List<PaperData> sysDatas = null, myDatas = null,onlineDatas=null;
	/**
	 * Holds the most recent task; its status is checked for RUNNING so that a tab switch does not
	 * start a second request while one is in flight.
	 */
	private GetPostCardsTask getLettersTask;
	/**
	 * Empty-state layouts: d_1 belongs to category 1, d_2 to category 3 and d_3 to category 2.
	 */
	private RelativeLayout no_data_layout_d_1,no_data_layout_d_2,no_data_layout_d_3;
     /**
      * Screen width in pixels, passed to every PaperListAdapter built in onPostExecute.
      */
     private int winth;
	/**
	 * Selects both the visible tab and the category that a task made now requests. onPostExecute
	 * gives the response to the grid of the task's category.
	 */
	private int sort = 1;// 1 系统 2 mine 3 online
	/**
	 * Set to 1 after a reply with code "200" for that category and to 0 otherwise. It is read only
	 * once the matching FirstLoaded flag is true, so no empty layout appears before any reply.
	 */
	private int sysLoadState = 0;
	private int onlineLoadState = 0;
	private int mineLoadState = 0;
	/**
	 * Set when an OK result for the category is handled, whether or not data came back.
	 */
	private boolean sysFirstLoaded = false;
	private boolean onlineFirstLoaded = false;
	private boolean mineFirstLoaded = false;
	/**
	 * Position of the last tapped grid item; setData reads it from the list that sort selects.
	 */
	private int index = 0;
	
	/**
	 * Values gathered for the postcard screen: Thumb and lid come from the tapped item, object
	 * from the type-dialog row and mail from the email dialog.
	 */
	String Thumb = "";
	String lid = "";
	String rgb = "";
    String object = "";
    String mail = "";
	Dialog dialog;
	Dialog mial_dialog;
	public SelectPostCardFragment() {
	}

	public SelectPostCardFragment(Context context) {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Read before any adapter is built, since each PaperListAdapter takes this width.
		winth =
				getActivity().getWindowManager().getDefaultDisplay().getWidth();
		View view = inflater.inflate(R.layout.postcard, container, false);
		mInflater = LayoutInflater.from(getActivity());
		sysgridView = (GridView)view.findViewById(R.id.post_sys_gridview);
		// All three grids do the same thing on a tap: remember the position and open the type
		// dialog. Which list the position refers to is decided later by sort.
		sysgridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
				chatDialog();
			}
		});
		mygridView = (GridView)view.findViewById(R.id.post_my_gridview);
		mygridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
                chatDialog();
			}
		});
		onlinegridView = (GridView)view.findViewById(R.id.post_online_gridview);
		onlinegridView.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				index = position;
                chatDialog();
			}
		});
		
		mRadioGroup = (RadioGroup) view.findViewById(R.id.yunmiao_post_card);
		mRadioGroup.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);
		postcard_system = (RadioButton)view.findViewById(R.id.postcard_system);
		postcard_online = (RadioButton)view.findViewById(R.id.postcard_online);
		postcard_mime = (RadioButton)view.findViewById(R.id.postcard_mime);
		
		// Black marks the selected tab and gray the others; category 1 starts as the selected tab.
		postcard_system.setTextColor(Color.BLACK);
		postcard_online.setTextColor(Color.GRAY);
		postcard_mime.setTextColor(Color.GRAY);
		
		no_data_layout_d_1 = (RelativeLayout)view.findViewById(R.id.no_data_layout_d_1);
		no_data_layout_d_2 = (RelativeLayout)view.findViewById(R.id.no_data_layout_d_2);
		no_data_layout_d_3 = (RelativeLayout)view.findViewById(R.id.no_data_layout_d_3);
		// This first task is made while sort is still 1, so it fetches category 1.
		getLettersTask = new GetPostCardsTask();
		getLettersTask.setListener(listener);
		getLettersTask.execute();
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Each case shows one grid, sets sort and the tab colors, then fetches the category if it has
	 * no data. If a task is already running, the case breaks early and leaves the empty layouts as
	 * they were; the running task's reply still goes to its own category.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.postcard_system:
				sysgridView.setVisibility(View.VISIBLE);
				mygridView.setVisibility(View.GONE);
				onlinegridView.setVisibility(View.GONE);
				sort = 1;
				postcard_system.setTextColor(Color.BLACK);
				postcard_online.setTextColor(Color.GRAY);
				postcard_mime.setTextColor(Color.GRAY);
				if (sysDatas == null) {
					// A new task captures sort when it is constructed, so sort has to be assigned
					// above before this check.
					if (getLettersTask == null || getLettersTask.getStatus() != Status.RUNNING) {
				        getLettersTask = new GetPostCardsTask();
				        getLettersTask.setListener(listener);
				        getLettersTask.execute();
				      } else {
				        break;
				      }
				}
				// Example: after a failed first load, sysLoadState is 0, so coming back to this
				// tab shows d_1 again. If sysDatas is still null and no task is running, a retry
				// is started as well.
				if (sysFirstLoaded) {
					if (sysLoadState == 1) {
						no_data_layout_d_1.setVisibility(View.GONE);
					}else {
						no_data_layout_d_1.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_d_2.setVisibility(View.GONE);
				no_data_layout_d_3.setVisibility(View.GONE);
				break;
			case R.id.postcard_online:
				sysgridView.setVisibility(View.GONE);
				onlinegridView.setVisibility(View.VISIBLE);
				mygridView.setVisibility(View.GONE);
				sort = 3;
				postcard_system.setTextColor(Color.GRAY);
				postcard_online.setTextColor(Color.BLACK);
				postcard_mime.setTextColor(Color.GRAY);
				if (onlineDatas == null) {
					if (getLettersTask == null || getLettersTask.getStatus() != Status.RUNNING) {
				        getLettersTask = new GetPostCardsTask();
				        getLettersTask.setListener(listener);
				        getLettersTask.execute();
				      } else {
				        break;
				      }
				}
				if (onlineFirstLoaded) {
					if (onlineLoadState == 1) {
						no_data_layout_d_2.setVisibility(View.GONE);
					}else {
						no_data_layout_d_2.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_d_1.setVisibility(View.GONE);
				no_data_layout_d_3.setVisibility(View.GONE);
				break;
			case R.id.postcard_mime:
				sysgridView.setVisibility(View.GONE);
				onlinegridView.setVisibility(View.GONE);
				mygridView.setVisibility(View.VISIBLE);
				sort = 2;
				postcard_system.setTextColor(Color.GRAY);
				postcard_online.setTextColor(Color.GRAY);
				postcard_mime.setTextColor(Color.BLACK);
				if (myDatas == null) {
					if (getLettersTask == null || getLettersTask.getStatus() != Status.RUNNING) {
				        getLettersTask = new GetPostCardsTask();
				        getLettersTask.setListener(listener);
				        getLettersTask.execute();
				      } else {
				        break;
				      }
				}
				if (mineFirstLoaded) {
					if (mineLoadState == 1) {
						no_data_layout_d_3.setVisibility(View.GONE);
					}else {
						no_data_layout_d_3.setVisibility(View.VISIBLE);
					}
				}
				no_data_layout_d_1.setVisibility(View.GONE);
				no_data_layout_d_2.setVisibility(View.GONE);
				break;
			}
		}
	};
	/**
	 * Receives every GetPostCardsTask result; only onPostExecute does any work, and the other
	 * callbacks are empty.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public void onCancelled(GenericTask task) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// A reply that comes after the screen was left has no activity to show it in.
			if (!isAdded()) {
				return;
			}
			if (task instanceof GetPostCardsTask) {
				// The response goes to the grid of the category that the task asked for.
				int sort = ((GetPostCardsTask) task).sort;
				// Only OK is handled. _doInBackground always returns OK, so a failure shows up as
				// a null paperResponse or as a code other than "200".
				if (result == TaskResult.OK) {
					if (sort == 1) {
						sysFirstLoaded = true;
						// A null reply hides the grid and shows the empty layout plus a network
						// toast. A reply with any other code shows the empty layout without a
						// toast.
						if (paperResponse != null) {
							if (paperResponse.getCode().equals("200")) {
								sysLoadState = 1;
								no_data_layout_d_1.setVisibility(View.GONE);
								// The new list replaces the old one and a fresh adapter is built
								// for it; once the list is non-null, the tab listener stops
								// refetching this category.
								sysDatas = paperResponse
                                        .getExtraData().getData();
								lAdapter = new PaperListAdapter( getActivity(), sysDatas,winth,sort);
								sysgridView.setAdapter(lAdapter);
							}else {
								sysLoadState = 0;
								sysgridView.setVisibility(View.GONE);
								no_data_layout_d_1.setVisibility(View.VISIBLE);
							}
						}else {
							sysLoadState = 0;
							sysgridView.setVisibility(View.GONE);
							no_data_layout_d_1.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}else if (sort == 3) {
						onlineFirstLoaded = true;
						if (paperResponse != null) {
							if (paperResponse.getCode().equals("200")) {
								onlineLoadState = 1;
								no_data_layout_d_2.setVisibility(View.GONE);
								onlineDatas = paperResponse
                                        .getExtraData().getData();
								onlineAdapter = new PaperListAdapter( getActivity(), onlineDatas,winth,sort);
								onlinegridView.setAdapter(onlineAdapter);
							}else {
								onlineLoadState = 0;
								onlinegridView.setVisibility(View.GONE);
								no_data_layout_d_2.setVisibility(View.VISIBLE);
							}
						}else {
							onlineLoadState = 0;
							onlinegridView.setVisibility(View.GONE);
							no_data_layout_d_2.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}else if(sort == 2){
						mineFirstLoaded = true;
						if (paperResponse != null) {
							if (paperResponse.getCode().equals("200")) {
								mineLoadState = 1;
								no_data_layout_d_3.setVisibility(View.GONE);
								myDatas = paperResponse
		                                 .getExtraData().getData();
								mineAdapter = new PaperListAdapter(getActivity(), myDatas,winth,sort);
								mygridView.setAdapter(mineAdapter);
							}else {
								mineLoadState = 0;
								mygridView.setVisibility(View.GONE);
								no_data_layout_d_3.setVisibility(View.VISIBLE);
							}
						}else {
							mineLoadState = 0;
							mygridView.setVisibility(View.GONE);
							no_data_layout_d_3.setVisibility(View.VISIBLE);
							Toast.makeText(getActivity(), "请检查网络", Toast.LENGTH_SHORT).show();
						}
					}
				}
			}
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public String getName() {
			return null;
		}
	};
    
    /**
     * Builds the type dialog with one row per entry of the youmiao_type string array. Rows 0 and 2
     * set object to "1" or "3" and open the email dialog; row 1 sets "2" and starts the postcard
     * activity directly with request code 10003. Any further rows do nothing.
     */
    private void chatDialog() {
	    // This Dialog is passed to Util.getDialog and replaced by the one it returns, so the
	    // dismiss calls below act on the returned dialog.
	    dialog = new Dialog(getActivity());
	    View view = mInflater.inflate(R.layout.yunmiao_type_dialog, null);
	    dialog = Util.getDialog(getActivity(), view, dialog);
	    ListView lv = (ListView)view.findViewById(R.id.list_lv);
	    String[]typeNames = getResources().getStringArray(R.array.youmiao_type);
	    List<MenuItem>mItem= new ArrayList<MenuItem>();
	        for (int i = 0; i < typeNames.length; i++) {
	            MenuItem item = new MenuItem();
	            item.setText(typeNames[i]);
	            mItem.add(item);
	        }
	    ListAdapter ada = new ListAdapter(mItem);
	    lv.setAdapter(ada);
	    lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (position == 0) {
					object = "1";
					// setData has to run before the email dialog or the intent, because both read
					// Thumb and lid.
					setData();
					dialog.dismiss();
					mialDialog();
				}else if (position == 1) {
					object = "2";
					setData();
					Intent intent = new Intent(getActivity(),YunmiaoWritePostcardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Thumb", Thumb);
					bundle.putString("lid", lid);
					bundle.putString("object", object);
					bundle.putString("mail", mail);
					intent.putExtras(bundle);
					startActivityForResult(intent, 10003);
					dialog.dismiss();
				}else if (position == 2) {
					object = "3";
					setData();
					dialog.dismiss();
					mialDialog();
				}
			}
			
		});
    }  
    
    /**
     * Copies the thumb and the letter-paper id of the item at index from the list that sort
     * selects. Example: with sort 3 and index 4 it reads onlineDatas.get(4). A sort outside 1 to 3
     * leaves both fields unchanged.
     */
    private void setData() {
		if (sort == 1) {
			Thumb = sysDatas.get(index).getThumb();
			lid = sysDatas.get(index).getLetterPaperId();
	    }else if (sort == 2) {
	    	Thumb = myDatas.get(index).getThumb();
			lid = myDatas.get(index).getLetterPaperId();
		}else if(sort == 3) {
			Thumb = onlineDatas.get(index).getThumb();
			lid = onlineDatas.get(index).getLetterPaperId();
		}
	}
	/**
	 * Asks for an email address in a centered dialog. Sure trims the text and starts the postcard
	 * activity with it; cancel only closes the dialog.
	 */
	private void mialDialog() {
		mial_dialog = new Dialog(getActivity());
			View view = mInflater.inflate(R.layout.yunmiao_type_write_mial, null);
			mial_dialog = Util.getDialogOnMiddleIsScale(getActivity(), view, mial_dialog);
			
			EditText et = (EditText)view.findViewById(R.id.edit_qq);
			Button sure = (Button)view.findViewById(R.id.sure_bth);
			Button cancle = (Button)view.findViewById(R.id.cancle_bth);
			sure.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// mail keeps this value afterwards, so a later row-1 choice also passes the
					// last email entered.
					mail = et.getText().toString().trim();
					Intent intent = new Intent(getActivity(),YunmiaoWritePostcardActivity.class);
					Bundle bundle = new Bundle();
					bundle.putString("Thumb", Thumb);
					bundle.putString("lid", lid);
					bundle.putString("object", object);
					bundle.putString("mail", mail);
					intent.putExtras(bundle);
					// The activity is started from the fragment so that its result comes back to
					// onActivityResult here, which only forwards it to super.
					startActivityForResult(intent, 10003);
					
					mial_dialog.dismiss();
				}
			});
			cancle.setOnClickListener(new OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					mial_dialog.dismiss();
				}
			});
	}
    
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	@Override
	public void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * For each list that was loaded, looks up every item's thumb and portrait bitmaps in that
	 * adapter's memory cache, recycles the ones it finds, then clears the cache; System.gc is
	 * requested at the end.
	 */
	private void clear()
	  {
	    if (sysDatas != null) {
	      ImageCache imageCache = this.lAdapter.getImageChache();
	      for (int i = 0; i < sysDatas.size(); ++i) {
	        Bitmap bitmap = null;
	        Bitmap logo_bitmap = null;
	        // The lookup key is a fixed image prefix joined with the thumb name; a bitmap stored
	        // under any other key is not found here and is not recycled.
	        bitmap = imageCache.getBitmapFromMemCache("http://file.postcards.example/uploads/yunmiao/395X490/" + sysDatas.get(i).getThumb());

	        // The portrait is looked up with its own value as the key, and only when it is
	        // non-null.
	        if (sysDatas
	          .get(i).getPortrait() != null) {
	          logo_bitmap =  imageCache.getBitmapFromMemCache(  (sysDatas.get(i).getPortrait()));
	        }
	        
	        if (bitmap != null) {
	          bitmap.recycle();
	        }
	        if (logo_bitmap != null) {
	          logo_bitmap.recycle();
	        }
	      }
	      // Clearing the cache after recycling drops its references to the recycled bitmaps.
	      imageCache.clearCaches();
	    }
	    if (onlineDatas != null) {
		      ImageCache imageCache = this.onlineAdapter.getImageChache();
		      for (int i = 0; i < onlineDatas.size(); ++i) {
		        Bitmap bitmap = null;
		        Bitmap logo_bitmap = null;
		        bitmap = imageCache.getBitmapFromMemCache("http://file.postcards.example/uploads/yunmiao/395X490/" + onlineDatas.get(i).getThumb());

		        if (onlineDatas
		          .get(i).getPortrait() != null) {
		          logo_bitmap =  imageCache.getBitmapFromMemCache(  (onlineDatas.get(i).getPortrait()));
		        }
		        
		        if (bitmap != null) {
		          bitmap.recycle();
		        }
		        if (logo_bitmap != null) {
		          logo_bitmap.recycle();
		        }
		      }
		      imageCache.clearCaches();
		    }

	    if (myDatas != null) {
		      ImageCache imageCache = this.mineAdapter.getImageChache();
		      for (int i = 0; i < myDatas.size(); ++i) {
		        Bitmap bitmap = null;
		        Bitmap logo_bitmap = null;
		        bitmap = imageCache.getBitmapFromMemCache("http://file.postcards.example/uploads/yunmiao/395X490/" + myDatas.get(i).getThumb());

		        if (myDatas
		          .get(i).getPortrait() != null) {
		          logo_bitmap =  imageCache.getBitmapFromMemCache(  (myDatas.get(i).getPortrait()));
		        }
		        
		        if (bitmap != null) {
		          bitmap.recycle();
		        }
		        if (logo_bitmap != null) {
		          logo_bitmap.recycle();
		        }
		      }
		      imageCache.clearCaches();
		    }

	    System.gc();
	  }

	/**
	 * Fetches one category and stores the reply in the outer paperResponse field instead of
	 * returning it; the listener picks the reply up from there.
	 */
	private class GetPostCardsTask extends GenericTask {
		/** The category of the tab selected when this task was made. */
		final int sort = SelectPostCardFragment.this.sort;

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(),"http://www.postcards.example/?");
			// Only sort varies between requests; the other two arguments are always 1 and 2.
			paperResponse =  api.getcloudpaper(sort, 1, 2);
			return TaskResult.OK;
		}

	}
	 /**
	  * Adapter for the type-dialog rows; it reuses row views through the ViewHolder kept in each
	  * view's tag.
	  */
	 public class ListAdapter extends BaseAdapter{

	        List<MenuItem> mItem;
	        public ListAdapter(List<MenuItem> item){
	            mItem = item;
	        }
	        @Override
	        public int getCount() {
	            return mItem.size();
	        }

	        @Override
	        public Object getItem(int position) {
	            return mItem.get(position);
	        }

	        @Override
	        public long getItemId(int position) {
	            return position;
	        }

	        @Override
	        public View getView(int position, View convertView, ViewGroup parent) {
	            MenuItem item = mItem.get(position);
	            ViewHolder viewHoder;
	            // A new row is inflated only when there is no view to recycle; otherwise the
	            // holder stored by an earlier call is reused, so findViewById runs once per row
	            // view.
	            if (convertView == null) {
	                convertView = mInflater.inflate(R.layout.simple_layout_2, parent, false);
	                viewHoder = new ViewHolder();
	                viewHoder.text = (TextView) convertView.findViewById(R.id.text1);
	                viewHoder.img = (ImageView) convertView.findViewById(R.id.img1);
	                convertView.setTag(viewHoder);
	            }else {
	                viewHoder = (ViewHolder) convertView.getTag();
	            }
	            viewHoder.text.setText(item.getText());
	            // Each item's flag decides whether its image is shown; the items built in
	            // chatDialog only set the text.
	            if (item.isFlag()) {
	                viewHoder.img.setVisibility(View.VISIBLE);
	            }else {
	                viewHoder.img.setVisibility(View.GONE);
	            }

	            return convertView;
	        }

	        public class ViewHolder{
	            public TextView text;
	            public ImageView img;
	        }
	    }
}
