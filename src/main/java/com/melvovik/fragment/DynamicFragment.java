/*
 * Shows three activity feeds in one fragment: the feed from getAllNewTrends (the square tab), the
 * friends feed and the user's own feed (the mine tab). A radio group switches between them, and
 * each tab has its own list view, data list, page counters, adapter and footer "more" view.
 * Background GenericTask subclasses call MelvovikApi and store each reply in the tab's response
 * field. One shared TaskListener then reads that field on the main thread, merges the entries into
 * the tab's list and sets the footer's visibility from page and totalpage. Pull-to-refresh reloads
 * page 1, footer clicks fetch the next page, and item clicks open a detail screen chosen by
 * category and cloud type; onActivityResult starts refreshes and onDestroy recycles cached
 * bitmaps.
 */
package com.melvovik.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.melvovik.api.MelvovikApi;
import com.melvovik.data.DynamicData;
import com.melvovik.data.DynamicResponse;
import com.melvovik.fengxin.DailyTrendShareActivity;
import com.melvovik.fengxin.DynamicDetailActivity;
import com.melvovik.fengxin.FriendDynamicMainActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailActivity;
import com.melvovik.fengxin.LoveHelpTeamDetailQiuFenActivity;
import com.melvovik.fengxin.MerchantDetialActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.fengxin.PostBarListDetailActivity;
import com.melvovik.fengxin.R;
import com.melvovik.fengxin.TasteSceneryDetialActivity;
import com.melvovik.fengxin.YunMengDetialActivity;
import com.melvovik.fengxin.YunmiaoCloudLetterDetialActivity;
import com.melvovik.fengxin.YunmiaoDiaryPostDetialActivity;
import com.melvovik.fengxin.YunmiaoOtherLetterActivity;
import com.melvovik.fengxin.YunmiaoOtherPostcardActivity;
import com.melvovik.helper.ExceptionUtil;
import com.melvovik.helper.RTPullListView;
import com.melvovik.helper.RTPullPersonalHeaderListView;
import com.melvovik.helper.Util;
import com.melvovik.image_library.ImageCache;
import com.melvovik.image_library.ImageFetcher;
import com.melvovik.image_library.ImageResizer;
import com.melvovik.task_library.GenericTask;
import com.melvovik.task_library.TaskListener;
import com.melvovik.task_library.TaskParams;
import com.melvovik.task_library.TaskResult;
import com.melvovik.ui.adapter.DynamicFriendsListAdapter;
import com.melvovik.ui.adapter.DynamicListAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Lint flags fragments that have a constructor with arguments. The annotation turns that check
 * off, and the public no-argument constructor below is the one Android calls when it re-creates
 * the fragment.
 */
@SuppressLint("ValidFragment")
public class DynamicFragment extends Fragment {

	/**
	 * Full-screen spinner shown while the mine tab's first load runs; the GetDynamicTask2 branch
	 * of onPostExecute hides it.
	 */
	ProgressBar progressBar;

	/**
	 * Spinner inside footView, the friends list's footer, shown while a next-page fetch is
	 * pending.
	 */
	private ProgressBar moreProgressBar;

	/**
	 * Footer spinners for the mine list (inside footView2) and the square list (inside footView3).
	 */
	private ProgressBar moreProgressBar2;
	private ProgressBar moreProgressBar3;

	/**
	 * listview3 shows the square feed, listview the friends feed and listview2 the mine feed; each
	 * list gets its own footer.
	 */
	private RTPullListView listview3;
	private RTPullListView listview;
	private RTPullPersonalHeaderListView listview2;

	/**
	 * Three separate footer views are needed because a view can be attached to only one parent
	 * list.
	 */
	private View footView;
	private View footView2;
	private View footView3;

	/**
	 * Friends-tab paging: page is the last page asked for, totalpage is set only by the first
	 * successful load and stays 0 before that, and datas backs adapter.
	 */
	private int page = 1;
	private int totalpage = 0;
	private List<DynamicData> datas = new ArrayList<DynamicData>();

	/**
	 * Mine-tab paging, with the same scheme as the friends tab; datas2 backs ladapter.
	 */
	private int page2 = 1;
	private int totalpage2 = 0;
	private List<DynamicData> datas2 = new ArrayList<DynamicData>();

	/**
	 * The user's number, read from preferences; the mine tasks send it to getDynamic.
	 */
	private String id = "";

	/**
	 * Square-tab paging; the first successful load swaps datas3 for the list in the reply rather
	 * than filling the list it starts with.
	 */
	private int page3 = 1;
	private int totalpage3 = 0;
	private List<DynamicData> datas3 = new ArrayList<DynamicData>();

	Button menu;

	private RadioGroup dynamic_radiogroup;

	private RadioButton square;
	private RadioButton friend;
	private RadioButton mine;

	/**
	 * Latest task of each kind. Refresh, more and friends-load start sites check the slot for
	 * RUNNING before they put a new task in it.
	 */
	private GetDynamicMoreTask getDynamicMoreTask;
	private GetDynamicMoreTask2 getDynamicMoreTask2;
	private GetDynamicMoreTask3 getDynamicMoreTask3;
	private GetDynamicReflashTask getDynamicReflashTask;
	private GetDynamicReflashTask2 getDynamicReflashTask2;
	private GetDynamicReflashTask3 getDynamicReflashTask3;
	private GetDynamicTask getDynamicTask;
	private GetDynamicTask2 getDynamicTask2;
	private GetDynamicTask3 getDynamicTask3;

	/**
	 * The tasks write these on their background thread and onPostExecute reads them: response for
	 * friends, response2 for mine, response3 for square. All tasks of one tab share one field, so
	 * a branch sees the last reply stored there.
	 */
	private DynamicResponse response;
	private DynamicResponse response2;
	private DynamicResponse response3;

	/**
	 * adapter shows datas (friends), sadapter shows datas3 (square) and ladapter shows datas2
	 * (mine). sadapter stays null until a square load or refresh succeeds, and ladapter until a
	 * logged-in user first opens the mine tab.
	 */
	private DynamicFriendsListAdapter adapter;
	private DynamicFriendsListAdapter sadapter;
	private DynamicListAdapter ladapter;

	/**
	 * Only its width is used, passed to the adapters when they are built.
	 */
	private Display display;
	/**
	 * Fetcher set up in initImageLoader; the mine first load passes it to listview2.setData.
	 */
	ImageResizer mImageWorker;

	private Button publish;

	/**
	 * Set once a tab's first load gets a "200" reply. While a flag is false, picking that tab
	 * starts the first load again.
	 */
	private Boolean isSquare = false;
	private Boolean isFriend = false;
	private Boolean isMine = false;

	PopupWindow popWindow;
	PopupWindow popWindow2;

	/**
	 * Root view from onCreateView; findViewById looks up the widgets under it, apart from the
	 * footer spinners.
	 */
	View mView;

	/**
	 * Cache sized in initImageLoader and given to mImageWorker.
	 */
	ImageCache imageCache;

	/**
	 * The context argument is not stored, so both constructors build the same fragment.
	 */
	public DynamicFragment(Context context) {
		super();

	}

	public DynamicFragment() {
		super();
	}

	/**
	 * Builds the views, wires the listeners and the image loader, and starts the square feed's
	 * first load before the view is returned.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager adds the returned view to container
		// itself.
		mView = inflater
				.inflate(R.layout.dynamic_layout, container, false);

		display = getActivity().getWindowManager().getDefaultDisplay();

		// An empty string when no number is saved; the mine tab reads it again each time it is
		// picked.
		id = MelvoVikApplication.mPrefs.getString("number", "");

		// The footers are inflated before findViewById runs, because it reads their spinners and
		// adds them to the lists.
		footView = inflater.inflate(R.layout.list_footview, null);
		footView2 = inflater.inflate(R.layout.list_footview, null);
		footView3 = inflater.inflate(R.layout.list_footview, null);

		// Order matters here: setListener needs the widgets already found, and initImageLoader
		// must run before the mine tab's first load hands mImageWorker to listview2.
		findViewById();
		setListener();
		initImageLoader();

		// The friends adapter is bound to the still-empty datas now; later loads fill that same
		// list and call notifyDataSetChanged.
		adapter = new DynamicFriendsListAdapter(getActivity(), datas,
				display.getWidth());
		listview.setAdapter(adapter);
		// The square feed loads at once, with no tab change. Its success sets isSquare, so picking
		// the square tab after that does not load it again.
		getDynamicTask3 = new GetDynamicTask3();
		getDynamicTask3.setListener(listener);
		getDynamicTask3.execute();

		return mView;
	}

	/**
	 * Finds the tab widgets and the three lists under mView, and joins each list to its footer.
	 */
	private void findViewById() {

		publish = (Button) mView.findViewById(R.id.publish);

		dynamic_radiogroup = (RadioGroup) mView
				.findViewById(R.id.dynamic_radiogroup);
		square = (RadioButton) mView.findViewById(R.id.dynamic_square);
		friend = (RadioButton) mView.findViewById(R.id.dynamic_friend);
		mine = (RadioButton) mView.findViewById(R.id.dynamic_mine);

		menu = (Button) mView.findViewById(R.id.menu);

		progressBar = (ProgressBar) mView.findViewById(R.id.progressBar);

		// footer_progress is looked up inside each footer view, not in mView, since the footers
		// are not part of the inflated layout.
		moreProgressBar = (ProgressBar) footView.findViewById(R.id.footer_progress);

		listview = (RTPullListView) mView.findViewById(R.id.dynamic_listview);
		// Each footer is added right after its list is found and before any setAdapter call, an
		// order older Android versions require for footers.
		listview.addFooterView(footView);
		listview2 = (RTPullPersonalHeaderListView) mView.findViewById(R.id.dynamic_mine_listview);
		moreProgressBar2 = (ProgressBar) footView2
				.findViewById(R.id.footer_progress);
		listview2.addFooterView(footView2);

		listview3 = (RTPullListView) mView.findViewById(R.id.dynamic_square_listview);
		moreProgressBar3 = (ProgressBar) footView3
				.findViewById(R.id.footer_progress);
		listview3.addFooterView(footView3);
	}

	/**
	 * Wires the buttons, the radio group, and each list's refresh, footer and item-click handlers.
	 */
	private void setListener() {

		menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// The host activity must be a FriendDynamicMainActivity, or this cast throws
				// ClassCastException.
				FriendDynamicMainActivity fc = (FriendDynamicMainActivity) getActivity();
				fc.getSlidingMenu().toggle(true);
			}
		});

		dynamic_radiogroup
				.setOnCheckedChangeListener(RadioGroupCheckedChangeListener);

		publish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Opens the share screen with an empty parent and dataId and code "1".
				Intent intent = new Intent(getActivity(),
						DailyTrendShareActivity.class);
				intent.putExtra("parent", "");
				intent.putExtra("dataId", "");
				intent.putExtra("code", "1");

				// The request code follows the field code: "1" gives 10201, "2" gives 10202 and
				// any other value keeps 10201. When the result is 10002, onActivityResult
				// refreshes friends for 10201 and mine for 10202.
				int checkedId = 10201;
				if (code.equalsIgnoreCase("1"))
					checkedId = 10201;
				else if (code.equalsIgnoreCase("2"))
					checkedId = 10202;
				startActivityForResult(intent, checkedId);
			}
		});

		// Pull-to-refresh on the friends list. A new refresh starts only when the last one is not
		// RUNNING, so no more than one is in flight.
		listview.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (getDynamicReflashTask == null
						|| getDynamicReflashTask.getStatus() != AsyncTask.Status.RUNNING) {
					getDynamicReflashTask = new GetDynamicReflashTask();
					getDynamicReflashTask.setListener(listener);
					getDynamicReflashTask.execute();
				}
			}
		});

		// Routes a friends entry to a detail screen, first by category and then by cloud type.
		// position - 1 indexes datas, so row 1 opens datas[0].
		listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				// Category "1" needs a cloud type: a null one shows data_unusual, and a value
				// other than "1" or "2" opens nothing.
				if (datas.get(position - 1).getCategory().equals("1")) {
					if (datas.get(position - 1).getCloudType() != null) {
						if (datas.get(position - 1).getCloudType()
								.equals("1")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoCloudLetterDetialActivity.class);
							intent.putExtra("parentId", datas
									.get(position - 1).getDataId());
							startActivity(intent);
						} else if (datas.get(position - 1).getCloudType()
								.equals("2")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoDiaryPostDetialActivity.class);
							intent.putExtra("letterId", datas
									.get(position - 1).getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.data_unusual),
								Toast.LENGTH_SHORT).show();
					}
				} else if (datas.get(position - 1).getCategory()
						.equals("2")) {
					// With the constant on the left of equals, a null cloud type simply matches
					// neither branch and nothing opens.
					if ("1".equals(datas.get(position - 1).getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas.get(position - 1)
							.getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}

				} else if (datas.get(position - 1).getCategory()
						.equals("3")) {
					Intent intent = new Intent(getActivity(),
							YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas
							.get(position - 1).getDataId());
					startActivity(intent);
				} else if (datas.get(position - 1).getCategory()
						.equals("4")) {
					Intent intent = new Intent(getActivity(),
							TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas
							.get(position - 1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas.get(position - 1).getCategory()
						.equals("5")) {
					Intent intent = new Intent(getActivity(),
							MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas
							.get(position - 1).getDataId());
					startActivity(intent);
				} else if (datas.get(position - 1).getCategory()
						.equals("6")) {
					// A category "6" entry may carry an embedded <extraData> block. Content from
					// that tag onward goes to Util.Parse and the parsed category is sent on; for
					// example, "text<extraData>..." parses "<extraData>...". Without the tag,
					// category stays "6".
					String category = "";
					if (datas.get(position - 1).getContent()
							.contains("<extraData>")) {
						String content = datas.get(position - 1).getContent()
								.substring(
										datas.get(position - 1).getContent()
												.indexOf("<extraData>"));
						category = Util.Parse(content).getCategory();
					} else {
						category = datas.get(position - 1).getCategory();
					}

					Intent intent = new Intent(getActivity(),
							DynamicDetailActivity.class);
					intent.putExtra("id", datas.get(position - 1).getDataId());
					intent.putExtra("category", category);
					// Request code 12012; a result of 12222 makes onActivityResult refresh the
					// friends list.
					startActivityForResult(intent, 12012);
				} else if (datas.get(position - 1).getCategory()
						.equals("8")) {
					Intent intent = new Intent(getActivity(),
							PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas
							.get(position - 1).getDataId());
					startActivity(intent);
				}

			}
		});

		footView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreProgressBar.setVisibility(View.VISIBLE);

				// The page is advanced before the check, so it names the page about to be fetched.
				// With totalpage 3, clicks ask for 2 and 3; the next click makes page 4, fails the
				// check and shows no_more. Page is not rolled back, so each further click raises
				// it until a refresh sets it to 1.
				// A new task starts only when none of this kind is running, so one tab never
				// has two "more" fetches in flight.
				if (getDynamicMoreTask != null
						&& getDynamicMoreTask.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				page = page + 1;
				if (page <= totalpage) {
					getDynamicMoreTask = new GetDynamicMoreTask();
					getDynamicMoreTask.setListener(listener);
					getDynamicMoreTask.execute();
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// The mine list uses its own hook, setonRefreshListener2, with the same
		// one-refresh-at-a-time guard.
		listview2.setonRefreshListener2(new RTPullPersonalHeaderListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (getDynamicReflashTask2 == null
						|| getDynamicReflashTask2.getStatus() != AsyncTask.Status.RUNNING) {
					getDynamicReflashTask2 = new GetDynamicReflashTask2();
					getDynamicReflashTask2.setListener(listener);
					getDynamicReflashTask2.execute();
				}
			}
		});

		footView2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Unlike the other two footers, this one shows its spinner only once a fetch
				// actually starts.
				if (getDynamicMoreTask2 != null
						&& getDynamicMoreTask2.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				// The page is advanced before the check, as in the friends footer. A failed fetch
				// rolls page2 back in onPostExecute.
				page2 = page2 + 1;
				if (page2 <= totalpage2) {
					moreProgressBar2.setVisibility(View.VISIBLE);
					getDynamicMoreTask2 = new GetDynamicMoreTask2();
					getDynamicMoreTask2.setListener(listener);
					getDynamicMoreTask2.execute();
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		});

		// Same routing as the friends list but read from datas2. Category "6" uses request 12013,
		// which refreshes the mine list.
		listview2.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				if (datas2.get(position - 1).getCategory().equals("1")) {
					if (datas2.get(position - 1).getCloudType() != null) {
						if (datas2.get(position - 1).getCloudType().equals("1")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoCloudLetterDetialActivity.class);
							intent.putExtra("parentId", datas2
									.get(position - 1).getDataId());
							startActivity(intent);
						} else if (datas2.get(position - 1).getCloudType()
								.equals("2")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoDiaryPostDetialActivity.class);
							intent.putExtra("letterId", datas2
									.get(position - 1).getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.data_unusual),
								Toast.LENGTH_SHORT).show();
					}
				} else if (datas2.get(position - 1).getCategory()
						.equals("2")) {
					if ("1".equals(datas2.get(position - 1).getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas2.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas2.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas2.get(position - 1)
							.getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas2.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas2.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}

				} else if (datas2.get(position - 1).getCategory().equals("3")) {
					Intent intent = new Intent(getActivity(),
							YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas2
							.get(position - 1).getDataId());
					startActivity(intent);
				} else if (datas2.get(position - 1).getCategory().equals("4")) {
					Intent intent = new Intent(getActivity(),
							TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas2
							.get(position - 1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas2.get(position - 1).getCategory().equals("5")) {
					Intent intent = new Intent(getActivity(),
							MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas2
							.get(position - 1).getDataId());
					startActivity(intent);
				} else if (datas2.get(position - 1).getCategory().equals("6")) {
					String category = "";
					if (datas2.get(position - 1).getContent()
							.contains("<extraData>")) {
						String content = datas2.get(position - 1).getContent()
								.substring(
										datas2.get(position - 1).getContent()
												.indexOf("<extraData>"));
						category = Util.Parse(content).getCategory();
					} else {
						category = datas2.get(position - 1).getCategory();
					}

					Intent intent = new Intent(getActivity(),
							DynamicDetailActivity.class);
					intent.putExtra("id", datas2.get(position - 1).getDataId());
					intent.putExtra("category", category);
					// 12013 with a 12222 result refreshes the mine list in onActivityResult.
					startActivityForResult(intent, 12013);
				} else if (datas2.get(position - 1).getCategory().equals("8")) {
					Intent intent = new Intent(getActivity(),
							PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas2
							.get(position - 1).getDataId());
					startActivity(intent);
				}
			}
		});

		// Pull-to-refresh for the square list, guarded by its own refresh slot.
		listview3.setonRefreshListener(new RTPullListView.OnRefreshListener() {

			@Override
			public void onRefresh() {
				if (getDynamicReflashTask3 == null
						|| getDynamicReflashTask3.getStatus() != AsyncTask.Status.RUNNING) {
					getDynamicReflashTask3 = new GetDynamicReflashTask3();
					getDynamicReflashTask3.setListener(listener);
					getDynamicReflashTask3.execute();
				}
			}
		});

		// Square routing differs from the other two lists. Category "1" opens
		// YunmiaoOtherLetterActivity or YunmiaoOtherPostcardActivity, and category "6" also needs
		// MelvoVikApplication.loginsend.
		listview3.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				if (datas3.get(position - 1).getCategory().equals("1")) {
					if (datas3.get(position - 1).getCloudType() != null) {
						if (datas3.get(position - 1).getCloudType()
								.equals("1")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoOtherLetterActivity.class);
							intent.putExtra("parentId", datas3
									.get(position - 1).getDataId());
							startActivity(intent);
						} else if (datas3.get(position - 1).getCloudType()
								.equals("2")) {
							Intent intent = new Intent(getActivity(),
									YunmiaoOtherPostcardActivity.class);
							intent.putExtra("letterId", datas3
									.get(position - 1).getDataId());
							startActivity(intent);
						}
					} else {
						Toast.makeText(
								getActivity(),
								getResources().getString(
										R.string.data_unusual),
								Toast.LENGTH_SHORT).show();
					}
				} else if (datas3.get(position - 1).getCategory().equals("2")) {
					if ("1".equals(datas3.get(position - 1).getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailActivity.class);
						intent.putExtra("id", datas3.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas3.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					} else if ("2".equals(datas3.get(position - 1)
							.getCloudType())) {
						Intent intent = new Intent(getActivity(),
								LoveHelpTeamDetailQiuFenActivity.class);
						intent.putExtra("id", datas3.get(position - 1)
								.getDataId());
						intent.putExtra("number", datas3.get(position - 1)
								.getNumber());
						intent.putExtra("code", "2");
						startActivity(intent);
					}

				} else if (datas3.get(position - 1).getCategory().equals("3")) {
					Intent intent = new Intent(getActivity(),
							YunMengDetialActivity.class);
					intent.putExtra("SomniationId", datas3
							.get(position - 1).getDataId());
					startActivity(intent);
				} else if (datas3.get(position - 1).getCategory().equals("4")) {
					Intent intent = new Intent(getActivity(),
							TasteSceneryDetialActivity.class);
					intent.putExtra("TasteSceneryId", datas3
							.get(position - 1).getDataId());
					intent.putExtra("flag", 1);
					startActivity(intent);
				} else if (datas3.get(position - 1).getCategory().equals("5")) {
					Intent intent = new Intent(getActivity(),
							MerchantDetialActivity.class);
					intent.putExtra("MerchantId", datas3
							.get(position - 1).getDataId());
					startActivity(intent);
				} else if (datas3.get(position - 1).getCategory().equals("6")) {
					// When loginsend is false, the login flow runs instead of the detail screen.
					if (MelvoVikApplication.loginsend) {
						String category = "";
						if (datas3.get(position - 1).getContent()
								.contains("<extraData>")) {
							String content = datas3.get(position - 1).getContent()
									.substring(
											datas3.get(position - 1).getContent()
													.indexOf("<extraData>"));
							category = Util.Parse(content).getCategory();
						} else {
							category = datas3.get(position - 1).getCategory();
						}

						Intent intent = new Intent(getActivity(),
								DynamicDetailActivity.class);
						intent.putExtra("id", datas3.get(position - 1).getDataId());
						intent.putExtra("category", category);
						// Same request code 12012 as the friends list, so a 12222 result refreshes
						// the friends list, not this one.
						startActivityForResult(intent, 12012);
					} else {
						Util.Login(getActivity());
					}
				} else if (datas3.get(position - 1).getCategory().equals("8")) {
					Intent intent = new Intent(getActivity(),
							PostBarListDetailActivity.class);
					intent.putExtra("articleId", datas3
							.get(position - 1).getDataId());
					startActivity(intent);
				}
			}
		});

		// Square footer: same advance-then-check scheme as the friends footer, using page3 and
		// totalpage3.
		footView3.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				moreProgressBar3.setVisibility(View.VISIBLE);

				if (getDynamicMoreTask3 != null
						&& getDynamicMoreTask3.getStatus() == AsyncTask.Status.RUNNING) {
					return;
				}
				page3 = page3 + 1;
				if (page3 <= totalpage3) {
					getDynamicMoreTask3 = new GetDynamicMoreTask3();
					getDynamicMoreTask3.setListener(listener);
					getDynamicMoreTask3.execute();
				} else {
					Toast.makeText(
							getActivity(),
							getResources().getString(
									R.string.no_more),
							Toast.LENGTH_SHORT).show();
				}
			}
		});
	}

	/**
	 * Makes one of the three lists visible, recolours the labels and swaps the group background.
	 * Then it starts that tab's first load if none has succeeded yet.
	 */
	private RadioGroup.OnCheckedChangeListener RadioGroupCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch (checkedId) {
			case R.id.dynamic_square:

				dynamic_radiogroup.setBackgroundResource(R.drawable.dynaminc_left);

				square.setTextColor(getResources().getColor(R.color.black));
				friend.setTextColor(getResources().getColor(R.color.gray));
				mine.setTextColor(getResources().getColor(R.color.gray));

				listview.setVisibility(View.GONE);
				listview2.setVisibility(View.GONE);
				listview3.setVisibility(View.VISIBLE);

				// No running check here, so picking the square tab again while its first load is
				// pending starts another one.
				if (!isSquare) {
					getDynamicTask3 = new GetDynamicTask3();
					getDynamicTask3.setListener(listener);
					getDynamicTask3.execute();
				}

				break;
			case R.id.dynamic_friend:
				// Friends and mine need the "login" preference to be true. Otherwise Util.Login
				// runs and the visible list stays as it was.
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {

					dynamic_radiogroup
							.setBackgroundResource(R.drawable.dynamic_bottom);

					square.setTextColor(getResources().getColor(R.color.gray));
					friend.setTextColor(getResources().getColor(R.color.black));
					mine.setTextColor(getResources().getColor(R.color.gray));

					listview.setVisibility(View.VISIBLE);
					listview2.setVisibility(View.GONE);
					listview3.setVisibility(View.GONE);

					// Skips the load if one already succeeded or is still running.
					if (!isFriend && (getDynamicTask == null
							|| getDynamicTask.getStatus() != AsyncTask.Status.RUNNING)) {
						getDynamicTask = new GetDynamicTask();
						getDynamicTask.setListener(listener);
						getDynamicTask.execute();
					}
				} else {
					Util.Login(getActivity());
				}
				break;
			case R.id.dynamic_mine:
				if (MelvoVikApplication.mPrefs.getBoolean("login", false)) {

					// Read again so the mine feed uses the number of whoever is logged in now.
					id = MelvoVikApplication.mPrefs.getString("number", "");

					dynamic_radiogroup
							.setBackgroundResource(R.drawable.dynamic_right);

					square.setTextColor(getResources().getColor(R.color.gray));
					friend.setTextColor(getResources().getColor(R.color.gray));
					mine.setTextColor(getResources().getColor(R.color.black));

					listview.setVisibility(View.GONE);
					listview2.setVisibility(View.VISIBLE);
					listview3.setVisibility(View.GONE);

					// Until a mine load succeeds, each pick builds a new adapter over datas2 and
					// loads page 1 behind the full-screen spinner.
					if (!isMine) {
						ladapter = new DynamicListAdapter(getActivity(), datas2,
								display.getWidth());
						listview2.setAdapter(ladapter);

						progressBar.setVisibility(View.VISIBLE);
						getDynamicTask2 = new GetDynamicTask2();
						getDynamicTask2.setListener(listener);
						getDynamicTask2.execute();
					}
				} else {
					Util.Login(getActivity());
				}
				break;
			default:
				break;
			}
		}
	};

	String code = "1";

	/**
	 * A single listener for all nine task kinds. onPostExecute tells them apart with instanceof
	 * and reads the matching response field.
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

		// Runs on the main thread after a task ends. Every branch acts only on TaskResult.OK. A
		// null reply is passed over without a message, except in the more branches, which undo the
		// page advance.
		@Override
		public void onPostExecute(GenericTask task, TaskResult result) {

			if (task instanceof GetDynamicTask) {
				if (result == TaskResult.OK) {

					if (response != null) {
						if (response.getCode().equals("200")) {
							// The flag is set only after a "200" reply, so a failed first load is
							// retried the next time the tab is picked. This branch appends without
							// clearing, and it relies on the flag and the running check to stop a
							// second initial load.
							isFriend = true;
							datas.addAll(response.getExtraData().getData());
							totalpage = response.getExtraData().getTotalpage();
							adapter.notifyDataSetChanged();
							// The footer hides when there is only one page or the last page is
							// showing. For example, with totalpage 3 after the first load, page is
							// 1, so the footer stays visible.
							if (totalpage == 1) {
								footView.setVisibility(View.GONE);
							} else {
								if (page == totalpage) {
									footView.setVisibility(View.GONE);
								} else {
									footView.setVisibility(View.VISIBLE);
								}
							}
						} else {
							ExceptionUtil.Exception(getActivity(), response);
						}
					}
				}
			}

			// Appends the next page. totalpage is not read again, so the count from the first load
			// decides when the footer hides.
			if (task instanceof GetDynamicMoreTask) {
				if (result == TaskResult.OK) {
					if (response != null) {
						if (response.getCode().equals("200")) {
							datas.addAll(response.getExtraData().getData());
							adapter.notifyDataSetChanged();
							if (totalpage == 1) {
								footView.setVisibility(View.GONE);
							} else {
								// With totalpage 3, the footer stays after page 2 arrives and
								// hides after page 3.
								if (page == totalpage) {
									footView.setVisibility(View.GONE);
								} else {
									footView.setVisibility(View.VISIBLE);
								}
							}
						} else {
							// Undoes the footer's advance so the next click asks for the same
							// page. For example, page 2 fails, page drops back to 1, and the next
							// click requests 2 again.
							page--;
							ExceptionUtil.Exception(getActivity(), response);
						}
					} else {
						page--;
					}
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}

			// A refresh replaces the list with page 1. onRefreshComplete runs first, so the pull
			// header resets even when the reply is null or an error.
			if (task instanceof GetDynamicReflashTask) {
				if (result == TaskResult.OK) {
					listview.onRefreshComplete();
					if (response != null) {
						if (response.getCode().equals("200")) {
							datas.clear();
							datas.addAll(response.getExtraData().getData());
							adapter.notifyDataSetChanged();
							// Paging restarts at page 1 only when the stored totalpage, from the
							// first load, is above 1; the footer is then shown again.
							if (totalpage > 1) {
								page = 1;
								footView.setVisibility(View.VISIBLE);
							}
						} else {
							ExceptionUtil.Exception(getActivity(), response);
						}
					}
					listview.setSelectionfoot();
					moreProgressBar.setVisibility(View.GONE);
				}
			}

			// First mine load. It hides the full-screen spinner before checking the reply and
			// clears datas2 before filling it.
			if (task instanceof GetDynamicTask2) {
				if (result == TaskResult.OK) {

					progressBar.setVisibility(View.GONE);

					if (response2 != null) {
						if (response2.getCode().equals("200")) {
							isMine = true;
							datas2.clear();
							datas2.addAll(response2.getExtraData().getData());

							totalpage2 = response2.getExtraData().getTotalpage();

							// Besides the rows given to ladapter, the whole extraData object goes
							// to listview2 along with the image fetcher and the display.
							listview2.setData(response2.getExtraData(),
									mImageWorker, display);
							ladapter.notifyDataSetChanged();

							if (totalpage2 == 1) {
								footView2.setVisibility(View.GONE);
							} else {
								if (page2 == totalpage2) {
									footView2.setVisibility(View.GONE);
								} else {
									footView2.setVisibility(View.VISIBLE);
								}
							}
						} else {
							ExceptionUtil.Exception(getActivity(), response2);
						}
					}

				}
			}

			// Same as the friends more branch, using page2 and totalpage2.
			if (task instanceof GetDynamicMoreTask2) {
				if (result == TaskResult.OK) {
					if (response2 != null) {
						if (response2.getCode().equals("200")) {

							datas2.addAll(response2.getExtraData().getData());
							ladapter.notifyDataSetChanged();
							if (totalpage2 == 1) {
								footView2.setVisibility(View.GONE);
							} else {
								if (page2 == totalpage2) {
									footView2.setVisibility(View.GONE);
								} else {
									footView2.setVisibility(View.VISIBLE);
								}
							}
						} else {
							page2--;
							ExceptionUtil.Exception(getActivity(), response2);
						}
					} else {
						page2--;
					}
					listview2.setSelectionfoot();
					moreProgressBar2.setVisibility(View.GONE);
				}
			}

			// Mine refresh; this is the one refresh branch that does not call setSelectionfoot.
			if (task instanceof GetDynamicReflashTask2) {
				if (result == TaskResult.OK) {
					listview2.onRefreshComplete();
					if (response2 != null) {
						if (response2.getCode().equals("200")) {
							datas2.clear();
							datas2.addAll(response2.getExtraData().getData());

							ladapter.notifyDataSetChanged();

							if (totalpage2 > 1) {
								page2 = 1;
								footView2.setVisibility(View.VISIBLE);
							}
						} else {
							ExceptionUtil.Exception(getActivity(), response2);
						}
					}
					moreProgressBar2.setVisibility(View.GONE);
				}
			}

			// First square load, started from onCreateView and again whenever the square tab is
			// picked before a load has succeeded.
			if (task instanceof GetDynamicTask3) {
				if (result == TaskResult.OK) {
					if (response3 != null) {
						if (response3.getCode().equals("200")) {

							isSquare = true;
							// datas3 is replaced by the reply's list and a new adapter is built on
							// it. The more and refresh branches then change this list in place
							// through sadapter, which this branch or a refresh that succeeds first
							// creates.
							datas3 = response3.getExtraData().getData();
							totalpage3 = response3.getExtraData().getTotalpage();

							sadapter = new DynamicFriendsListAdapter(
									getActivity(), datas3, display.getWidth());
							listview3.setAdapter(sadapter);

							if (totalpage3 == 1) {
								footView3.setVisibility(View.GONE);
							} else {
								if (page3 == totalpage3) {
									footView3.setVisibility(View.GONE);
								} else {
									footView3.setVisibility(View.VISIBLE);
								}
							}
						} else {
							ExceptionUtil.Exception(getActivity(), response3);
						}
					}
				}
			}

			// Same more scheme as the friends tab, using page3 and totalpage3.
			if (task instanceof GetDynamicMoreTask3) {
				if (result == TaskResult.OK) {
					if (response3 != null) {
						if (response3.getCode().equals("200")) {
							datas3.addAll(response3.getExtraData().getData());
							sadapter.notifyDataSetChanged();
							if (totalpage3 == 1) {
								footView3.setVisibility(View.GONE);
							} else {
								if (page3 == totalpage3) {
									footView3.setVisibility(View.GONE);
								} else {
									footView3.setVisibility(View.VISIBLE);
								}
							}
						} else {
							page3--;
							ExceptionUtil.Exception(getActivity(), response3);
						}
					} else {
						page3--;
					}
					listview3.setSelectionfoot();
					moreProgressBar3.setVisibility(View.GONE);
				}
			}

			if (task instanceof GetDynamicReflashTask3) {
				if (result == TaskResult.OK) {
					listview3.onRefreshComplete();
					if (response3 != null) {
						if (response3.getCode().equals("200")) {
							datas3.clear();
							datas3.addAll(response3.getExtraData().getData());
							// A refresh can finish before any first load has succeeded, so the
							// adapter is built here if it is still missing.
							if (sadapter == null) {
								sadapter = new DynamicFriendsListAdapter(
										getActivity(), datas3, display.getWidth());
								listview3.setAdapter(sadapter);
							} else {
								sadapter.notifyDataSetChanged();
							}
							if (totalpage3 > 1) {
								page3 = 1;
								footView3.setVisibility(View.VISIBLE);
							}
						} else {
							ExceptionUtil.Exception(getActivity(), response3);
						}
					}
					listview3.setSelectionfoot();
					moreProgressBar3.setVisibility(View.GONE);
				}
			}

		}

		// Nothing to undo on cancel; the tasks write only their response field.
		@Override
		public void onCancelled(GenericTask task) {

		}
	};

	/**
	 * Friends first load, always page 1. Each task builds its own MelvovikApi with the server base
	 * address, stores the reply in its tab's field and returns OK. Null or error replies are left
	 * to onPostExecute.
	 */
	private class GetDynamicTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			response = api.getFriendsDynamic(1);

			return TaskResult.OK;
		}
	}

	private class GetDynamicTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			// id is read when the task runs, so it uses the value the mine tab last read from
			// preferences.
			response2 = api.getDynamic(id, 1);

			return TaskResult.OK;
		}
	}

	private class GetDynamicTask3 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			// Square first load; its reply replaces datas3 in onPostExecute.
			response3 = api.getAllNewTrends(1);

			return TaskResult.OK;
		}
	}

	/**
	 * page is read on the background thread, after the footer click has already advanced it.
	 */
	private class GetDynamicMoreTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			response = api.getFriendsDynamic(page);

			return TaskResult.OK;
		}
	}

	private class GetDynamicMoreTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			// Next page of the mine feed for the current id.
			response2 = api.getDynamic(id, page2);

			return TaskResult.OK;
		}
	}
	
	private class GetDynamicMoreTask3 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			// Next square page, using the already advanced page3.
			response3 = api.getAllNewTrends(page3);

			return TaskResult.OK;
		}
	}
	
	/**
	 * The refresh tasks call the same endpoints as the first loads with page 1. Only their
	 * branches in onPostExecute differ.
	 */
	private class GetDynamicReflashTask extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			response = api.getFriendsDynamic(1);

			return TaskResult.OK;
		}
	}

	private class GetDynamicReflashTask2 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			response2 = api.getDynamic(id, 1);

			return TaskResult.OK;
		}
	}
	
	private class GetDynamicReflashTask3 extends GenericTask {

		@Override
		protected TaskResult _doInBackground(TaskParams... params) {
			MelvovikApi api = new MelvovikApi(getActivity(), "http://www.appserver.example/?");

			response3 = api.getAllNewTrends(1);

			return TaskResult.OK;
		}
	}

	/**
	 * Maps request/result pairs to refreshes: 10201/10002 and 12012/12222 refresh friends, while
	 * 12013/12222 and 10202/10002 refresh mine. Each start is skipped while that refresh is
	 * already running.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 10201 && resultCode == 10002) {
			if (getDynamicReflashTask == null
					|| getDynamicReflashTask.getStatus() != AsyncTask.Status.RUNNING) {
				getDynamicReflashTask = new GetDynamicReflashTask();
				getDynamicReflashTask.setListener(listener);
				getDynamicReflashTask.execute();
			}
		}
		
		// Reached from category "6" clicks on both the friends list and the square list.
		if(requestCode == 12012 && resultCode == 12222){
			if (getDynamicReflashTask == null
					|| getDynamicReflashTask.getStatus() != AsyncTask.Status.RUNNING) {
				getDynamicReflashTask = new GetDynamicReflashTask();
				getDynamicReflashTask.setListener(listener);
				getDynamicReflashTask.execute();
			}
		}
		
		if(requestCode == 12013 && resultCode == 12222){
			if (getDynamicReflashTask2 == null
					|| getDynamicReflashTask2.getStatus() != AsyncTask.Status.RUNNING) {
				getDynamicReflashTask2 = new GetDynamicReflashTask2();
				getDynamicReflashTask2.setListener(listener);
				getDynamicReflashTask2.execute();
			}
		}

		if (requestCode == 10202 && resultCode == 10002) {
			if (getDynamicReflashTask2 == null
					|| getDynamicReflashTask2.getStatus() != AsyncTask.Status.RUNNING) {
				getDynamicReflashTask2 = new GetDynamicReflashTask2();
				getDynamicReflashTask2.setListener(listener);
				getDynamicReflashTask2.execute();
			}
		}
	}

	@Override
	public void onDestroy() {
		// Bitmaps are recycled before super.onDestroy runs.
		clear();
		super.onDestroy();
	}

	// Recycles the bitmaps the adapters put into the memory cache
	private void clear() {
		ImageCache imgChache;
		Bitmap bitmap;
		// datas is walked with the friends adapter's cache, and datas2 below with ladapter's. Each
		// key is a fixed address prefix plus a file name, so a lookup finds only bitmaps stored
		// under that exact string.
		if (datas != null && datas.size() > 0) {
			imgChache = adapter.getImageChache();
			for (int i = 0; i < datas.size(); i++) {
				bitmap = imgChache
						.getBitmapFromMemCache("http://file.appserver.example/uploads/head/100X100/"
								+ datas.get(i).getPortrait());

				// The entry is removed after recycle so the cache cannot hand out the recycled
				// bitmap again.
				if (bitmap != null) {
					bitmap.recycle();
					imgChache
							.remove("http://file.appserver.example/uploads/head/100X100/"
									+ datas.get(i).getPortrait());
				}

				// Besides the portrait, the image key depends on the category: 1, 2, 3, 4 and 5
				// each use their own prefix. Any other category goes through only the portrait
				// step.
				if (datas.get(i).getImage() != null) {
					if (datas.get(i).getCategory().equals("1")) {
						bitmap = imgChache
								.getBitmapFromMemCache("http://file.appserver.example/uploads/yunmiao/395X490/"
										+ datas.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imgChache
									.remove("http://file.appserver.example/uploads/yunmiao/395X490/"
											+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("2")) {
						if (datas.get(i).getImage() != null) {
							// With no comma, split returns the whole string, so img[0] is the full
							// image name, e.g. "a.jpg" gives "a.jpg". A comma list is used as the
							// key unchanged.
							if (!datas.get(i).getImage().contains(",")) {
								String[] img = datas.get(i).getImage()
										.split(",");
								bitmap = imgChache
										.getBitmapFromMemCache("http://file.appserver.example/uploads/helpLove/300X300/"
												+ img[0]);
								if (bitmap != null) {
									bitmap.recycle();
									imgChache
											.remove("http://file.appserver.example/uploads/helpLove/300X300/"
													+ img[0]);
								}
							} else {
								bitmap = imgChache
										.getBitmapFromMemCache("http://file.appserver.example/uploads/helpLove/300X300/"
												+ datas.get(i).getImage());
								if (bitmap != null) {
									bitmap.recycle();
									imgChache
											.remove("http://file.appserver.example/uploads/helpLove/300X300/"
													+ datas.get(i).getImage());
								}
							}
						}
					} else if (datas.get(i).getCategory().equals("3")) {
						bitmap = imgChache
								.getBitmapFromMemCache("http://file.appserver.example/uploads/somniation/300X300/"
										+ datas.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imgChache
									.remove("http://file.appserver.example/uploads/somniation/300X300/"
											+ datas.get(i).getImage());
						}
					} else if (datas.get(i).getCategory().equals("4")) {
						// For category 4 only comma lists are handled, keyed by the first name;
						// e.g. "a.jpg,b.jpg" uses "a.jpg".
						if (datas.get(i).getImage().contains(",")) {
							String[] img = datas.get(i).getImage().split(",");
							bitmap = imgChache
									.getBitmapFromMemCache("http://file.appserver.example/uploads/tasteScenery/350X350/"
											+ img[0]);
							if (bitmap != null) {
								bitmap.recycle();
								imgChache
										.remove("http://file.appserver.example/uploads/tasteScenery/350X350/"
												+ img[0]);
							}
						}
					} else if (datas.get(i).getCategory().equals("5")) {
						bitmap = imgChache
								.getBitmapFromMemCache("http://file.appserver.example/uploads/merchant/300X300/"
										+ datas.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imgChache
									.remove("http://file.appserver.example/uploads/merchant/300X300/"
											+ datas.get(i).getImage());
						}
					}
				}
			}
		}

		// Same pass for the mine list, using the cache from ladapter.
		if (datas2 != null && datas2.size() > 0) {
			imgChache = ladapter.getImageChache();
			for (int i = 0; i < datas2.size(); i++) {
				bitmap = imgChache
						.getBitmapFromMemCache("http://file.appserver.example/uploads/head/100X100/"
								+ datas2.get(i).getPortrait());

				if (bitmap != null) {
					bitmap.recycle();
					imgChache
							.remove("http://file.appserver.example/uploads/head/100X100/"
									+ datas2.get(i).getPortrait());
				}

				if (datas2.get(i).getImage() != null) {
					if (datas2.get(i).getCategory().equals("1")) {
						bitmap = imgChache
								.getBitmapFromMemCache("http://file.appserver.example/uploads/yunmiao/395X490/"
										+ datas2.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imgChache
									.remove("http://file.appserver.example/uploads/yunmiao/395X490/"
											+ datas2.get(i).getImage());
						}
					} else if (datas2.get(i).getCategory().equals("2")) {
						if (datas2.get(i).getImage() != null) {
							if (!datas2.get(i).getImage().contains(",")) {
								String[] img = datas2.get(i).getImage()
										.split(",");
								bitmap = imgChache
										.getBitmapFromMemCache("http://file.appserver.example/uploads/helpLove/300X300/"
												+ img[0]);
								if (bitmap != null) {
									bitmap.recycle();
									imgChache
											.remove("http://file.appserver.example/uploads/helpLove/300X300/"
													+ img[0]);
								}
							} else {
								bitmap = imgChache
										.getBitmapFromMemCache("http://file.appserver.example/uploads/helpLove/300X300/"
												+ datas2.get(i).getImage());
								if (bitmap != null) {
									bitmap.recycle();
									imgChache
											.remove("http://file.appserver.example/uploads/helpLove/300X300/"
													+ datas2.get(i).getImage());
								}
							}
						}
					} else if (datas2.get(i).getCategory().equals("3")) {
						bitmap = imgChache
								.getBitmapFromMemCache("http://file.appserver.example/uploads/somniation/300X300/"
										+ datas2.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imgChache
									.remove("http://file.appserver.example/uploads/somniation/300X300/"
											+ datas2.get(i).getImage());
						}
					} else if (datas2.get(i).getCategory().equals("4")) {
						if (datas2.get(i).getImage().contains(",")) {
							String[] img = datas2.get(i).getImage().split(",");
							bitmap = imgChache
									.getBitmapFromMemCache("http://file.appserver.example/uploads/tasteScenery/350X350/"
											+ img[0]);
							if (bitmap != null) {
								bitmap.recycle();
								imgChache
										.remove("http://file.appserver.example/uploads/tasteScenery/350X350/"
												+ img[0]);
							}
						}
					} else if (datas2.get(i).getCategory().equals("5")) {
						bitmap = imgChache
								.getBitmapFromMemCache("http://file.appserver.example/uploads/merchant/300X300/"
										+ datas2.get(i).getImage());
						if (bitmap != null) {
							bitmap.recycle();
							imgChache
									.remove("http://file.appserver.example/uploads/merchant/300X300/"
											+ datas2.get(i).getImage());
						}
					}
				}
			}
		}
		// Only asks the runtime to collect the freed memory; the call does not force a collection.
		System.gc();
	}

	/**
	 * Builds the image cache and the fetcher stored in mImageWorker, with a 150 by 150 target
	 * size.
	 */
	private void initImageLoader() {
		ImageCache.ImageCacheParams cacheParams = new ImageCache.ImageCacheParams(
				"thumbnailmydyImg_dongtai1"); // 缓存文件件
		// The memory cache gets one eighth of the heap limit: the long from maxMemory is cast to
		// int and then divided. For example, 67,108,864 bytes gives 8,388,608.
		cacheParams.memCacheSize = (int) Runtime.getRuntime().maxMemory() / 8;
		imageCache = new ImageCache(getActivity(), cacheParams);
		mImageWorker = new ImageFetcher(getActivity(), 150, 150);
		// Placeholder drawable shown while an image is still loading.
		mImageWorker.setLoadingImage(R.drawable.leter_bg2);
		mImageWorker.setImageCache(imageCache);
	}
}
