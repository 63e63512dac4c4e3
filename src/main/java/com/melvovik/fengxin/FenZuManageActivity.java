/*
 * Shows the user's contact groups fetched from a server, lets the user add a group through a
 * dialog, and lets them delete a group by tapping its row. Three background tasks store the server
 * reply in activity fields (groupListResponse or response). The shared listener reads those fields
 * in onPostExecute, so each reply is read only after its task finishes. A successful add reloads
 * the whole list. A successful delete removes the tapped row locally from both mMenuItem and
 * GroupName using the saved Index. Leaving through the return button or the back key sets result
 * code 10002.
 */
package com.melvovik.fengxin;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.BaseResponse;
import com.melvovik.data.GroupListExtraData;
import com.melvovik.data.GroupListResponse;
import com.melvovik.helper.MenuItem;
import com.melvovik.helper.Util;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;

import java.util.ArrayList;
import java.util.List;

public class FenZuManageActivity extends YoumengBaseActivity {
	ListAdapter adapter;
	List<GroupListExtraData> datas;
	private GroupListResponse groupListResponse;
	private BaseResponse response;
	private String number;
	/**
	 * Replaced by the intent extra in onCreate. It marks the current group when the list loads,
	 * and later holds the id sent by DeleteGroupTask.
	 */
	private String groupId="";
	private String groupName;
	private RelativeLayout layout1;
	private ListView listview;
	List<MenuItem> mMenuItem;
	/**
	 * Kept index-aligned with mMenuItem, holding the plain names used for the duplicate check when
	 * adding. It stays null until the first successful list load.
	 */
	String[] GroupName = null;
	Dialog dialog;
	/**
	 * Row position of the group being deleted, read back by the listener to remove that row on
	 * success.
	 */
	private int Index=0;
	protected LayoutInflater mInflater;

	/**
	 * Sets the same result code as the back key, so the caller sees one code however this screen
	 * is closed.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		setResult(10002);
		this.finish();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mInflater = LayoutInflater.from(this);
		setContentView(R.layout.fenzu_manage_layout);
		number = getIntent().getStringExtra("number");
		// If the extra is absent this becomes null, and the equals check during list loading then
		// flags no row.
		groupId = getIntent().getStringExtra("groupId");
		layout1 = (RelativeLayout)findViewById(R.id.layout1);
		listview = (ListView)findViewById(R.id.listview);
		layout1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				addGroupDialog();
				
			}
		});
		// Tapping a group asks whether to delete it
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, final int arg2, long arg3) {
				AlertDialog.Builder builder = new AlertDialog.Builder(FenZuManageActivity.this);
				builder.setMessage("确定要删除吗？");
				builder.setPositiveButton("确定",new  android.content.DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog,int which) {
						// The row's top text holds the group id, so it overwrites groupId for
						// DeleteGroupTask to send. Index records which row to drop once the server
						// confirms.
						groupId = mMenuItem.get(arg2).getToptext();
						Index = arg2;
						DeleteGroupTask deleteGroupTask = new DeleteGroupTask();
						deleteGroupTask.setListener(listener);
						deleteGroupTask.execute();
					}
				});
				builder.setNegativeButton("取消", new  android.content.DialogInterface.OnClickListener(){

					@Override
					public void onClick(DialogInterface dialog,int which) {
						
					}
					
				});
				builder.create().show();
			}
			
		});
		// Initial load; the listener shows a progress dialog only for this task type.
		GetGroupListTask getGroupListTask = new GetGroupListTask();
		getGroupListTask.setListener(listener);
		getGroupListTask.execute();
	}

	/**
	 * The confirm button trims the input and rejects an empty name. It then compares the name with
	 * each trimmed existing name, so an existing " Work" blocks "Work". If GroupName is null or
	 * empty, no check runs and the add starts directly. AddGroupTask reads the groupName field in
	 * the background.
	 */
	private void addGroupDialog(){
		dialog = new Dialog(this);
		View view = getLayoutInflater().inflate(R.layout.add_group_dialog, null);
		dialog = Util.getDialogOnMiddle(this, view, dialog);
		final EditText group_text =(EditText)view.findViewById(R.id.group_text);
		Button sure = (Button)view.findViewById(R.id.sure_bth);
		Button cancle = (Button)view.findViewById(R.id.cancle_bth);
		sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				groupName = group_text.getText().toString().trim();
				if (!groupName.equals("")) {
					boolean isSame = false;
					if (GroupName != null && GroupName.length > 0) {
						for (int j = 0; j < GroupName.length; j++) {
							if (groupName.equals(GroupName[j].trim())) {
								isSame = true;
							}
						}
						if (!isSame) {
							AddGroupTask addGroupTask = new AddGroupTask();
							addGroupTask.setListener(listener);
							addGroupTask.execute();
							dialog.dismiss();
						}else {
							Toast.makeText(FenZuManageActivity.this, "组名已经存在！",Toast.LENGTH_SHORT).show();
						}
					}else {
						AddGroupTask addGroupTask = new AddGroupTask();
						addGroupTask.setListener(listener);
						addGroupTask.execute();
						dialog.dismiss();
					}
				}else {
					Toast.makeText(FenZuManageActivity.this, "新分组名称不能为空！",Toast.LENGTH_SHORT).show();
				}
			}
		});
		cancle.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
	/**
	 * The back key is handled on release and gives the same result as the return button.
	 */
	public  boolean onKeyUp(int keyCode,KeyEvent event){  
		if(keyCode == KeyEvent.KEYCODE_BACK){
			this.setResult(10002);
			finish();
			return true;
		}
		else
			return super.onKeyUp(keyCode, event);
	}  
	private TaskListener listener = new TaskListener() {
		// Shadows the activity's dialog field, so the add dialog and this progress dialog are
		// tracked separately.
		ProgressDialog dialog;

		@Override
		public void onPreExecute(GenericTask task) {
			if (task instanceof GetGroupListTask) {
				dialog = ProgressDialog.show(FenZuManageActivity.this,
						"正在进行中...", "请等候!");
				// Cancelable, so the user can dismiss the spinner while the load continues.
				dialog.setCancelable(true);
			}
		}

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {
		}

		@Override
		public void onCancelled(GenericTask task) {
		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {
			if (task instanceof GetGroupListTask) {
				if (result == TaskResult.OK) {
					dialog.dismiss();
					// Success is judged by the string code "200", because the tasks themselves
					// report OK whatever the server returns.
					if (groupListResponse != null&&groupListResponse.getCode().equals("200")) {
						datas = groupListResponse.getExtraData();
						// Builds the names array and the menu list in step, so index i refers to
						// the same group in both. For example, 3 groups give 3 names and 3 items,
						// and the item whose id equals groupId gets flag true.
						GroupName = new String[datas.size()];
						mMenuItem =new ArrayList<MenuItem>();
						for (int i = 0; i < datas.size(); i++) {
							MenuItem item = new MenuItem();
							item.setText(datas.get(i).getGroupName());
							item.setToptext(datas.get(i).getGroupId());
							if(datas.get(i).getGroupId().equals(groupId)){
								item.setFlag(true);
							}
							mMenuItem.add(item);
							GroupName[i] = datas.get(i).getGroupName();
						}
						// Each reload creates a fresh adapter over a new list and replaces the
						// previous one.
						adapter = new ListAdapter(mMenuItem);
						listview.setAdapter(adapter);
					}
				}
			}
			if(task instanceof AddGroupTask)
			{
				if (result == TaskResult.OK) {
					// After an add the whole list is fetched again rather than inserting locally,
					// so the new group's id comes from the server.
					if (response != null&&response.getCode().equals("200")) {
						GetGroupListTask getGroupListTask = new GetGroupListTask();
						getGroupListTask.setListener(listener);
						getGroupListTask.execute();
					}
				}
			}
			if(task instanceof DeleteGroupTask)
			{
				if (result == TaskResult.OK) {
					if (response != null&&response.getCode().equals("200")) {
						System.out.println(" wsdada");
						// The adapter holds this same list object, so removing here and then
						// calling notifyDataSetChanged updates the view.
						mMenuItem.remove(Index);
						// Rebuilds GroupName without the deleted entry. For example, with length 4
						// and Index 1, names has length 3. The first copy takes element 0, and the
						// second copies 2 elements starting at source index 2 into positions 1 and
						// 2.
						String[] names = new String[GroupName.length - 1];
						System.arraycopy(GroupName, 0, names, 0, Index);
						System.arraycopy(GroupName, Index + 1, names, Index, names.length - Index);
						GroupName = names;
						adapter.notifyDataSetChanged();
					}
				}
			}
		}

	};

	/**
	 * Add and delete both write the shared response field that the listener inspects.
	 */
	private class AddGroupTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			// Each task builds its own API client against the same base address, and returns OK
			// whether or not the call succeeded.
			MelvovikApi melvovikApi = new MelvovikApi(FenZuManageActivity.this, "http://www.app-server.example/?");
			response = melvovikApi.createGroup(groupName);
			return TaskResult.OK;
		}
	}
	private class DeleteGroupTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(FenZuManageActivity.this, "http://www.app-server.example/?");
			response = melvovikApi.deleteGroup(groupId);
			return TaskResult.OK;
		}
	}
	private class GetGroupListTask extends GenericTask{
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi = new MelvovikApi(FenZuManageActivity.this, "http://www.app-server.example/?");
			groupListResponse = melvovikApi.getGroupList();
			return TaskResult.OK;
		}
	}
	/**
	 * Keeps a reference to the list passed in, so changes made by the listener to that list appear
	 * after notifyDataSetChanged.
	 */
	public class ListAdapter extends BaseAdapter {
		List<MenuItem> mItem;

		public ListAdapter(List<MenuItem> item) {
			this.mItem = item;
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
			// Row position doubles as the item id.
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// Recycled rows reuse the ViewHolder stored in the view's tag, avoiding repeated
			// findViewById calls. Only the item's text is bound here.
			ViewHolder viewHoder;
			MenuItem item = mItem.get(position);
			if (convertView == null) {
				convertView = mInflater.inflate(R.layout.fenzu_manage,
						parent, false);
				viewHoder = new ViewHolder();

				viewHoder.text = (TextView) convertView
						.findViewById(R.id.text1);
				viewHoder.img = (ImageView) convertView
						.findViewById(R.id.img1);
				convertView.setTag(viewHoder);

			} else {
				viewHoder = (ViewHolder) convertView.getTag();
			}
			viewHoder.text.setText(item.getText());
			return convertView;
		}

		public class ViewHolder {
			public TextView text;

			public ImageView img;
		}
	}
}
