/*
 * Lets the user pick a restaurant for an invitation. onCreate reads the cityId, areaId and
 * perPrice extras and runs SearchPageTask. The listener then binds the returned list to the
 * ListView. Tapping a row hands that row's Thumb, MerchantName and MerchantId back to the calling
 * activity with result code 11113 and closes the screen with a back transition.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.SearchPageData;
import com.melvovik.data.SearchPageResponse;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.InvitationSeleteRestaurentAdapter;

import java.util.List;

/**
 * 邀 朋友--筛选餐厅
 */
public class InvitationScreenRestaurantAcyivity extends Activity {

	private ListView restaurant_listview;
	private InvitationSeleteRestaurentAdapter adapter;
	private SearchPageResponse searchPageResponse;
	private String Thumb,MerchantName,MerchantId;
	/**
	 * Page number and type stay at these fixed values, so only the first page is requested and the
	 * type filter is empty.
	 */
	private String pn = "0";
	private String cityId = "";
	private String areaId = "";
	private String type = "";
	private String perCapita = "";
	/**
	 * Stays null until a successful response arrives; until then the list has no adapter and no
	 * rows to tap.
	 */
	private List<SearchPageData> getdatas = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.invitation_screen_restaurant);
		Bundle bundle = this.getIntent().getExtras();
		cityId = bundle.getString("cityId");
		areaId = bundle.getString("areaId");
		// The extra arrives under the key "perPrice" but is sent to the search as perCapita.
		perCapita = bundle.getString("perPrice");
		restaurant_listview = (ListView) this
				.findViewById(R.id.restaurant_listview);
		restaurant_listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Thumb=getdatas.get(position).getThumb();
				MerchantName=getdatas.get(position).getMerchantName();
				MerchantId=getdatas.get(position).getMerchantId();
				
				Intent intent=new Intent();
				intent.putExtra("Thumb", Thumb);
				intent.putExtra("MerchantName", MerchantName);
				intent.putExtra("MerchantId", MerchantId);
				// The caller must match 11113 in onActivityResult to read the three extras.
				InvitationScreenRestaurantAcyivity.this.setResult(11113, intent);
				InvitationScreenRestaurantAcyivity.this.finish();
				
				// Called right after finish(), so the given animations apply to this screen
				// closing.
				InvitationScreenRestaurantAcyivity.this.overridePendingTransition(R.anim.avtivity_jumpin_back_anim, R.anim.avtivity_jumpout_back_anim);
			}
		});
		SearchPageTask searchPageTask = new SearchPageTask();
		searchPageTask.setListener(listener);
		searchPageTask.execute(new TaskParams[] {});

	}

	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onPreExecute(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			// Only OK results are handled; a non-OK result leaves the list empty with no message.
			if (task instanceof SearchPageTask) {
				if (result == TaskResult.OK) {
					if (searchPageResponse != null) {
						if (searchPageResponse.getCode().equals("200")) {
							getdatas = searchPageResponse.getExtraData()
									.getData();
							adapter = new InvitationSeleteRestaurentAdapter(InvitationScreenRestaurantAcyivity.this, getdatas);
							restaurant_listview.setAdapter(adapter);
						} else {
							Toast.makeText(InvitationScreenRestaurantAcyivity.this,
									searchPageResponse.getMessage(),
									Toast.LENGTH_SHORT).show();
						}
					} else {
						// 提示：请检查网络
						Toast.makeText(InvitationScreenRestaurantAcyivity.this, "请检查网络",
								Toast.LENGTH_SHORT).show();
					}

				}

			}
		}

		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	private class SearchPageTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi mApi = new MelvovikApi(InvitationScreenRestaurantAcyivity.this,
					"http://www.app.example/?");
			// Sends the stored filters and page number; any failure shows up only as the value
			// left in searchPageResponse, since the task always reports OK.
			searchPageResponse = mApi.searchPage(pn, cityId, areaId, type,
					perCapita);
			return TaskResult.OK;
		}
	}
}
