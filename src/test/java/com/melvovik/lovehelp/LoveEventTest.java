/*
 * Plays the love event between a girl and several boys on one stub server. throwBall and gift
 * drive the girl's and a boy's event pages through their pop-ups, board opens the pursuit board of
 * a given girl, and pk picks a row and declares a challenge. Every helper acts as whoever is
 * signed in at that moment, so the order of signIn calls decides whose view is being checked. The
 * second test writes the pursuers and their charm scores straight into the area, so the board
 * rules can be checked without balls or gifts.
 */
package com.melvovik.lovehelp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.melvovik.fengxin.LoveChallengesActivity;
import com.melvovik.fengxin.LoveEventBoyDetailActivity;
import com.melvovik.fengxin.LoveEventGirlDetailActivity;
import com.melvovik.fengxin.LoveHelpNewEventActivity;
import com.melvovik.fengxin.LoveHelpZhuiQiuActivity;
import com.melvovik.fengxin.MelvoVikApplication;
import com.melvovik.start.Harness;
import com.melvovik.stub.LoveHelpArea;
import com.melvovik.stub.StubServer;

import java.util.LinkedHashMap;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The love event: balls and gifts make pursuers, pursuers challenge each other, others vote. */
@RunWith(RobolectricTestRunner.class)
public class LoveEventTest {
	private StubServer server;
	private LoveHelpArea area;

	@Before
	public void setUp() throws Exception {
		Harness.install();
		server = StubServer.start();
		area = server.area(LoveHelpArea.class);
		// Cleared so that gender and other values stored by earlier tests cannot leak in; gift
		// sets the gender it needs itself.
		MelvoVikApplication.mPrefs.edit().clear().commit();
	}

	@After
	public void tearDown() {
		server.stop();
	}

	private static String text(android.app.Activity a, String id) {
		return ((TextView) Harness.view(a, id)).getText().toString();
	}

	/** The signed-in girl's event page after she throws her ball to the boy there. */
	private LoveEventGirlDetailActivity throwBall(String boy) {
		// Assumes the girl is signed in; every call opens a fresh event screen and girl page.
		Harness.click(Harness.launch(LoveHelpNewEventActivity.class), "girl_in_btn");
		LoveEventGirlDetailActivity girlPage = Harness.next();
		Harness.click(girlPage, "love_event_paoxiuqiu");
		Harness.type(girlPage, "love_event_edit", boy);
		Harness.click(girlPage, "love_pop_ok");
		// The entered number is shown back in parentheses before the two further presses of
		// love_pop_ok go on.
		assertEquals("(" + boy + ")", text(girlPage, "love_send_number"));
		Harness.click(girlPage, "love_pop_ok");
		Harness.click(girlPage, "love_pop_ok");
		return girlPage;
	}

	/** The boy's event page after he gives the first gift to the girl who threw him her ball. */
	private LoveEventBoyDetailActivity gift(String boy) {
		Harness.signIn(server, boy);
		// The boy starts with 100 points; after the first gift the page shows 90, so one gift
		// costs 10.
		server.users.get(boy).put("point", "100");
		// The gender preference is set to M before the event screen opens, since the preferences
		// were cleared in setUp.
		MelvoVikApplication.mPrefs.edit().putString("gender", "M").commit();
		Harness.click(Harness.launch(LoveHelpNewEventActivity.class), "boy_in_btn");
		LoveEventBoyDetailActivity boyPage = Harness.next();
		assertEquals("100", text(boyPage, "love_event_integral_num"));
		Harness.click(boyPage, "love_event_btn");
		((AdapterView<?>) Harness.view(boyPage, "love_event_friend_listview")).performItemClick(null, 0, 0);
		Harness.settle();
		Harness.click(boyPage, "love_pop_ok");
		assertEquals("赠送礼物成功", text(boyPage, "love_send_tip"));
		return boyPage;
	}

	@Test
	public void ballsAndGiftsMakePursuersWhoChallengeAndAVoteCountsOnce() {
		String girl = LoveHelpTest.user(server, "g");
		String b = LoveHelpTest.user(server, "b");
		String c = LoveHelpTest.user(server, "c");
		String a = LoveHelpTest.user(server, "a");
		Harness.signIn(server, girl);
		LoveHelpNewEventActivity event = Harness.launch(LoveHelpNewEventActivity.class);
		Harness.click(event, "girl_in_btn");
		LoveHelpTest.check(event, "select_girl");
		Harness.click(event, "sure_bth");
		// Choosing select_girl stores "L" as her gender on the server.
		assertEquals("L", server.users.get(girl).get("gender"));
		assertEquals("抛绣球成功", text(throwBall(b), "love_send_tip"));
		assertEquals("抛绣球成功", text(throwBall(c), "love_send_tip"));
		// A third throw, again to b, is refused with a tip.
		LoveEventGirlDetailActivity girlPage = throwBall(b);
		assertEquals("您已经抛过绣球了", text(girlPage, "love_send_tip1"));
		// The page's ball count reads 1 after the refused throw.
		assertEquals("1", text(girlPage, "love_event_xiuqiu_num"));

		assertEquals("90", text(gift(b), "love_event_integral_num"));
		gift(c);
		// Both b and c have now given a gift, so the board counts two pursuers.
		LoveHelpZhuiQiuActivity list = board(girl);
		assertEquals("已有2人加入追求", text(list, "zhuiqiu_num"));
		((AdapterView<?>) Harness.view(list, "zhuiqiu_listview")).performItemClick(null, 1, 1);
		assertEquals("b", text(list, "other_name"));
		Harness.click(list, "xuanzhan_bth");
		Harness.click(list, "sure_bth");
		// Once the challenge is declared, the vote button is shown.
		assertTrue(Harness.view(list, "lapiao_bth").isShown());

		Harness.signIn(server, a);
		// a, who is not a pursuer, opens the challenges from the board as a voter.
		Harness.click(board(girl), "zhuiqiu_btn");
		LoveChallengesActivity challenges = Harness.next();
		assertEquals("c", text(challenges, "love_challenge_name1"));
		Harness.click(challenges, "love_challenge_btn1");
		assertEquals("1票", text(challenges, "love_challenge_num1"));
		// A second vote by a is refused with a toast, and the count stays at one.
		Harness.click(challenges, "love_challenge_btn1");
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		assertEquals("1票", text(challenges, "love_challenge_num1"));
	}

	private LoveHelpZhuiQiuActivity board(String girl) {
		// Opens the board for a given girl; sex "2" is passed, and the other extras are present
		// but empty.
		return Harness.launch(new Intent(RuntimeEnvironment.getApplication(), LoveHelpZhuiQiuActivity.class)
				.putExtra("number", girl).putExtra("sex", "2").putExtra("id", "").putExtra("mType", "")
				.putExtra("shareUrl", ""));
	}

	private void pk(LoveHelpZhuiQiuActivity board, int row) {
		((AdapterView<?>) Harness.view(board, "zhuiqiu_listview")).performItemClick(null, row, row);
		Harness.click(board, "xuanzhan_bth");
		Harness.click(board, "sure_bth");
	}

	@Test
	@SuppressWarnings("unchecked")
	public void boardRulesForChallengesAndCharm() {
		String girl = LoveHelpTest.user(server, "g");
		String stranger = LoveHelpTest.user(server, "s");
		Map<String, Integer> pursuers = new LinkedHashMap<String, Integer>();
		String[] p = new String[6];
		for (int i = 0; i < 6; i++) {
			p[i] = LoveHelpTest.user(server, "p" + i);
			// Scores 60, 50, 40, 30, 20, 10 for p0 to p5; the LinkedHashMap keeps that insertion
			// order.
			pursuers.put(p[i], 60 - i * 10);
		}
		// The same map object is put into the area, so the last assertion can read the server's
		// updated score from it.
		area.pursuers.put(girl, pursuers);

		Harness.signIn(server, stranger);
		LoveHelpZhuiQiuActivity list = board(girl);
		// A stranger who is not pursuing the girl cannot challenge anyone.
		pk(list, 1);
		assertEquals("您还没追求ta", text(list, "btn_text"));
		Harness.click(list, "sure_bth");

		Harness.signIn(server, p[1]);
		list = board(girl);
		((AdapterView<?>) Harness.view(list, "zhuiqiu_listview")).performItemClick(null, 2, 2);
		assertEquals("不能挑战自己", text(list, "btn_text"));
		Harness.click(list, "sure_bth");
		ListAdapter rows = ((AdapterView<ListAdapter>) Harness.view(list, "zhuiqiu_listview")).getAdapter();
		// Clicking the adapter's last row through its own view, after which row 6, p5 in sixth
		// place, can be picked and is refused as outside the top five.
		rows.getView(rows.getCount() - 1, null, null).performClick();
		Harness.settle();
		((AdapterView<?>) Harness.view(list, "zhuiqiu_listview")).performItemClick(null, 6, 6);
		assertEquals("只限于与前五名进行PK！", text(list, "btn_text"));
		Harness.click(list, "sure_bth");
		pk(list, 1);
		// Cancel only closes the pop-up of a challenge that pk has already confirmed, so a second
		// pk on the same row is refused and only one challenge is stored.
		Harness.click(list, "cancle_bth");
		pk(list, 1);
		assertEquals("您已经向他宣战了", text(list, "btn_text"));
		Harness.click(list, "sure_bth");
		assertEquals(1, area.challenges.size());

		Harness.signIn(server, girl);
		list = board(girl);
		((AdapterView<?>) Harness.view(list, "zhuiqiu_listview")).performItemClick(null, 2, 2);
		// The girl adds charm to row 2, p1: 50 + 5 = 55.
		Harness.click(list, "jiameili_bth");
		assertEquals("魅力值增加5分", text(list, "his_score"));
		Harness.click(list, "sure_bth");
		((AdapterView<?>) Harness.view(list, "zhuiqiu_listview")).performItemClick(null, 2, 2);
		Harness.click(list, "jiameili_bth");
		// A second charm for the same pursuer is refused, and the score stays at 55.
		assertEquals("已经加魅力了", text(list, "btn_text"));
		assertEquals(Integer.valueOf(55), pursuers.get(p[1]));
	}
}
