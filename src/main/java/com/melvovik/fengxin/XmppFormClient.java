/*
 * Runs a one-to-one chat screen over an XMPP connection: it sends text, recorded voice and picked
 * or photographed images to one peer, shows the conversation from a per-peer history table, and
 * shows the peer's typing state in the title. onCreate wires every view and listener, then starts
 * LocalTask, whose completion chains LocalDataTask to load the newest page of history, and
 * GetChatBackTask, which fetches the peer's background and bubble settings from the server. Each
 * send builds a Smack Message, attaches a MyPackExtension carrying the user's portrait and
 * nickname, and sends it over XmppTool.con. It then appends a History entry to both the shared
 * historys list behind the adapter and the database table. Incoming messages and chat states
 * arrive as broadcasts received only between onResume and onPause, and pull-to-refresh pages older
 * history in by page number and Len.
 */
package com.melvovik.fengxin;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ImageSpan;
import android.util.Base64;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.ChatBackResponse;
import com.melvovik.data.History;
import com.melvovik.data.TableNameData;
import com.melvovik.db.HistoryDb;
import com.melvovik.db.TableNameDb;
import com.melvovik.db.table.HistoryTable;
import com.melvovik.helper.NetworkControl;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.FaceAdapter;
import com.melvovik.ui.adapter.FacePageAdeapter;
import com.melvovik.ui.adapter.XmppMessageAdapter;
import com.melvovik.view.CirclePageIndicator;
import com.melvovik.view.JazzyViewPager;
import com.melvovik.view.MsgListView;
import com.melvovik.view.RecordButton;
import com.melvovik.xmpp.MyPackExtension;
import com.melvovik.xmpp.XmppTool;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smackx.ChatState;
import org.jivesoftware.smackx.packet.ChatStateExtension;

/**
 * Implements the list's pull listener so onRefresh can page older history into the top of the
 * conversation; onLoadMore stays empty because pull-loading at the bottom is disabled in onCreate.
 */
public class XmppFormClient extends YoumengBaseActivity implements
		MsgListView.IXListViewListener {

	/**
	 * Sound played after each successful send; it is static and recreated in every onCreate, so
	 * the most recently created player is the one used.
	 */
	static MediaPlayer mp = null;
	private MsgListView listview;
	private EditText msgText;
	private Button btsend;
	private XmppMessageAdapter adapter;
	private String toUserName;
	private String nickName;
	private String toUserProtrait;
	private Button act_chat_look;

	private TextView title_client;
	private HistoryDb daodb;
	private String tableName;
	private GetMessage mGetMessage = null;
	private GetChatState mGetChatState = null;
	private InputMethodManager imm;

	private ImageButton xmpp_voice_btn;
	private ImageButton xmpp_face_btn;
	private LinearLayout moreLinearLayout;
	private JazzyViewPager moreViewPager;
	private LinearLayout faceLinearLayout;

	private JazzyViewPager faceViewPager;
	/**
	 * Scratch list filled by the background history tasks and drained on the UI thread in the
	 * listener's onPostExecute; each fetch clears it first, so two fetches must not overlap, which
	 * onRefresh guards by checking localMoreDataTask's status.
	 */
	private List<History> gethistorys = new ArrayList<History>();
	/**
	 * The list backing the adapter, oldest entry first: sends and received broadcasts append to
	 * the end, older pages are inserted at index 0.
	 */
	private List<History> historys = new ArrayList<History>();
	String[] faceNames = MelvoVikApplication.getInstance().getFaceNames();
	Integer[] faceIds = MelvoVikApplication.getInstance().getFaceIds();
	private ImageView background_img;
	private RecordButton mRecordButton;
	private ImageButton write_voice_btn;

	/**
	 * Index of the visible emoticon page, kept current by the indicator listener and used to turn
	 * a grid position into an index into faceNames and faceIds.
	 */
	private int currentPage = 0;
	/**
	 * Tracks whether the more panel is open so the face button can toggle it; every path that
	 * hides moreLinearLayout also resets this.
	 */
	private boolean isMoreShow = false;
	Context mContext;
	/**
	 * Page size for history paging; LocalTask derives totalPage from it and the fetch tasks use
	 * (page - 1) * Len as the row offset.
	 */
	private int Len = 15;
	private int totalCount;
	private int totalPage = 0;
	/**
	 * 1-based page of history last requested; page 1 is loaded at start and onRefresh increments
	 * it before fetching.
	 */
	private int page = 1;
	private int imgIndex = 0;
	/**
	 * Target file for the next picked or captured image, named by the current time in
	 * milliseconds; set before the picker or camera starts and read back in onActivityResult.
	 */
	private String imagePath;

	private Button per_info;
	/**
	 * Peer's bare number, kept because toUserName is turned into a full address in onCreate; used
	 * for the profile screen, the server call and History user ids.
	 */
	private String tonumber;

	private RelativeLayout more_history;
	/**
	 * 0 or 1, chosen from the chat background name in onActivityResult and in the background task,
	 * passed to the adapter and stored on each new History.
	 */
	private int textColorFlag = 0;
	/**
	 * Created only when LocalTask makes a new history table, named B followed by the user's own
	 * number.
	 */
	private static TableNameDb tableNameDb;
	/**
	 * Written by GetChatBackTask on its worker thread and read in onPostExecute once that task has
	 * finished.
	 */
	private ChatBackResponse response;
	/**
	 * Cleared when the server answers the background request with code 8888; the background button
	 * then shows a toast instead of opening the chooser.
	 */
	private boolean onClick = true;

	int scrolledY;

	/**
	 * Bound from the layout; closes the chat screen.
	 */
	public void btnClickReturnBeforeActivity(View view) {
		finish();
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.xmppchatclient);
		MelvoVikApplication.notifyFlag = false;
		mp = MediaPlayer.create(this, R.raw.massage);
		mContext = this;

		imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		// tonumber keeps this raw value because toUserName is extended to a full address further
		// down.
		toUserName = getIntent().getStringExtra("touserName");
		tonumber = toUserName;
		nickName = getIntent().getStringExtra("nickName");
		toUserProtrait = getIntent().getStringExtra("toUserProtrait");

		// 尚未登录时登录XMPP
		if (!MelvoVikApplication.XMPPloginsend) {
			MelvoVikApplication.getInstance().loginXmpp();
		}
		more_history = (RelativeLayout) findViewById(R.id.more_history);
		// 背景图片
		background_img = (ImageView) findViewById(R.id.background_img);
		moreLinearLayout = (LinearLayout) findViewById(R.id.more_ll);
		moreViewPager = (JazzyViewPager) findViewById(R.id.more_pager);
		faceLinearLayout = (LinearLayout) findViewById(R.id.face_ll);
		faceViewPager = (JazzyViewPager) findViewById(R.id.face_pager);
		title_client = (TextView) findViewById(R.id.title_client);
		title_client.setText(nickName);
		xmpp_face_btn = (ImageButton) findViewById(R.id.xmpp_face_btn);
		act_chat_look = (Button) findViewById(R.id.act_chat_look);
		msgText = (EditText) findViewById(R.id.formclient_text);
		msgText.requestFocus();
		msgText.setFocusable(true);

		// Sends a composing state to the peer on every edit and a paused state once the field
		// holds only whitespace; both go through setXmppState, so they can also raise toasts or
		// the login screen when offline or logged out.
		msgText.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				setXmppState(ChatState.composing);

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (msgText.getText().toString().trim().length() < 1) {
					setXmppState(ChatState.paused);
				}
			}
		});

		xmpp_voice_btn = (ImageButton) findViewById(R.id.xmpp_voice_btn);
		mRecordButton = (RecordButton) findViewById(R.id.record_button);

		btsend = (Button) findViewById(R.id.formclient_btsend);
		write_voice_btn = (ImageButton) findViewById(R.id.write_voice_btn);
		// 查看用户记录
		act_chat_look.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the history screen for this conversation, passing the table name without
				// the user's own number appended.
				Intent it = new Intent(XmppFormClient.this, XmppHistory.class);
				it.putExtra("toUserProtrait", toUserProtrait);
				it.putExtra("nickName", nickName);
				it.putExtra("tableName", tableName);
				startActivity(it);
			}
		});

		// 录音模式
		xmpp_voice_btn.setOnClickListener(new View.OnClickListener() {

			// Voice mode needs storage: it hides the text field, send and face buttons, shows the
			// record button and the button that switches back, and closes the keyboard and the
			// more panel.
			@Override
			public void onClick(View v) {
				if (Util.isSDCardReady()) {
					mRecordButton.setVisibility(View.VISIBLE);
					xmpp_face_btn.setVisibility(View.GONE);
					msgText.setVisibility(View.GONE);
					btsend.setVisibility(View.GONE);
					xmpp_voice_btn.setVisibility(View.GONE);
					write_voice_btn.setVisibility(View.VISIBLE);

					imm.hideSoftInputFromWindow(xmpp_face_btn.getWindowToken(),
							0);
					moreLinearLayout.setVisibility(View.GONE);
					isMoreShow = false;

				} else {
					Toast.makeText(XmppFormClient.this, "sd卡不存在，不能录音",
							Toast.LENGTH_SHORT).show();
				}
			}

		});

		per_info = (Button) findViewById(R.id.per_info_22);

		// 显示用户实时信息
		per_info.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The profile screen gets the bare number, not the full address.
				Intent it = new Intent(mContext, InfoActivity.class);
				it.putExtra("number", tonumber);

				startActivity(it);
			}
		});
		// 文字输入模式
		write_voice_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Back to text mode, restoring the controls hidden for voice and scrolling to the
				// newest message.
				mRecordButton.setVisibility(View.GONE);
				xmpp_face_btn.setVisibility(View.VISIBLE);
				msgText.setVisibility(View.VISIBLE);
				btsend.setVisibility(View.VISIBLE);
				xmpp_voice_btn.setVisibility(View.VISIBLE);
				write_voice_btn.setVisibility(View.GONE);
				listview.setSelection(adapter.getCount() - 1);
				msgText.requestFocus();
				msgText.setFocusable(true);
			}

		});

		listview = (MsgListView) findViewById(R.id.formclient_listview);
		listview.setPullLoadEnable(false);
		listview.setXListViewListener(this);
		listview.setChoiceMode(ListView.CHOICE_MODE_SINGLE);

		// Touching the list closes the keyboard and the more panel; returning false lets the list
		// still scroll and handle clicks.
		listview.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				imm.hideSoftInputFromWindow(xmpp_face_btn.getWindowToken(), 0);
				moreLinearLayout.setVisibility(View.GONE);
				isMoreShow = false;
				return false;
			}
		});

		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				imm.hideSoftInputFromWindow(xmpp_face_btn.getWindowToken(), 0);
				moreLinearLayout.setVisibility(View.GONE);
				isMoreShow = false;
			}
		});

		// Order matters: the table name uses the bare number before the service domain is
		// appended, and the extended toUserName is the address used for every Message and for
		// matching incoming broadcasts. For peer 123 the database table is A123 followed by the
		// user's own number from prefs.
		tableName = "A" + toUserName;
		toUserName = toUserName + "@im.chat-service.example";
		daodb = new HistoryDb(this);
		mGetMessage = new GetMessage();
		mGetChatState = new GetChatState();

		// RecordButton reports the recorded file's path and duration; a null path is treated as
		// storage being unavailable.
		mRecordButton
				.setOnFinishedRecordListener(new RecordButton.OnFinishedRecordListener() {

					@Override
					public void onFinishedRecord(String audioPath,
							int recordTime) {
						if (audioPath != null) {

							FileInputStream in = null;
							File file = new File(audioPath);
							// The buffer is 100 bytes larger than the file, and only the length
							// bytes returned by one read are Base64-encoded.
							byte[] buffer = new byte[(int) file.length() + 100];
							int length = 0;
							try {
								in = new FileInputStream(file);
							} catch (FileNotFoundException e) {
								e.printStackTrace();
							}
							try {
								length = in.read(buffer);
							} catch (IOException e) {
								e.printStackTrace();
							}
							String encodetext = Base64.encodeToString(buffer,
									0, length, Base64.DEFAULT);

							Message msg = new Message(toUserName,
									Message.Type.chat);
							// The voice body is the tag, the duration, a # and the Base64 audio;
							// the local History below keeps the same prefix but stores the file
							// path instead of the data.
							msg.setBody("<base64_Voice>" + recordTime + "#"
									+ (encodetext));
							// Every outgoing message carries the sender's portrait and display
							// name; the name falls back to the stored number when no nickname is
							// saved.
							MyPackExtension mToShow = new MyPackExtension();
							mToShow.setProtrait(MelvoVikApplication.mPrefs
									.getString("protrait", ""));
							if (MelvoVikApplication.mPrefs.getString(
									"nickName", "").equals("")) {
								mToShow.setNickname(MelvoVikApplication.mPrefs
										.getString("number", ""));
							} else {
								mToShow.setNickname(MelvoVikApplication.mPrefs
										.getString("nickName", ""));
							}
							msg.addExtension(mToShow);
							// The History entry and database row are added only after sendPacket
							// returns without an exception; the list is refreshed either way.
							if (encodetext.length() > 0) {
								if (XmppTool.con != null) {
									try {
										XmppTool.con.sendPacket(msg);
										if (!mp.isPlaying()) {
											mp.start();
										}
										History d = new History();
										d.setBody("<base64_Voice>" + recordTime
												+ "#" + audioPath);

										d.setDate(String.valueOf(System
												.currentTimeMillis()));
										d.setUserid(tonumber);
										d.setFlag("OUT");
										d.setTextColour(textColorFlag);
										historys.add(d);
										// Rows go into the table named by tableName plus the
										// user's own number, the same name LocalTask creates and
										// the fetch tasks read.
										daodb.insertHistory(tableName
												+ MelvoVikApplication.mPrefs
														.getString(
																"number",
																""), d);

									} catch (Exception e) {
										Toast.makeText(XmppFormClient.this,
												"连接有问题,请退出当前页面稍后再试",
												Toast.LENGTH_SHORT).show();
									}
								}
							}
							adapter.notifyDataSetChanged();
							listview.setSelection(adapter.getCount() - 1);
						} else {
							Toast.makeText(XmppFormClient.this, "sd卡不存在，不能录音",
									Toast.LENGTH_SHORT).show();
						}

					}

				});

		// Send first tells the peer typing paused, then requires a network, the saved login flag
		// and a live connection, showing a toast or the login screen otherwise.
		btsend.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				setXmppState(ChatState.paused);
				if (NetworkControl.getNetworkState(XmppFormClient.this)) {

					if (MelvoVikApplication.mPrefs.getBoolean(
							"login", false)) {
						if (XmppTool.con == null) {
							Toast.makeText(XmppFormClient.this,
									"连接有问题,请退出当前页面稍后再试",
									Toast.LENGTH_SHORT).show();
						} else {
							ChatStateExtension extension = new ChatStateExtension(
									ChatState.composing);
							Message state = new Message(toUserName,
									Message.Type.chat);
							state.addExtension(extension);

							// Text is sent as typed, emoticons included as bracketed names; the
							// image spans exist only in the editor.
							String msg = msgText.getText().toString();
							Message msgs = new Message(toUserName,
									Message.Type.chat);
							msgs.setBody(msg);
							MyPackExtension mToShow = new MyPackExtension();
							mToShow.setProtrait(MelvoVikApplication.mPrefs
									.getString("protrait", ""));
							if (MelvoVikApplication.mPrefs.getString(
									"nickName", "").equals("")) {
								mToShow.setNickname(MelvoVikApplication.mPrefs
										.getString("number", ""));
							} else {
								mToShow.setNickname(MelvoVikApplication.mPrefs
										.getString("nickName", ""));
							}
							msgs.addExtension(mToShow);
							// Empty text sends nothing; the second TextWatcher also disables the
							// button while the field is empty.
							if (msg.length() > 0) {
								if (XmppTool.getConnection() != null) {
									try {
										XmppTool.con.sendPacket(msgs);
										if (!mp.isPlaying()) {
											mp.start();
										}
										System.out
												.println(state.toXML() + "---"
														+ "sent" + "----"
														+ "packet");
										History d = new History();
										d.setBody(msg);

										d.setDate(String.valueOf(System
												.currentTimeMillis()));
										d.setUserid(tonumber);
										d.setFlag("OUT");

										// Outgoing text entries record the bubble drawable chosen
										// in prefs, defaulting to light blue.
										d.setBg(MelvoVikApplication.mPrefs
												.getInt("bubble",
														R.drawable.bubble_light_blue));
										d.setTextColour(textColorFlag);
										historys.add(d);
										daodb.insertHistory(
												tableName
														+ MelvoVikApplication.mPrefs
																.getString(
																		"number",
																		""), d);

									} catch (Exception e) {
										Toast.makeText(XmppFormClient.this,
												"连接有问题,请退出当前页面稍后再试",
												Toast.LENGTH_SHORT).show();
										// Returning here keeps the typed text in the field,
										// because the clearing step below is skipped.
										return;
									}
								}
							}
							adapter.notifyDataSetChanged();
							listview.setSelection(adapter.getCount() - 1);
							// Clearing the field fires both TextWatchers, which sends a paused
							// state and disables the send button.
							msgText.setText("");
						}
					} else {
						Util.Login(XmppFormClient.this);
					}
				} else {
					Toast.makeText(XmppFormClient.this, "请检查网络",
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Toggles the more panel; opening first hides the keyboard and waits 80 ms on the UI
		// thread before showing it. The face grid is hidden in both cases.
		xmpp_face_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (!isMoreShow) {
					imm.hideSoftInputFromWindow(msgText.getWindowToken(), 0);

					try {
						Thread.sleep(80);
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
					moreLinearLayout.setVisibility(View.VISIBLE);
					isMoreShow = true;
				} else {
					moreLinearLayout.setVisibility(View.GONE);
					isMoreShow = false;
				}
				faceLinearLayout.setVisibility(View.GONE);
			}
		});

		// Tapping the text field closes both panels and scrolls to the newest message; false lets
		// the field still take focus and place the cursor.
		msgText.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				moreLinearLayout.setVisibility(View.GONE);
				isMoreShow = false;
				faceLinearLayout.setVisibility(View.GONE);
				listview.setSelection(adapter.getCount() - 1);
				return false;
			}
		});

		// Keeps the send button enabled while the field has any character, whitespace included.
		msgText.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				if (s.length() > 0) {
					btsend.setEnabled(true);
				} else {
					btsend.setEnabled(false);
				}
			}
		});
		// The adapter shares historys and daodb with this class, so later adds and inserts show up
		// after notifyDataSetChanged.
		initFacePage();
		initMorePage();
		adapter = new XmppMessageAdapter(this, historys, daodb, tableName,
				toUserProtrait);
		listview.setAdapter(adapter);
		// LocalTask prepares the table and page count and the listener starts LocalDataTask when
		// it ends; GetChatBackTask runs on its own and may finish before or after the history is
		// shown.
		LocalTask localTask = new LocalTask();
		localTask.setListener(listener);
		localTask.execute();

		GetChatBackTask getChatBackTask = new GetChatBackTask();
		getChatBackTask.setListener(listener);
		getChatBackTask.execute();

	}

	private void findViewById() {

	}

	private void setListener() {
	}

	/**
	 * 向对方发送聊天状态
	 */
	private void setXmppState(ChatState chatState) {
		// Builds a Message carrying only a chat state extension and sends it; send errors are
		// swallowed, so a failed typing notice never reaches the user. Like the send button it
		// needs a network, the login flag and a connection.
		if (NetworkControl.getNetworkState(this)) {

			if (MelvoVikApplication.mPrefs
					.getBoolean("login", false)) {
				if (XmppTool.con == null) {
					Toast.makeText(this, "连接有问题,请退出当前页面稍后再试",
							Toast.LENGTH_SHORT).show();
				} else {
					ChatStateExtension extension = new ChatStateExtension(
							chatState);
					Message state = new Message(toUserName,
							Message.Type.chat);
					state.addExtension(extension);
					if (XmppTool.getConnection() != null) {
						try {
							XmppTool.con.sendPacket(state);
							System.out.println(state.toXML() + "---" + "sent"
									+ "----" + "packet");
						} catch (Exception e) {
						}
					}
				}
			} else {
				Util.Login(this);
			}
		} else {
			Toast.makeText(this, "请检查网络", Toast.LENGTH_SHORT).show();
		}

	}

	// 初始化表情页面
	private void initFacePage() {

		// Four pages of emoticon grids are built, each FaceAdapter getting its page index.
		List<View> lv = new ArrayList<View>();
		for (int i = 0; i < 4; i++) {
			lv.add(getGridView(i));
		}
		FacePageAdeapter pageAdapter = new FacePageAdeapter(lv, faceViewPager);

		faceViewPager.setAdapter(pageAdapter);
		faceViewPager.setCurrentItem(currentPage);
		// The indicator takes over the pager's page change callbacks, so currentPage is tracked
		// through the indicator's listener.
		CirclePageIndicator mIndicator = (CirclePageIndicator) findViewById(R.id.indicator);
		mIndicator.setViewPager(faceViewPager);
		pageAdapter.notifyDataSetChanged();

		faceLinearLayout.setVisibility(View.GONE);
		mIndicator
				.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
					@Override
					public void onPageSelected(int position) {
						currentPage = position;

					}

					@Override
					public void onPageScrolled(int position,
							float positionOffset, int positionOffsetPixels) {

					}

					@Override
					public void onPageScrollStateChanged(int state) {
					}
				});
	}

	// 获取表情页面的respond GridView
	private GridView getGridView(final int i) {
		// Seven columns per page; forbidenScroll swallows move events so the grid itself never
		// scrolls.
		GridView gv = new GridView(this);
		gv.setNumColumns(7);
		gv.setSelector(new ColorDrawable(Color.TRANSPARENT));
		gv.setBackgroundColor(Color.TRANSPARENT);
		gv.setCacheColorHint(Color.TRANSPARENT);
		gv.setHorizontalSpacing(10);
		gv.setVerticalSpacing(10);
		gv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT));
		gv.setPadding(10, 10, 10, 10);
		gv.setGravity(Gravity.CENTER);

		gv.setAdapter(new FaceAdapter(this, i));
		gv.setOnTouchListener(forbidenScroll());
		gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// 删除键的位置
				if (position == MelvoVikApplication.NUM) {
					// If the character before the cursor is ] and a [ exists earlier, the whole
					// bracketed name is removed, otherwise one character. For hi[smile] with the
					// cursor at 9, text2 is ], start is 2, and characters 2 to 9 go, leaving hi.
					// With the cursor at 0 nothing is deleted.
					int selection = msgText.getSelectionStart();
					String text = msgText.getText().toString();
					if (selection > 0) {
						String text2 = text.substring(selection - 1, selection);
						int start = text.lastIndexOf("[", selection - 1);
						if ("]".equals(text2) && start >= 0) {
							int end = selection;
							msgText.getText().delete(start, end);
						} else {
							msgText.getText().delete(selection - 1, selection);
						}
					}
				} else {
					// Each page shows positions 0 to NUM - 1 before the delete key, so the
					// emoticon index is the page offset plus the position: page 2, position 3
					// gives 2 * NUM + 3.
					int count = currentPage * MelvoVikApplication.NUM + position;

					// 生成SpannableString对象
					SpannableString ss = new SpannableString("["
							+ faceNames[count] + "]");
					// 得到drawable对象，即所要插入的图片
					Drawable d = getResources().getDrawable(faceIds[count]);

					d.setBounds(0, 0, d.getIntrinsicWidth(),
							d.getIntrinsicHeight());

					// 用这个drawable对象代替字符串
					ImageSpan span = new ImageSpan(d, ImageSpan.ALIGN_BASELINE);
					// The span covers the name plus both brackets, so the bracketed text displays
					// as the image while the plain text stays in the field for sending.
					ss.setSpan(span, 0, faceNames[count].length() + 2,
							Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
					msgText.getEditableText().insert(
							msgText.getSelectionStart(), ss);
					msgText.postInvalidate();
				}

			}
		});
		return gv;
	}

	/**
	 * Builds the single-page more panel with face, gallery, camera, background and bubble buttons;
	 * each opens a panel or another screen, and the screens report back through onActivityResult
	 * with the request codes set here.
	 */
	private void initMorePage() {
		List<View> lv = new ArrayList<View>();
		View view = getLayoutInflater().inflate(R.layout.msg_more_item, null);
		ImageButton send_face_btn = (ImageButton) view
				.findViewById(R.id.send_face_btn);
		ImageButton send_img_btn = (ImageButton) view
				.findViewById(R.id.send_img_btn);
		ImageButton send_photo_btn = (ImageButton) view
				.findViewById(R.id.send_photo_btn);
		ImageButton back_btn = (ImageButton) view.findViewById(R.id.back_btn);
		ImageButton bubble_btn = (ImageButton) view
				.findViewById(R.id.bubble_btn);

		send_face_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreLinearLayout.setVisibility(View.GONE);
				isMoreShow = false;
				faceLinearLayout.setVisibility(View.VISIBLE);
			}
		});
		send_img_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isSDCardReady()) {

					// Makes sure the app folder and its images subfolder exist; mkdir creates one
					// level, so the parent is made first.
					String dirc = Environment.getExternalStorageDirectory()
							.getPath() + "/melvovik";
					File dir = new File(dirc);
					if (!dir.exists()) {
						dir.mkdir();
					}

					String picuploadpath = Environment
							.getExternalStorageDirectory().getPath()
							+ "/melvovik/images";
					File picupload = new File(picuploadpath);
					if (!picupload.exists()) {
						picupload.mkdir();
					}
					// Nothing is written here; onActivityResult for request 10004 decodes the
					// picked image and writes it to this path before sending.
					imagePath = XmppTool.FILE_ROOT_PATH + "/"
							+ System.currentTimeMillis() + ".jpg";
					Intent intent = new Intent();

					intent.setType("image/*");

					intent.setAction(Intent.ACTION_GET_CONTENT);
					startActivityForResult(intent, 10004);

				} else {
					Toast.makeText(XmppFormClient.this, "sd卡不存在，不能发图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		send_photo_btn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (Util.isSDCardReady()) {
					String dirc = Environment.getExternalStorageDirectory()
							.getPath() + "/melvovik";
					File dir = new File(dirc);
					if (!dir.exists()) {
						dir.mkdir();
					}
					String picuploadpath = Environment
							.getExternalStorageDirectory().getPath()
							+ "/melvovik/images";
					File picupload = new File(picuploadpath);
					if (!picupload.exists()) {
						picupload.mkdir();
					}

					imagePath = XmppTool.FILE_ROOT_PATH + "/"
							+ System.currentTimeMillis() + ".jpg";
					// The camera writes straight to imagePath through EXTRA_OUTPUT, and request
					// 10001 then compresses and sends that file.
					boolean isHaveCamera = mContext
							.getPackageManager()
							.hasSystemFeature(
									PackageManager.FEATURE_CAMERA);
					if (isHaveCamera) {
						Intent iCamera = new Intent(
								MediaStore.ACTION_IMAGE_CAPTURE);
						iCamera.putExtra(MediaStore.EXTRA_OUTPUT,
								Uri.fromFile(new File(imagePath)));
						startActivityForResult(iCamera, 10001);
					} else {
						Toast.makeText(
								mContext,
								mContext.getString(R.string.selectcameraapp_none),
								Toast.LENGTH_LONG).show();
					}

				} else {
					Toast.makeText(XmppFormClient.this, "sd卡不存在，不能发图片",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		back_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The chooser receives the current background name; the button is blocked when the
				// server answered with code 8888.
				if (onClick) {
					Intent it = new Intent(XmppFormClient.this,
							ChatBackGroundActivity.class);
					it.putExtra("number", tonumber);
					it.putExtra("photo", chatBackGround);
					startActivityForResult(it, 21642);
				} else {
					Toast.makeText(XmppFormClient.this, "你还没关注TA！",
							Toast.LENGTH_SHORT).show();
				}
			}
		});
		bubble_btn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Result 23155 from this screen makes onActivityResult repaint every loaded
				// message with the stored bubble.
				Intent it = new Intent(XmppFormClient.this,
						BubbleActivity.class);
				startActivityForResult(it, 21643);
			}
		});
		lv.add(view);
		FacePageAdeapter pageAdapter = new FacePageAdeapter(lv, moreViewPager);

		moreViewPager.setAdapter(pageAdapter);
		moreViewPager.setCurrentItem(0);
		pageAdapter.notifyDataSetChanged();

		moreLinearLayout.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {

		// Receivers are registered here and unregistered in onPause, so broadcasts arriving while
		// paused are not added to the visible list.
		IntentFilter filter = new IntentFilter();
		filter.addAction("get_message");
		registerReceiver(mGetMessage, filter);

		IntentFilter filters = new IntentFilter();
		filters.addAction("get_ChatState");
		registerReceiver(mGetChatState, filters);

		// Retries the XMPP login on every resume when it has not been sent and a network is
		// available.
		if (!MelvoVikApplication.XMPPloginsend) {
			if (NetworkControl.getNetworkState(this)) {
				MelvoVikApplication.getInstance().loginXmpp();
			}

		}

		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
		unregisterReceiver(mGetMessage);
		unregisterReceiver(mGetChatState);

		// Leaving the screen also hides the keyboard and the more panel, so it reopens closed.
		imm.hideSoftInputFromWindow(msgText.getWindowToken(), 0);

		moreLinearLayout.setVisibility(View.GONE);
		isMoreShow = false;
	}

	/**
	 * Animates the peer's typing title by posting updates at 1, 2 and 3 seconds with one, two and
	 * three dots; delay2 restores the plain nickname at 5 seconds. Each composing broadcast posts
	 * another set without cancelling earlier ones.
	 */
	private void delay() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				title_client.setText(nickName + "正在输入.");
			}
		}, 1000);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				title_client.setText(nickName + "正在输入..");
			}
		}, 2000);

		new Handler().postDelayed(new Runnable() {
			public void run() {
				title_client.setText(nickName + "正在输入...");
			}
		}, 3000);
	}

	private void delay2() {
		new Handler().postDelayed(new Runnable() {
			public void run() {
				title_client.setText(nickName);
			}
		}, 5000);
	}

	/**
	 * 禁止表情GridView滑动
	 */
	private View.OnTouchListener forbidenScroll() {
		// Consumes only ACTION_MOVE, letting down and up events reach the grid so item clicks
		// still work.
		return new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent event) {
				if (event.getAction() == MotionEvent.ACTION_MOVE) {
					return true;
				}
				return false;
			}
		};
	}

	/**
	 * File name of the current chat background, from the chooser result or the server response;
	 * passed to the chooser and matched to choose textColorFlag.
	 */
	private String chatBackGround = "";

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Background chosen: the result carries the background name and the path of a local image
		// to show. Flag 0 is used only for one particular background file name, every other
		// background gets 1.
		if (21642 == requestCode && 23154 == resultCode) {
			chatBackGround = data.getExtras().getString("photo");

			FileInputStream fis = null;
			try {
				fis = new FileInputStream(data.getExtras().getString(
						"chatBack"));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			background_img.setImageBitmap(BitmapFactory.decodeStream(fis));
			if (chatBackGround.contains("138932093187_640a960.png")) {
				textColorFlag = 0;
			} else {
				textColorFlag = 1;
			}

			adapter.setColor(textColorFlag);
			adapter.notifyDataSetChanged();
		}
		// Bubble changed: the new drawable is read from prefs and applied to every loaded entry,
		// incoming and outgoing alike.
		if (21643 == requestCode && 23155 == resultCode) {

			for (int i = 0; i < historys.size(); i++) {
				historys.get(i).setBg(
						MelvoVikApplication.mPrefs.getInt("bubble",
								R.drawable.bubble_light_blue));
			}
			adapter.notifyDataSetChanged();
		}
		// Camera result: the captured file at imagePath goes through Util.compressImage with 100
		// and 750 and is then sent.
		if (10001 == requestCode && Activity.RESULT_OK == resultCode) {
			if (imagePath != null) {
				Util.compressImage(imagePath, 100, 750);
				sendImg(imagePath);
			}

		} else if (resultCode == -1 && requestCode == 10004) {
			// Gallery result (-1 is RESULT_OK): the picked image is decoded through
			// Util.getBitpMap with 750, rotated by the degree read from its file when the URI is a
			// content URI, written to imagePath and sent from there.
			if (data != null) {
				Uri uri = data.getData();
				Bitmap bitmap = Util.getBitpMap(this, uri, 750);
				if (bitmap != null) {
					Bitmap save;
					Matrix m = new Matrix();
					if (uri.toString().startsWith("content:")) {
						String file_path = Util.getFilePath(this, uri);
						m.setRotate(Util.readPictureDegree(file_path));
					}
					save = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(),
							bitmap.getHeight(), m, true);
					Util.writeToFile(imagePath, save, 100);
					bitmap.recycle();
					sendImg(imagePath);
				}

			}
		}
	}

	/**
	 * Sends the file at path as Base64 text after a <base64_Image># tag, then records the path,
	 * not the data, in a History entry and the table, as the voice listener does. A null path or
	 * one that is not a regular file does nothing.
	 */
	private void sendImg(String path) {

		if (path != null) {
			File file = new File(path);
			if (file.isFile()) {

				FileInputStream in = null;
				File imagefile = new File(path);

				byte[] buffer = new byte[(int) imagefile.length() + 100];
				int length = 0;
				try {
					in = new FileInputStream(imagefile);
				} catch (FileNotFoundException e) {
					e.printStackTrace();
				}
				try {
					length = in.read(buffer);
				} catch (IOException e) {
					e.printStackTrace();
				}

				String encodetext = Base64.encodeToString(buffer, 0, length,
						Base64.DEFAULT);

				Message msg = new Message(toUserName, Message.Type.chat);

				msg.setBody("<base64_Image>" + "#" + (encodetext));
				MyPackExtension mToShow = new MyPackExtension();
				mToShow.setProtrait(MelvoVikApplication.mPrefs.getString(
						"protrait", ""));
				if (MelvoVikApplication.mPrefs.getString("nickName",
						"").equals("")) {
					mToShow.setNickname(MelvoVikApplication.mPrefs.getString(
							"number", ""));
				} else {
					mToShow.setNickname(MelvoVikApplication.mPrefs.getString(
							"nickName", ""));
				}
				msg.addExtension(mToShow);

				if (encodetext.length() > 0) {
					if (XmppTool.con != null) {
						try {
							XmppTool.con.sendPacket(msg);
							if (!mp.isPlaying()) {
								mp.start();
							}
							History d = new History();
							d.setBody("<base64_Image>" + "#" + (path));

							d.setDate(String.valueOf(System.currentTimeMillis()));
							d.setUserid(tonumber);
							d.setFlag("OUT");
							d.setTextColour(textColorFlag);
							historys.add(d);

							daodb.insertHistory(tableName
									+ MelvoVikApplication.mPrefs.getString(
											"number", ""), d);
						} catch (Exception e) {
							Toast.makeText(XmppFormClient.this,
									"连接有问题,请退出当前页面稍后再试",
									Toast.LENGTH_SHORT).show();
						}
					}
				}
				adapter.notifyDataSetChanged();
				listview.setSelection(adapter.getCount() - 1);
			}
		}
	}

	/**
	 * Last older-page task; its status lets onRefresh skip a pull while a load is still running.
	 */
	LocalMoreDataTask localMoreDataTask;

	@Override
	public void onRefresh() {

		// page is incremented before the check, so with totalPage 3 two pulls load pages 2 and 3,
		// and later pulls only stop the refresh header while page keeps growing.
		if (localMoreDataTask == null
				|| localMoreDataTask.getStatus() != AsyncTask.Status.RUNNING) {
			page++;
			if (page <= totalPage) {
				// The older page is loaded after a one second delay.
				new Handler().postDelayed(new Runnable() {
					public void run() {
						localMoreDataTask = new LocalMoreDataTask();
						localMoreDataTask.setListener(listener);
						localMoreDataTask.execute();
					}
				}, 1000);
			} else {
				// No more pages, so only the refresh header is closed.
				listview.stopRefresh();
			}
		}
	}

	@Override
	public void onLoadMore() {

	}

	/**
	 * One listener serves all four task types and tells them apart with instanceof; its
	 * onPostExecute runs on the UI thread after the background work, which is where the shared
	 * lists are touched.
	 */
	private TaskListener listener = new TaskListener() {

		@Override
		public String getName() {
			return null;
		}

		@Override
		public void onPreExecute(GenericTask task) {

		}

		@Override
		public void onProgressUpdate(GenericTask task, Object param) {

		}

		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			// LocalTask has to finish first because it creates the table and sets totalPage; only
			// then is the newest page fetched.
			if (task instanceof LocalTask) {
				LocalDataTask localDataTask = new LocalDataTask();
				localDataTask.setListener(listener);
				localDataTask.execute();
			}
			if (task instanceof LocalDataTask) {
				// The fetched page is reversed and appended, leaving historys oldest first.
				Collections.reverse(gethistorys);
				historys.addAll(gethistorys);

				adapter.setColor(textColorFlag);
				adapter.setbackg();
				adapter.notifyDataSetChanged();
				listview.setSelection(adapter.getCount() - 1);
			}

			if (task instanceof LocalMoreDataTask) {
				more_history.setVisibility(View.GONE);
				// The size before prepending keeps the view near the same message: with 15 shown
				// and 15 older loaded the selection is 30 - 15 + 1 = 16.
				int currentCount = adapter.getCount();

				Collections.reverse(gethistorys);
				historys.addAll(0, gethistorys);

				adapter.setbackg();
				adapter.setColor(textColorFlag);
				adapter.notifyDataSetChanged();
				listview.stopRefresh();
				listview.setSelection(adapter.getCount() - currentCount + 1);
			}
			if (task instanceof GetChatBackTask) {
				if (result == TaskResult.OK) {
					if (response != null) {
						// Code 200 carries bubble and background settings; 8888 disables the
						// background button.
						if (response.getCode().equals("200")) {
							String bubble = response.getExtraData()
									.getBubbleColor();

							// Maps the server's bubble code 0 to 13 to a drawable saved under
							// bubble and a number saved under bubbleNum: 3 gives bubble_sky_blue
							// and 2, 13 gives bubble_gray and 3, codes 0 and 2 both give light
							// blue and 1. A missing or blank code also gives light blue and 1,
							// while an unlisted code leaves bubble unchanged and saves bubbleNum
							// 0.
							int bubbleNum = 0;
							if (bubble != null) {
								bubble = bubble.trim();
							}
							SharedPreferences.Editor editor = MelvoVikApplication.mPrefs.edit();
							if (bubble != null && !bubble.equals("")) {
								if (bubble.equals("0")) {
									editor.putInt("bubble",
											R.drawable.bubble_light_blue);
									bubbleNum = 1;
								} else if (bubble.equals("1")) {
									editor.putInt("bubble",
											R.drawable.bubble_white);
									bubbleNum = 0;
								} else if (bubble.equals("2")) {
									editor.putInt("bubble",
											R.drawable.bubble_light_blue);
									bubbleNum = 1;
								} else if (bubble.equals("3")) {
									editor.putInt("bubble",
											R.drawable.bubble_sky_blue);
									bubbleNum = 2;
								} else if (bubble.equals("4")) {
									bubbleNum = 6;
									editor.putInt("bubble",
											R.drawable.bubble_light_pink);
								} else if (bubble.equals("5")) {
									bubbleNum = 7;
									editor.putInt("bubble",
											R.drawable.bubble_pink);
								} else if (bubble.equals("6")) {
									bubbleNum = 8;
									editor.putInt("bubble",
											R.drawable.bubble_rose_red);
								} else if (bubble.equals("7")) {
									bubbleNum = 4;
									editor.putInt("bubble",
											R.drawable.bubble_grass_green);
								} else if (bubble.equals("8")) {
									bubbleNum = 5;
									editor.putInt("bubble",
											R.drawable.bubble_green);
								} else if (bubble.equals("9")) {
									bubbleNum = 11;
									editor.putInt("bubble",
											R.drawable.bubble_red);
								} else if (bubble.equals("10")) {
									bubbleNum = 10;
									editor.putInt("bubble",
											R.drawable.bubble_orange);
								} else if (bubble.equals("11")) {
									bubbleNum = 9;
									editor.putInt("bubble",
											R.drawable.bubble_yellow);
								} else if (bubble.equals("12")) {
									bubbleNum = 12;
									editor.putInt("bubble",
											R.drawable.bubble_purple);
								} else if (bubble.equals("13")) {
									bubbleNum = 3;
									editor.putInt("bubble",
											R.drawable.bubble_gray);
								}
							} else {
								editor.putInt("bubble",
										R.drawable.bubble_light_blue);
								bubbleNum = 1;
							}

							// Only the last path segment of the background value is kept as the
							// local file name; an empty value selects flag 0 and null leaves the
							// flag as it was.
							String photo = response.getExtraData()
									.getChatBackground();

							if (photo != null) {
								if (!photo.equals("")) {
									photo = photo.substring(photo
											.lastIndexOf("/") + 1);
									chatBackGround = photo;
									if (photo
											.contains("138932093187_640a960.png")) {
										textColorFlag = 0;
									} else {
										textColorFlag = 1;
									}
								} else {
									textColorFlag = 0;
								}
							}

							// A background already in the app folder is decoded from disk;
							// otherwise the server file is downloaded to that name and then
							// decoded from there.
							File file = new File(Util.setMkdir(mContext) + photo);
							if (file.exists()) {
								FileInputStream fis = null;
								try {
									fis = new FileInputStream(file);
								} catch (FileNotFoundException e) {
									e.printStackTrace();
								}
								background_img.setImageBitmap(BitmapFactory
										.decodeStream(fis));
							} else {
								final String file_path = "http://file.chat-service.example/uploads/chatBackground/640X960/"
										+ response.getExtraData()
												.getChatBackground();
								final String outFilePath = Util
										.setMkdir(mContext) + photo;
								Util.downLoadFile(mContext, file_path,
										outFilePath);
								background_img.setImageBitmap(BitmapFactory
										.decodeFile(outFilePath));
							}

							// Both prefs values are committed together after the mapping, then the
							// adapter reloads its bubble and color settings.
							editor.putInt("bubbleNum", bubbleNum);
							editor.commit();

							adapter.setbackg();
							adapter.setColor(textColorFlag);
							adapter.notifyDataSetChanged();

						} else if (response.getCode().equals("8888")) {
							onClick = false;
						}
					}

				}
			}

		}

		@Override
		public void onCancelled(GenericTask task) {

		}

	};

	/**
	 * Accepts a get_message broadcast only when its account extra contains the full peer address,
	 * builds an incoming History from the body and time extras, shows it at the bottom and passes
	 * it to updateHistory on the conversation table.
	 */
	class GetMessage extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("account").contains(toUserName)) {
				History d = new History();
				d.setBody(intent.getStringExtra("body"));
				d.setDate(intent.getStringExtra("time"));
				d.setVoiceNew(1);
				d.setUserid(toUserName);
				d.setFlag("IN");
				d.setNews(0);
				d.setTextColour(textColorFlag);
				historys.add(d);
				adapter.notifyDataSetChanged();
				daodb.updateHistory(
						tableName
								+ MelvoVikApplication.mPrefs.getString(
										"number", ""), d);
				listview.setSelection(adapter.getCount() - 1);

			}
		}
	}

	/**
	 * Composing starts the dotted typing title, paused restores the nickname at once; title
	 * updates already posted still run afterwards and can overwrite it.
	 */
	class GetChatState extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getStringExtra("ChatState").contains("composing")) {
				delay();
				delay2();
			} else if (intent.getStringExtra("ChatState").contains("paused")) {
				title_client.setText(nickName);
			}
		}
	}

	@Override
	protected void onDestroy() {
		clear();
		super.onDestroy();
	}

	/**
	 * Recycles the peer's and the user's portrait bitmaps held in the adapter's memory cache and
	 * removes their entries, then requests a garbage collection; the cache is touched only when
	 * some history was loaded and the adapter exists.
	 */
	private void clear() {
		if (historys != null && historys.size() > 0 && adapter != null) {
			ImageCache imageCache = adapter.getImageCache();
			Bitmap bitmap = imageCache.getBitmapFromMemCache("http://file.chat-service.example/uploads/head/100X100/"
					+ toUserProtrait);
			if (bitmap != null) {
				bitmap.recycle();
				imageCache.remove("http://file.chat-service.example/uploads/head/100X100/"
						+ toUserProtrait);
			}

			if (MelvoVikApplication.mPrefs.getString("protrait",
					"") != null) {
				Bitmap bitmapMe = imageCache
						.getBitmapFromMemCache("http://file.chat-service.example/uploads/head/200X200/"
								+ MelvoVikApplication.mPrefs.getString(
										"protrait", ""));
				if (bitmapMe != null) {
					bitmapMe.recycle();
					imageCache
							.remove("http://file.chat-service.example/uploads/head/200X200/"
									+ MelvoVikApplication.mPrefs.getString(
											"protrait", ""));
				}
			}
		}
		System.gc();
	}

	/**
	 * Reads page number page into gethistorys using offset (page - 1) * Len: page 3 with Len 15
	 * starts at row 30.
	 */
	private class LocalMoreDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			gethistorys.clear();

			gethistorys.addAll(daodb.fetchHistoryAsc(tableName
					+ MelvoVikApplication.mPrefs.getString("number",
							""), (page - 1) * Len, Len));

			return TaskResult.OK;
		}

	}

	/**
	 * Same query as LocalMoreDataTask, run once at start with page 1, so it reads 15 rows from
	 * offset 0.
	 */
	private class LocalDataTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {

			gethistorys.clear();
			gethistorys.addAll(daodb
					.fetchHistoryAsc(
							tableName
									+ MelvoVikApplication.mPrefs.getString(
											"number", ""), (page - 1)
									* Len, Len));
			return TaskResult.OK;
		}

	}

	/**
	 * Creates the conversation table on first use and records it in the B table list with the
	 * peer's nickname, number and portrait. It then counts the rows to set totalPage by rounding
	 * up: 40 rows with Len 15 give 40 % 15 = 10, so 40 / 15 + 1 = 3 pages, 30 rows give exactly 2,
	 * and 0 rows give 0.
	 */
	private class LocalTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			if (!daodb
					.tabbleIsExist(tableName
							+ MelvoVikApplication.mPrefs.getString(
									"number", ""))) {
				MelvoVikApplication.db.execSQL(HistoryTable
						.getCreateSQL(tableName
								+ MelvoVikApplication.mPrefs.getString(
										"number", "")));
				TableNameData data = new TableNameData();
				data.setName(tableName
						+ MelvoVikApplication.mPrefs.getString(
								"number", ""));
				data.setNickname(nickName);
				data.setNumber(tonumber);
				data.setPortrait(toUserProtrait);
				tableNameDb = new TableNameDb("B"
						+ MelvoVikApplication.mPrefs.getString(
								"number", ""), XmppFormClient.this);
				tableNameDb.insertTableNameData(data);
			}

			totalCount = daodb.fetchHistoryAscCount(tableName
					+ MelvoVikApplication.mPrefs.getString("number",
							""));
			if (totalCount % Len > 0) {
				totalPage = totalCount / Len + 1;
			} else {
				totalPage = totalCount / Len;
			}
			return TaskResult.OK;
		}

	}

	/**
	 * Fetches the background and bubble settings for tonumber; it always reports OK, so
	 * onPostExecute has to check response for null.
	 */
	private class GetChatBackTask extends GenericTask {
		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(XmppFormClient.this,
					"http://www.chat-service.example/?");
			response = api.getChatBack(tonumber);
			return TaskResult.OK;
		}
	}
}
