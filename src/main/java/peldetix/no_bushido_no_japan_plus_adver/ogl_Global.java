/*
 * Holds the game's shared state as public static fields: the current screen phase and fight
 * sub-phase, the game mode, both players and their character choices, the sound managers, the
 * screen layout sizes, the ranking fields and the GL handle. Each make method builds one
 * character. It parses two XML motion resources through mainActivity, sets that character's fixed
 * numbers with setStaticData, then has setCharaMotion reload fourteen A motions and fourteen B
 * motions. mainActivity must be assigned before any make method runs. setSurvivalEnemy draws a
 * random id for select02 from the shared rand.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import java.util.ArrayList;
import java.util.Locale;
import java.util.Random;

import javax.microedition.khronos.opengles.GL10;

public class ogl_Global {
	/**
	 * Meant to hold one of the PHASE_ constants below (0 to 10); nothing in this class reads or
	 * writes it.
	 */
	public static int phase;
	
	/**
	 * The PHASE_ values are distinct consecutive ints from 0 to 10, so each screen state has its
	 * own value for phase.
	 */
	public static final int PHASE_TITLE = 0;
	public static final int PHASE_SELECT = 1;
	public static final int PHASE_PRE_READ_DATA = 2;
	public static final int PHASE_READ_PNG = 3;
	public static final int PHASE_READ_OGG = 4;
	public static final int PHASE_SET_DATA = 5;
	public static final int PHASE_PLAYING = 6;
	public static final int PHASE_DELETE_DATA = 7;
	public static final int PHASE_OVER = 8;
	public static final int PHASE_TUTORIAL = 9;
	public static final int PHASE_SCORE = 10;
	
	/**
	 * Meant to hold one of the F_PHASE_ values 0, 1 or 2; nothing in this class reads or writes
	 * it.
	 */
	public static int fightPhase;
	
	public static final int F_PHASE_START = 0;
	public static final int F_PHASE_PLAYING = 1;
	public static final int F_PHASE_END = 2;
	
	public static int tutorialpage;
	
	/**
	 * Meant to hold one of the GM_ values 0, 1 or 2 declared just below.
	 */
	public static int gamemode;
	public static final int GM_NORMAL = 0;
	public static final int GM_SURVIVAL = 1;
	public static final int GM_VERSUS = 2;
	
	public static long mStageCount;
	public static int score_survival;
	public static int winner;
	
	public static SoundEffectManager sem;
	public static SoundEffectManager_BGM sem_bgm;
	public static SoundEffectManager_Attack sem_atk_p01;
	public static SoundEffectManager_Attack sem_atk_p02;
	
	public static PlayerClass player1;
	public static PlayerClass player2;
	
	/**
	 * Character ids in 1 to 18; setSurvivalEnemy only ever writes select02 and never changes
	 * select01.
	 */
	public static int select01;
	public static int select02;
	
	/**
	 * Equals the length of cpu_chara_list and the number of make methods below, whose ids run 1 to
	 * 18.
	 */
	public static final int CHARA_NUM = 18;
	
	/**
	 * Starting values give a 4:3 ratio; the fields are not final, so later code may replace them.
	 */
	public static int scrWidth = 4;
	public static int scrHeight = 3;
	
	public static float scrUnit = 1.0f;
	public static float buttonSize = 1.0f;
	public static float menuButtonSize = 2.0f;
	/**
	 * Computed once at class initialization from the starting menuButtonSize: (3 * 2.0) / 4 = 1.5.
	 * Assigning menuButtonSize later does not change this value.
	 */
	public static float menuButtonPosX = (3.0f*menuButtonSize)/4.0f;
	public static float menuButtonPosY = 0.0f;
	
	public static float messageSize = 2.0f;
	public static float messagePosX = 0.0f;
	public static float messagePosY = 0.0f;
	
	public static float selectSizeX = 7.0f;
	public static float selectSizeY = 3.5f;
	
	public static float charaUnit = 1.0f;
	
	/**
	 * Seeded from the clock, so each run gives a different sequence; setSurvivalEnemy draws from
	 * this one shared instance.
	 */
	public static Random rand = new Random(System.currentTimeMillis());
	
	public static ArrayList<Integer> ranking;
	public static int rk_userentry;
	public static int rk_setscore;
	public static String rk_id;
	public static String rk_name;
	public static String rk_secid;
	
	public static int sparksFlg;
	public static int ogl_set;
	
	public static int blood01Flg;
	public static int blood02Flg;
	
	/**
	 * Contains each id from 1 to 18 exactly once, in a fixed shuffled order.
	 */
	public static int[] cpu_chara_list = {1,5,2,7,9,8,12,10,4,6,11,3,15,16,13,17,14,18};
	
	public static boolean isDebuggable;
	public static boolean isFarDebug;
	
	public static Locale localeLanguage;
	
	public static GL10 gl;
	
	/**
	 * Every make method reads resources through this field, so a call made while it is still null
	 * throws a NullPointerException.
	 */
	public static MainActivity mainActivity;
	
	public static int mNumBackKey;
	
	/**
	 * Only select02 changes; the caller must then build player2 from it with the matching make
	 * method.
	 */
	public static void setSurvivalEnemy(){
		// nextInt(CHARA_NUM) returns 0 to 17, so the +1 gives an id in 1 to 18, the same range as
		// the second argument to setStaticData below.
		select02 = rand.nextInt(CHARA_NUM) + 1;
	}
	
	/**
	 * Both lists are cleared first, so motions from a character loaded earlier on the same player
	 * object are dropped. Indices 0 to 13 are then read from a, and after that the same indices
	 * from b.
	 */
	private static void setCharaMotion(PlayerClass player, XMLLoaderClass a, XMLLoaderClass b){
		player.motions_stA.clear();
		player.motions_stB.clear();
		
		player.setMotionDataA(a, 0);
		player.setMotionDataA(a, 1);
		player.setMotionDataA(a, 2);
		player.setMotionDataA(a, 3);
		player.setMotionDataA(a, 4);
		player.setMotionDataA(a, 5);
		player.setMotionDataA(a, 6);
		player.setMotionDataA(a, 7);
		player.setMotionDataA(a, 8);
		player.setMotionDataA(a, 9);
		player.setMotionDataA(a, 10);
		player.setMotionDataA(a, 11);
		player.setMotionDataA(a, 12);
		player.setMotionDataA(a, 13);
		
		// The B set uses the same fourteen indices, 0 to 13, as the A set, read from the second
		// loader.
		player.setMotionDataB(b, 0);
		player.setMotionDataB(b, 1);
		player.setMotionDataB(b, 2);
		player.setMotionDataB(b, 3);
		player.setMotionDataB(b, 4);
		player.setMotionDataB(b, 5);
		player.setMotionDataB(b, 6);
		player.setMotionDataB(b, 7);
		player.setMotionDataB(b, 8);
		player.setMotionDataB(b, 9);
		player.setMotionDataB(b, 10);
		player.setMotionDataB(b, 11);
		player.setMotionDataB(b, 12);
		player.setMotionDataB(b, 13);
	}
	
	/**
	 * Each make method follows this pattern. It uses two fresh loaders so no parsed data is shared
	 * between characters, then calls setStaticData before setCharaMotion. Only the numbers and the
	 * resource ids differ.
	 */
	public static void makeFujin(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.fujin_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.fujin_b));
		
		// The second argument is the character id, 1 here. Fujin is the only character that passes
		// false as the fifth argument.
		player.setStaticData(2, 1, 0.4f, 0.6f, false, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeBusuhime(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.busuhime_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.busuhime_b));
		
		// The id here is 2. The first argument takes the value 1, 2 or 3 across the characters,
		// and 1 is used here.
		player.setStaticData(1, 2, 0.8f, 0.8f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeTsuchigumo(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.tsuchigumo_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.tsuchigumo_b));
		
		// The third and fourth floats differ here (0.2 and 0.4), as they also do for Fujin,
		// Kiyoshi, Droid and Saburoh.
		player.setStaticData(2, 3, 0.2f, 0.4f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeNuemaru(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.nuemaru_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.nuemaru_b));
		
		player.setStaticData(3, 4, 0.6f, 0.6f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeKuchiinu(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.kuchiinu_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.kuchiinu_b));
		
		// Kuchiinu and Dakatsumaru both use 0.2 for both floats, the lowest value any character
		// uses.
		player.setStaticData(1, 5, 0.2f, 0.2f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeRaizoh(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.raizoh_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.raizoh_b));
		
		player.setStaticData(3, 6, 0.6f, 0.6f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeDakatsumaru(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.dakatsumaru_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.dakatsumaru_b));
		
		player.setStaticData(2, 7, 0.2f, 0.2f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeMamushi(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.mamushi_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.mamushi_b));
		
		// Mamushi, Hisame and Samidare each pass 1.0 for both floats, the highest value used.
		player.setStaticData(3, 8, 1.0f, 1.0f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeKiyoshi(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.kiyoshi_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.kiyoshi_b));
		
		// Id 9; the floats 0.2 and 0.5 are the only case where the fourth is more than double the
		// third.
		player.setStaticData(3, 9, 0.2f, 0.5f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeHisame(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.hisame_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.hisame_b));
		
		player.setStaticData(1, 10, 1.0f, 1.0f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeSamidare(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.samidare_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.samidare_b));
		
		player.setStaticData(1, 11, 1.0f, 1.0f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeHiiragi(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.hiiragi_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.hiiragi_b));
		
		// Id 12, with 0.3 for both floats; no other character uses 0.3.
		player.setStaticData(2, 12, 0.3f, 0.3f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeKudan(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.kudan_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.kudan_b));
		
		player.setStaticData(2, 13, 0.4f, 0.4f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeDroid(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.droid_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.droid_b));
		
		// Droid is one of three characters, with Hibachi and Tsubaki, that pass false as the sixth
		// argument. It also has the largest gap between its floats, 0.8 and 1.0.
		player.setStaticData(2, 14, 0.8f, 1.0f, true, false);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeHibachi(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.hibachi_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.hibachi_b));
		
		player.setStaticData(2, 15, 0.8f, 0.8f, true, false);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeSaburoh(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.saburoh_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.saburoh_b));
		
		player.setStaticData(2, 16, 0.6f, 0.8f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeTsubaki(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.tsubaki_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.tsubaki_b));
		
		// Tsubaki is the only character here that passes false as the sixth argument and also uses
		// 1 as the first argument.
		player.setStaticData(1, 17, 0.8f, 0.8f, true, false);
		
		setCharaMotion(player, motion_a, motion_b);
	}
	
	public static void makeKawahagi(PlayerClass player){
		XMLLoaderClass motion_a = new XMLLoaderClass();
		XMLLoaderClass motion_b = new XMLLoaderClass();
		
		motion_a.parse(mainActivity.getResources().getXml(R.xml.kawahagi_a));
		motion_b.parse(mainActivity.getResources().getXml(R.xml.kawahagi_b));
		
		// Id 18 is the highest, equal to CHARA_NUM, which fits the 1 to 18 range that
		// setSurvivalEnemy draws from.
		player.setStaticData(2, 18, 0.8f, 0.8f, true, true);
		
		setCharaMotion(player, motion_a, motion_b);
	}
}
