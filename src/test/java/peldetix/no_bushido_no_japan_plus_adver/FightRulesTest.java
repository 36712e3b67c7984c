/*
 * Checks the fight rules on two Busuhime fighters by setting their fields directly and calling
 * PlayerClass's hit, guard, attack and style methods, then checks that motion XML loads and that
 * every character builds sound motions. The game thread is held, so only explicit ticks move the
 * game, and the effect flags start at 0 so each assertion sees only the flags the call under test
 * set.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FightRulesTest extends GameHarness {
	private PlayerClass p1;
	private PlayerClass p2;

	@Before
	public void twoFighters() throws Exception {
		start(true);
		p1 = ogl_Global.player1;
		p2 = ogl_Global.player2;
		ogl_Global.makeBusuhime(p1);
		ogl_Global.makeBusuhime(p2);
		ogl_Global.sparksFlg = ogl_Global.blood01Flg = ogl_Global.blood02Flg = 0;
	}

	/**
	 * Puts a fighter at x in a given style and action at motionFrame 2; the landed exchanges below
	 * clear hitFlg, so an attacker is given hitFlg true.
	 */
	private static void set(PlayerClass p, float x, int style, int action, boolean hitFlg) {
		p.posX = x;
		p.style = style;
		p.action = action;
		p.motionFrame = 2;
		p.hitFlg = hitFlg;
	}

	/**
	 * Player 1 strikes player 2; the results asserted below are 0 miss, 1 cross, 2 block, 3 strong
	 * block and 4 kill.
	 */
	private int hit() {
		return p1.hit(p2, p1.getCurrentMotion(), p2.getCurrentMotion());
	}

	@Test
	public void hitOutcomesChangeBothFighters() {
		set(p1, -0.5f, 0, PlayerClass.ST_ATTACK01, true);
		set(p2, 1.5f, 0, PlayerClass.ST_STAND, false);
		// The fighters stand 2.0 apart, out of reach, so nothing changes on either side.
		assertEquals("out of reach: miss", 0, hit());
		assertTrue(p1.hitFlg);
		assertEquals(PlayerClass.ST_STAND, p2.action);

		set(p2, 0.5f, 0, PlayerClass.ST_ATTACK01, true);
		assertEquals("both mid attacks in their hit frames: cross", 1, hit());
		assertEquals(PlayerClass.ST_DAMAGE_DOWN, p1.action);
		assertEquals(PlayerClass.ST_DAMAGE_DOWN, p2.action);
		assertFalse(p1.hitFlg || p2.hitFlg);
		assertEquals(1, ogl_Global.sparksFlg);

		set(p1, -0.5f, 0, PlayerClass.ST_ATTACK01, true);
		set(p2, 0.5f, 0, PlayerClass.ST_GUARD_UP, false);
		assertEquals("high guard against a mid attack: block", 2, hit());
		assertEquals(PlayerClass.ST_ATTACK01, p1.action);
		assertEquals(PlayerClass.ST_DAMAGE_DOWN, p2.action);

		set(p1, -0.5f, 0, PlayerClass.ST_ATTACK01, true);
		set(p2, 0.5f, 1, PlayerClass.ST_GUARD_UP, false);
		assertEquals("style B guard: strong block", 3, hit());
		assertEquals(PlayerClass.ST_DAMAGE_UP, p1.action);
		assertEquals(PlayerClass.ST_GUARD_UP, p2.action);

		// Reset because the cross case already set it to 1, so the next check sees only the low
		// block's 2.
		ogl_Global.sparksFlg = 0;
		set(p1, -0.5f, 0, PlayerClass.ST_ATTACK03, true);
		set(p2, 0.5f, 0, PlayerClass.ST_GUARD_DOWN, false);
		assertEquals("low guard against a low attack: block", 2, hit());
		assertEquals(2, ogl_Global.sparksFlg);

		set(p1, -0.5f, 0, PlayerClass.ST_ATTACK03, true);
		set(p2, 0.5f, 0, PlayerClass.ST_GUARD_UP, false);
		assertEquals("high guard against a low attack: kill", 4, hit());
		assertEquals(PlayerClass.ST_DOWN, p2.action);
		// Only the fallen side's flag is set: 2 for player 2 here, 1 for player 1 below.
		assertEquals(2, ogl_Global.blood02Flg);
		assertEquals(0, ogl_Global.blood01Flg);
		assertTrue(played(ogl_Global.sem, R.raw.se_hit002));

		set(p2, 0.5f, 0, PlayerClass.ST_ATTACK02, true);
		set(p1, -0.5f, 0, PlayerClass.ST_STAND, false);
		assertEquals("player 2 kills a standing player 1", 4, p2.hit(p1, p2.getCurrentMotion(), p1.getCurrentMotion()));
		assertEquals(1, ogl_Global.blood01Flg);
	}

	@Test
	public void guardsAttacksAndStyleChangesStartOnlyFromStandFrontOrBack() throws Exception {
		set(p1, 0, 0, PlayerClass.ST_STAND, false);
		p1.setStateGuard(2, 0);
		assertEquals(PlayerClass.ST_GUARD_UP, p1.action);
		// Once guarding, a second guard, an attack and a style change are all ignored.
		p1.setStateGuard(3, 0);
		p1.setAttack(PlayerClass.ST_ATTACK01);
		p1.changeStyle();
		assertEquals("no change while guarding", PlayerClass.ST_GUARD_UP, p1.action);
		assertEquals(0, p1.style);

		set(p1, 0, 0, PlayerClass.ST_BACK, false);
		p1.setStateGuard(3, 0);
		assertEquals(PlayerClass.ST_GUARD_DOWN, p1.action);
		set(p1, 0, 0, PlayerClass.ST_FRONT, false);
		p1.changeStyle();
		assertEquals(1, p1.style);

		// This character has no guard in style B, so setStateGuard leaves it standing.
		ogl_Global.makeDroid(p1); // no guard in style B
		set(p1, 0, 1, PlayerClass.ST_STAND, false);
		p1.setStateGuard(1, 0);
		assertEquals(PlayerClass.ST_STAND, p1.action);
		p1.setAttack(PlayerClass.ST_ATTACK02);
		assertEquals(PlayerClass.ST_ATTACK02, p1.action);
		// Starting an attack restarts its motion at frame 0.
		assertEquals(0, p1.motionFrame);
	}

	@Test
	public void motionFilesLoadFourteenEntriesInActionOrder() {
		XMLLoaderClass xml = new XMLLoaderClass();
		xml.parse(activity.getResources().getXml(R.xml.kawahagi_b));
		assertTrue(xml.finish_flg);
		assertEquals(14, xml.list.size());
		assertEquals("FRONT", xml.getXmlItem(PlayerClass.ST_FRONT, "name"));
		assertEquals("ATTACK03", xml.getXmlItem(PlayerClass.ST_ATTACK03, "name"));
		// A key not present in an entry reads as an empty string.
		assertEquals("", xml.getXmlItem(0, "Z_00"));
		p1.setMotionDataB(xml, PlayerClass.ST_ATTACK01);
		PlayerMotionClass attack = p1.motions_stB.get(14);
		// frameCount and imageIndex each hold one entry per frame up to finishIndex.
		assertEquals(attack.finishIndex + 1, attack.frameCount.size());
		assertEquals(attack.finishIndex + 1, attack.imageIndex.size());
		assertEquals(2, attack.target);
	}

	@Test
	public void everyCharacterBuildsFourteenWorkingMotionsInEachStyle() throws Exception {
		for (int chara = 1; chara <= ogl_Global.CHARA_NUM; chara++) {
			ogl_Global.select01 = chara;
			// Finds the character's 1-based place in cpu_chara_list, so player 2 gets the same
			// character as player 1.
			for (int i = 0; i < ogl_Global.cpu_chara_list.length; i++)
				if (ogl_Global.cpu_chara_list[i] == chara)
					ogl_Global.select02 = i + 1;
			ogl_Global.phase = ogl_Global.PHASE_SET_DATA;
			// One tick in PHASE_SET_DATA builds both players and moves to PHASE_PLAYING.
			tick(1);
			assertEquals(ogl_Global.PHASE_PLAYING, ogl_Global.phase);
			assertEquals(chara, p1.charaNum);
			assertEquals(chara, p2.charaNum);
			for (PlayerMotionClass m : p1.motions_stA)
				checkMotion(chara, m);
			for (PlayerMotionClass m : p2.motions_stB)
				checkMotion(chara, m);
			assertEquals(14, p1.motions_stA.size());
			assertEquals(14, p2.motions_stB.size());
		}
	}

	private static void checkMotion(int chara, PlayerMotionClass m) {
		String what = chara + " " + m.name;
		assertEquals(what, m.finishIndex + 1, m.frameCount.size());
		assertEquals(what, m.finishIndex + 1, m.imageIndex.size());
		// Twelve sheets of four cells each, as loadCharaTextures registers 0..11.
		assertTrue(what, m.textureId >= 0 && m.textureId < 12);
		for (int image : m.imageIndex)
			assertTrue(what, image >= 0 && image < 4);
		assertTrue(what, m.guardPoint >= 0 && m.guardPoint <= 7);
		// Attacks must strike at or before their last frame; other motions put attackIndex past
		// finishIndex, so they never reach it.
		if (m.name.startsWith("ATTACK"))
			assertTrue(what, m.attackIndex <= m.finishIndex && m.target >= 1 && m.target <= 3 && m.power > 0
					&& m.soundEffect >= 1 && m.soundEffect <= 7 && m.reach <= 1.0f);
		else
			assertTrue(what, m.attackIndex > m.finishIndex);
	}
}
