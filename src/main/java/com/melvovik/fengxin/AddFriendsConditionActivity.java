/*
 * A friend-search screen with four modes, switched from a horizontal navigation bar: by profile
 * conditions, by number or nickname, from the phone's address book, and by birthday. Tapping a tab
 * sets the mode string code and shows one of four layouts. The two condition lists open a picker
 * activity, and onActivityResult writes the chosen label into the tapped row and the chosen
 * parameter into a field. Each search button packs code plus that mode's fields into a bundle for
 * SearchFriendResult, leaving the other keys empty. The address-book mode queries phone contacts
 * asynchronously, sends every number to the server in one comma-joined string, merges the returned
 * status into the contacts and shows them in a filterable list.
 */
package com.melvovik.fengxin;

import android.content.AsyncQueryHandler;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.CheckUserExtraData;
import com.melvovik.data.CheckUserResponse;
import com.melvovik.data.ContactBean;
import com.melvovik.data.Navigation;
import com.melvovik.helper.CornerListView;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.ListviewUtility;
import com.melvovik.helper.TextItem;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.ContactListAdapter;
import com.melvovik.ui.adapter.TextItemAdapter;
import com.melvovik.view.NavigationHorizontalScrollView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AddFriendsConditionActivity extends YoumengBaseActivity implements NavigationHorizontalScrollView.OnNavigationItemClickListener{
	
	/**
	 * Navigation bar whose items come from navs; an item's index equals its type, which click
	 * switches on.
	 */
	private NavigationHorizontalScrollView mHorizontalScrollView;
	private List<Navigation> navs;
	
	private Button s_btn1;
	private Button s_btn2;
	private Button s_btn3;
	
	
	InputMethodManager imm;
	private ListView basic_list;
	ListView bir_list;
	private EditText number_find;
	
	//联系人列表
	LinearLayout kai_layout;
	private Button kai_btn;
	TextView text1;
	RelativeLayout search_layout;
	EditText sift_edit ;
	private CornerListView contact_list;
	
	private TextItemAdapter basicAdapter;
	private TextItemAdapter basicAdapter2;
	/**
	 * Rows of the condition list, filled from R.array.find_basic; the basic_list click handler
	 * assumes rows 0 to 4 in that array's order.
	 */
	List<TextItem> basicTextS=new ArrayList<TextItem>();
	List<TextItem> basicTextS2=new ArrayList<TextItem>();
	
	/**
	 * Row last tapped in basic_list, kept so the picker's result is written back into that same
	 * row; position2 does the same for bir_list.
	 */
	private int position;
	private int position2;
	private RelativeLayout layout1;
	private RelativeLayout layout2;
	private RelativeLayout layout3;
	private RelativeLayout layout4;

	/**
	 * Sent to the picker only for code "3" and replaced by the "p2" value it returns, so the
	 * picker can reopen with its earlier state.
	 */
	private String p2="0";
	/**
	 * Search mode sent as the "code" extra by all three search buttons; click() sets it from the
	 * tab type, and "0" matches the first tab shown.
	 */
	private String code="0";
	private String number="";
	/**
	 * Parameters returned by the picker for condition mode; an empty string is sent as is when the
	 * user picked nothing.
	 */
	private String sex="";
	private String age="";
	private String star="";
	private String address="";
	private String hometowm="";
	/**
	 * Same kind of picker parameters, but for the birthday mode's list and its search button.
	 */
	private String sex2="";
	private String address2="";
	private String hometowm2="";
	
	//手机联系人列表
	private List<ContactBean> list = new ArrayList<ContactBean>();
	/**
	 * What the contact adapter displays; the filter clears and refills this same instance from
	 * list, so the adapter must keep holding it rather than a copy.
	 */
	private List<ContactBean> newList = new ArrayList<ContactBean>();
	/**
	 * Rebuilt on every query and used only to keep one entry per contact id.
	 */
	private Map<Integer,ContactBean> contactIdMap = null;
	private AsyncQueryHandler asyncQueryHandler;//异步查询数据库类对象
	
	ContactListAdapter cAdapter;
	
	CheckUserResponse mCheckUserResponse;
	List<CheckUserExtraData> datas = new ArrayList<CheckUserExtraData>();
	
	/**
	 * Comma-joined contact numbers, written when the query completes and read by CheckUserTask in
	 * the background.
	 */
	String phoneNum="";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.find_friend_condition);
		imm= (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		 // navs must exist before findViewById() installs NavigationAdapter, whose getCount reads
		 // it.
		 navs = buildNavigation();
		 
		 findViewById();
		setBasicList();
		setBirList();
		
		setListener();
	}

	/**
	 * Binds the layout's views and registers this activity as the navigation click listener.
	 */
	private void findViewById(){
		
		 mHorizontalScrollView = (NavigationHorizontalScrollView) findViewById(R.id.horizontal_scrollview);
	    mHorizontalScrollView.setOnNavigationItemClickListener(this);
		mHorizontalScrollView.setAdapter(new NavigationAdapter());
	
		basic_list=(ListView)findViewById(R.id.basic_list);
		number_find=(EditText)findViewById(R.id.number_find);
	    
		kai_layout=(LinearLayout)findViewById(R.id.kai_layout);
		kai_btn=(Button)findViewById(R.id.kai_btn);
		text1=(TextView)findViewById(R.id.text1);
		
		search_layout=(RelativeLayout)findViewById(R.id.search_layout);
		sift_edit=(EditText)findViewById(R.id.sift_edit);
		contact_list=(CornerListView)findViewById(R.id.contact_list);
		
		//按生日
		bir_list=(ListView)findViewById(R.id.bir_list);
		
		layout1=(RelativeLayout)findViewById(R.id.layout1);
		layout2=(RelativeLayout)findViewById(R.id.layout2);
		layout3=(RelativeLayout)findViewById(R.id.layout3);
		layout4=(RelativeLayout)findViewById(R.id.layout4);
		
		s_btn1=(Button)findViewById(R.id.s_btn1);
		s_btn2=(Button)findViewById(R.id.s_btn2);
		s_btn3=(Button)findViewById(R.id.s_btn3);
		
	}
	private void setListener(){
		
		// Any scroll-state change hides the keyboard opened by the filter box.
		contact_list.setOnScrollListener(new AbsListView.OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				imm.hideSoftInputFromWindow(sift_edit.getWindowToken(), 0);
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		sift_edit.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Non-empty text keeps contacts whose name or number contains it as a
				// case-sensitive substring; for example "13" keeps every contact with "13"
				// anywhere in the number. Empty text restores the full list.
				if(sift_edit.getText().length() > 0) {
					newList.clear();//清空原内容
					String input_info = sift_edit.getText().toString();
					newList.addAll(getNewData(input_info));
				}else{
					newList.clear();
					newList.addAll(list);
				}
				cAdapter.notifyDataSetChanged();
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
		kai_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Each tap makes a new handler; the query result arrives in its onQueryComplete.
				asyncQueryHandler =new MyAsyncQueryHandler(getContentResolver());	
			    init();
			}
		});
		
		// Condition search: sends the picked condition fields, with number and birthday empty.
		s_btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddFriendsConditionActivity.this,SearchFriendResult.class);
				Bundle bundle=new Bundle();
				bundle.putString("code", code);
				bundle.putString("sex", sex);
				bundle.putString("age", age);
				bundle.putString("star", star);
				bundle.putString("address", address);
				bundle.putString("hometowm", hometowm);
				bundle.putString("number","");
				bundle.putString("birthday","");
				intent.putExtras(bundle);
				startActivity(intent);
				System.out.println(sex+"--"+age+"---"+star+"---"+address+"---"+hometowm);
			}
		});
		
		s_btn2.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The trimmed number or nickname is the only search field besides code.
				number=number_find.getText().toString().trim();
					Intent intent=new Intent(AddFriendsConditionActivity.this,SearchFriendResult.class);
					Bundle bundle=new Bundle();
					bundle.putString("code", code);
					bundle.putString("sex", "");
					bundle.putString("age", "");
					bundle.putString("star", "");
					bundle.putString("address", "");
					bundle.putString("hometowm", "");
					bundle.putString("number",number);
					bundle.putString("birthday","");
					intent.putExtras(bundle);
					startActivity(intent);
				
			}
		});
		
		s_btn3.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent=new Intent(AddFriendsConditionActivity.this,SearchFriendResult.class);
				Bundle bundle=new Bundle();
				bundle.putString("code", code);
				bundle.putString("sex", sex2);
				bundle.putString("age", "");
				bundle.putString("star", "");
				bundle.putString("address", address2);
				bundle.putString("hometowm", hometowm2);
				// Birthday is read from preferences, the same value shown in row 0 of bir_list.
				bundle.putString("birthday",MelvoVikApplication.mPrefs.getString("birthday", ""));
				bundle.putString("number","");
				intent.putExtras(bundle);
				startActivity(intent);
			}
		});
			//按条件添加
		basic_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Rows map to picker codes 0, 1, 3, 5, 4. onActivityResult picks the field by the
				// returned code, not the row, so row 3 fills hometowm and row 4 fills address.
				position=arg2;
				if(arg2==0){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "性别");
					intent.putExtra("code", "0");
					intent.putExtra("content",basicTextS.get(arg2).getContent());
					startActivityForResult(intent, 1002);
				};
				if(arg2==1){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "年龄");
					intent.putExtra("code", "1");
					intent.putExtra("content",basicTextS.get(arg2).getContent());
					startActivityForResult(intent, 1002);
				};
				if(arg2==2){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "星座");
					intent.putExtra("code", "3");
					intent.putExtra("content",basicTextS.get(arg2).getContent());
					intent.putExtra("p2",p2);
					startActivityForResult(intent, 1002);
				};
				if(arg2==3){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "家乡");
					intent.putExtra("code", "5");
					intent.putExtra("content",basicTextS.get(arg2).getContent());
					startActivityForResult(intent, 1002);
					
				};
				if(arg2==4){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "所在地");
					intent.putExtra("code", "4");
					intent.putExtra("content",basicTextS.get(arg2).getContent());
					startActivityForResult(intent, 1002);
					
				};
			}
		});
		//同生日
		bir_list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,long arg3) {
				// Row 0 has no branch: it only shows the stored birthday and cannot be changed
				// here.
				position2=arg2;
				if(arg2==1){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "性别");
					intent.putExtra("code", "0");
					intent.putExtra("content",basicTextS2.get(arg2).getContent());
					startActivityForResult(intent, 1004);
				};
				if(arg2==2){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "家乡");
					intent.putExtra("code", "5");
					intent.putExtra("content",basicTextS2.get(arg2).getContent());
					startActivityForResult(intent, 1004);
					
				};
				if(arg2==3){
					Intent intent=new Intent(AddFriendsConditionActivity.this,PersonalInfoEditSeleteActivity.class);
					intent.putExtra("title", "所在地");
					intent.putExtra("code", "4");
					intent.putExtra("content",basicTextS2.get(arg2).getContent());
					startActivityForResult(intent, 1004);
				};
			}
		});
	}
	
	/**
	 * Linear scan over list, so matches keep the contact sort order; a null name or number just
	 * fails that half of the test.
	 */
	private List<ContactBean> getNewData(String input_info) {
		List<ContactBean> filtered = new ArrayList<ContactBean>();
		for(int i = 0; i < list.size(); i++) {
			ContactBean domain =list.get(i);//获取联系人信息
			if((domain.getDesplayName() != null && domain.getDesplayName().contains(input_info)) || (domain.getPhoneNum() != null && domain.getPhoneNum().contains(input_info))) {
				filtered.add(domain);
			}
		}
		for (int j = 0; j < filtered.size(); j++) {
		}
		return filtered;
	}
	/**
	 * Receives the contacts query result; AsyncQueryHandler delivers callbacks on the thread that
	 * created it, here the UI thread, so views can be touched in onQueryComplete.
	 */
	private class MyAsyncQueryHandler extends AsyncQueryHandler{
		public MyAsyncQueryHandler(ContentResolver cr) {
 			super(cr);
 		}
		//查询完成后获得cursor，然后操作游标取数据
 		@Override
 		protected void onQueryComplete(int token, Object cookie, Cursor cursor) {
 			// A null or empty cursor does nothing: no task runs and the earlier list stays.
 			if(cursor!=null&&cursor.getCount()>0){
 				contactIdMap=new HashMap<Integer,ContactBean>();
 				list = new ArrayList<ContactBean>();
 				cursor.moveToFirst();
 			     for(int i=0; i<cursor.getCount();i++){
 			    	 cursor.moveToPosition(i);
 					// Column indexes follow the projection in init(): 1 name, 2 number, 3 sort
 					// key, 4 contact id, 5 photo id, 6 lookup key; index 0 is not read.
 					String displayName = cursor.getString(1);
 					String phoneNumber = cursor.getString(2);
 					String sortKey = cursor.getString(3);
 					int contactId = cursor.getInt(4);
 					Long photoId = cursor.getLong(5);
 					String lookUpKey = cursor.getString(6);
 					// The query returns one row per phone number, so a contact with several
 					// numbers repeats; only its first row in sort order becomes an entry.
 					if(contactIdMap.containsKey(contactId)){
 						//不做任何操作
 					}else{
 						//建立新的联系人对象
 						ContactBean contact=new ContactBean();
 						contact.setDesplayName(displayName);
 						contact.setPhoneNum(phoneNumber);
 						contact.setSortKey(sortKey);
 						contact.setPhotoId(photoId);
 						contact.setLookUpKey(lookUpKey);
 						list.add(contact);
 						contactIdMap.put(contactId, contact);
 					}
 				}
 				if(list.size()>0) {
 				phoneNum="";
 				for (int i=0;i<list.size();i++){
 					// Spaces are removed in the stored bean, so both the string sent to the server
 					// and the later matching use the compact number.
 					if(list.get(i).getPhoneNum().contains(" ")){
 						list.get(i).setPhoneNum(list.get(i).getPhoneNum().replaceAll(" ", ""));
 					}
 					phoneNum=phoneNum+","+list.get(i).getPhoneNum();
 				}
 				// The string starts with a comma, so dropping the first character leaves the plain
 				// list: for "138 0000" and "139" the loop gives ",1380000,139" and this gives
 				// "1380000,139".
 				phoneNum=phoneNum.trim().substring(1,phoneNum.length()); 
 				// The check runs off the UI thread, and listener handles the result.
 				CheckUserTask cTask = new CheckUserTask();
				cTask.setListener(listener);
				cTask.execute();
 				}else{
					Toast.makeText(AddFriendsConditionActivity.this, "没有联系人", Toast.LENGTH_SHORT).show();
						
				}
 			}
 			
 			super.onQueryComplete(token, cookie, cursor);
 		}	
	 
	}
	/**
	 * Asks for phone rows with the projection above, sorted by sort key with localized ordering;
	 * token 0 and the null cookie are not used by onQueryComplete.
	 */
	private void init(){
		String[] projection = { 
				ContactsContract.CommonDataKinds.Phone._ID, 
				ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, 
				ContactsContract.CommonDataKinds.Phone.NUMBER,   
				ContactsContract.CommonDataKinds.Phone.SORT_KEY_PRIMARY, 
				ContactsContract.CommonDataKinds.Phone.CONTACT_ID, 
				ContactsContract.CommonDataKinds.Phone.PHOTO_ID,
				ContactsContract.CommonDataKinds.Phone.LOOKUP_KEY}; 
		Uri phoneUri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI; 
		asyncQueryHandler.startQuery(0, null, phoneUri, 
				projection, null, null, "sort_key COLLATE LOCALIZED asc");
		
		
	}
	public void btnClickReturnBeforeActivity(View view){
		finish();
	}

	/**
	 * Types 0 to 3 equal the list positions, and each type is handled by one case in click().
	 */
	private List<Navigation> buildNavigation() {

		List<Navigation> navigations = new ArrayList<Navigation>();

		Navigation nav1 = new Navigation(0, "按条件添加");
		navigations.add(nav1);

		Navigation nav2 = new Navigation(1,  "按号码/呢称添加");
		navigations.add(nav2);

		Navigation nav3 = new Navigation(2,  "按通讯录添加");
		navigations.add(nav3);

		Navigation nav4 = new Navigation(3,  "同年同月同日");
		navigations.add(nav4);

		return navigations;

	}
	/**
	 * Hides the filter keyboard, records the mode in code and shows only the matching layout.
	 */
	@Override
	public void click(int position) {
		imm.hideSoftInputFromWindow(sift_edit.getWindowToken(), 0);
		switch (navs.get(position).getType()) {
			case 0:
				code="0";
				layout1.setVisibility(View.VISIBLE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				break;
			case 1:
				code="1";
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.VISIBLE);
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.GONE);
				break;
			case 2:
				code="2";
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.VISIBLE);
				layout4.setVisibility(View.GONE);
			   //查询联系人
			   if(MelvoVikApplication.mPrefs.getBoolean("OpenContact", false)){
					asyncQueryHandler =new MyAsyncQueryHandler(getContentResolver());	
				    init();
			   }else{
				   kai_layout.setVisibility(View.VISIBLE);
				   search_layout.setVisibility(View.GONE);
				   contact_list.setVisibility(View.GONE);
			   };
				break;
			case 3:
				code="3";
				layout1.setVisibility(View.GONE);
				layout2.setVisibility(View.GONE);
				layout3.setVisibility(View.GONE);
				layout4.setVisibility(View.VISIBLE);
				break;
			default:
				break;
			}
	}
	/**
	 * Supplies the navigation bar's labels from navs; recycled views are reused, and the cast
	 * assumes navigation_item's root view is a TextView.
	 */
	class NavigationAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return navs.size();
		}

		@Override
		public Object getItem(int position) {
			return navs.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = LayoutInflater.from(AddFriendsConditionActivity.this).inflate(R.layout.navigation_item, null);
			}
			((TextView) convertView).setText(navs.get(position).getTitle());
			return convertView;
		}
	}
	
    private void setBasicList() {
		
        String[] basic=getResources().getStringArray(R.array.find_basic);
		for(int i=0;i<basic.length;i++){
			TextItem text=new TextItem();
			text.setText(basic[i]);
			text.setContent("");
			basicTextS.add(text);
		};
	    basicAdapter=new TextItemAdapter(this, basicTextS);
	    
	    basic_list.setAdapter(basicAdapter);
		
		ListviewUtility
		.setHistoryListViewHeightBasedOnChildren(basic_list);
	}
    private void setBirList() {
		
        String[] basic=getResources().getStringArray(R.array.bir_basic);
		for(int i=0;i<basic.length;i++){
			TextItem text=new TextItem();
			text.setText(basic[i]);
			// Row 0 shows the stored birthday, or an empty string if none is saved; the other rows
			// start empty until the picker fills them.
			if(i==0){
				text.setContent(MelvoVikApplication.mPrefs.getString("birthday", ""));
			}else{
				text.setContent("");
			};
			basicTextS2.add(text);
		};
	    basicAdapter2=new TextItemAdapter(this, basicTextS2);
	    
	    bir_list.setAdapter(basicAdapter2);
		
		ListviewUtility
		.setHistoryListViewHeightBasedOnChildren(bir_list);
	}
    /**
     * Only result code 10002 is handled, so a cancelled picker leaves the rows and fields
     * unchanged.
     */
    @Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(1002==requestCode&&resultCode==10002){
				String content=data.getExtras().getString("content");
				String parameter=data.getExtras().getString("parameter");
				// This local code shadows the mode field, which is left untouched.
				String code=data.getExtras().getString("code");
				
				if(code.equals("0")){
					basicTextS.get(position).setContent(content);
					basicAdapter.notifyDataSetChanged();
					sex=parameter;
				};
				if(code.equals("1")){
					basicTextS.get(position).setContent(content);
					basicAdapter.notifyDataSetChanged();
					age=parameter;
				};
				if(code.equals("3")){
					basicTextS.get(position).setContent(content);
					basicAdapter.notifyDataSetChanged();
					star=parameter;
					// The picker's p2 is kept so the next constellation pick starts from it.
					p2=data.getExtras().getString("p2");
					
				};
				if(code.equals("4")){
					basicTextS.get(position).setContent(content);
					basicAdapter.notifyDataSetChanged();
					address=parameter;
					
				};
				if(code.equals("5")){
					basicTextS.get(position).setContent(content);
					basicAdapter.notifyDataSetChanged();
					hometowm=parameter;
					
				};
				basicTextS.get(position).setContent(content);
				basicAdapter.notifyDataSetChanged();
		}
		// Birthday-mode results update the row stored in position2 and the fields sent by s_btn3.
		if(1004==requestCode&&resultCode==10002){
			String content=data.getExtras().getString("content");
			String parameter=data.getExtras().getString("parameter");
			String code=data.getExtras().getString("code");
			
			if(code.equals("0")){
				basicTextS2.get(position2).setContent(content);
				basicAdapter2.notifyDataSetChanged();
				sex2=parameter;
			};
			if(code.equals("4")){
				basicTextS2.get(position2).setContent(content);
				basicAdapter2.notifyDataSetChanged();
				address2=parameter;
				
			};
			if(code.equals("5")){
				basicTextS2.get(position2).setContent(content);
				basicAdapter2.notifyDataSetChanged();
				hometowm2=parameter;
				
			};
			basicTextS2.get(position2).setContent(content);
			basicAdapter2.notifyDataSetChanged();
	}
	super.onActivityResult(requestCode, resultCode, data);
	}
    /**
     * Stores the server response in mCheckUserResponse for the listener and always returns OK, so
     * a failed call can only show up as a null response.
     */
    private class CheckUserTask extends GenericTask{

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi melvovikApi=new MelvovikApi(AddFriendsConditionActivity.this, "http://www.service.example/?");
			// phoneNum must already be built, which holds because the task starts only from
			// onQueryComplete.
			mCheckUserResponse=melvovikApi.checkUser(phoneNum);
			
			return TaskResult.OK;
		}
		
	}

    /**
     * Applies the check result on completion; a null response is ignored silently, and a code
     * other than "200" is passed to ExceptionUtil.
     */
    private TaskListener listener = new TaskListener(){

		public String getName() {
			return null;
		}

		public void onPostExecute(GenericTask task, TaskResult result) {
			if(task instanceof CheckUserTask){
				if (result == TaskResult.OK) {
					
					if(mCheckUserResponse!=null){
						if(mCheckUserResponse.getCode().equals("200")){
							   datas=mCheckUserResponse.getExtraData();
							   // Each returned phone is compared with every contact's trimmed
							   // number, and every match receives the returned status and number;
							   // contacts with no match keep their previous values.
							   for(int i=0;i<datas.size();i++){
								 String number= datas.get(i).getPhone().trim();
								  for(int j=0;j<list.size();j++){
								  if(number.equals(list.get(j).getPhoneNum().trim())){
									  
									  list.get(j).setStatus(datas.get(i).getStatus().trim());
									  list.get(j).setNumber(datas.get(i).getNumber().trim());
								  }
							   };
							};
							kai_layout.setVisibility(View.GONE);
							search_layout.setVisibility(View.VISIBLE);
							contact_list.setVisibility(View.VISIBLE);
							// newList is refilled with all contacts and a new adapter is set, so
							// text already in the filter box is not reapplied until it changes.
							newList.clear();
							newList.addAll(list);
							cAdapter = new ContactListAdapter(AddFriendsConditionActivity.this,newList);
							contact_list.setAdapter(cAdapter);
							// The flag is saved, so later visits to the address-book tab load
							// contacts at once.
							SharedPreferences.Editor edit = MelvoVikApplication.mPrefs.edit();
							edit.putBoolean("OpenContact",true);
							edit.commit();
						}else{
							ExceptionUtil.Exception(AddFriendsConditionActivity.this,mCheckUserResponse);
						}
					}
				}
			}
			
		}

		public void onProgressUpdate(GenericTask task, Object param) {
				
		
		}

		public void onPreExecute(GenericTask task) {
			
		
		}

		public void onCancelled(GenericTask task) {
			
			
		}
		
	};

}
