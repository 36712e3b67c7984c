/*
 * Chooses one command per call for a computer-controlled fighter, based on its own position, the
 * opponent's position and both players' current actions. The instance keeps a small state machine
 * across calls. play_phase starts in STG_IN, where play_pattern steers repositioning and the
 * enemy's action triggers random attacks, guards or WTAP replies. Once positioned, play_phase
 * moves to STG_OUT, where row map_index of map, read at column action_num, decides between
 * reacting to the enemy and acting at random. Counted actions advance action_num, and after
 * action_max of them the phase, pattern and row are rerolled. All randomness comes from the shared
 * ogl_Global.rand.
 */
package peldetix.no_bushido_no_japan_plus_adver;

import android.util.Log;

import java.util.Random;

public class ArtificialInstinct {
	/**
	 * Command codes returned by decideAction; ATK1 to ATK3 are consecutive, so an attack is picked
	 * as CMD_ATK1 plus rand.nextInt(3), giving 1, 2 or 3.
	 */
	public static final int CMD_NONE	= 0;
	public static final int CMD_ATK1	= 1;
	public static final int CMD_ATK2	= 2;
	public static final int CMD_ATK3	= 3;
	public static final int CMD_BK		= 4;
	public static final int CMD_GRDUP	= 5;
	public static final int CMD_GRDDOWN = 6;
	public static final int CMD_WTAP	= 7;
	
	/**
	 * Values for play_phase; decideAction moves between STG_IN and STG_OUT.
	 */
	public static final int STG_MIDDLE		= 0;
	public static final int STG_IN			= 1;
	public static final int STG_OUT			= 2;
	public static final int STG_WAIT		= 3;
	public static final int STG_FUDO_INOUT	= 4;
	public static final int STG_FUDO_WAIT	= 5;
	
	
	/**
	 * Offsets added to enemy.posX to get the near and far x targets, plus the largest gap at which
	 * an attack is tried; this A set is used when me.style is 0, and the B set for any other
	 * style.
	 */
	public float disA_near;
	public float disA_far;
	public float disA_atkable;
	
	public float disB_near;
	public float disB_far;
	public float disB_atkable;
	
	/**
	 * action_num counts actions in the current round of play and doubles as the map column;
	 * reaching action_max (8) resets it to 0 and rerolls play_pattern and map_index.
	 */
	public int action_max;
	public int action_num;
	public int play_pattern;
	public int play_phase;
	public int map_index;
	
	// Row chosen by map_index, column by action_num: 1 = react to the enemy, 0 = random move
	public int map[][] = {
			{ 1, 1, 1, 1, 1, 1, 1, 0 },
			{ 1, 1, 1, 1, 1, 1, 0, 1 },
			{ 1, 1, 1, 1, 1, 0, 1, 1 },
			{ 1, 1, 1, 1, 0, 1, 1, 1 },
			{ 1, 1, 1, 0, 1, 1, 1, 1 },
			{ 1, 1, 0, 1, 1, 1, 1, 1 },
			{ 1, 0, 1, 1, 1, 1, 1, 1 },
			{ 0, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 1, 1, 1, 1, 1 },
			{ 1, 1, 1, 1, 1, 1, 1, 1 }
	};
		
	public ArtificialInstinct(float disA_near, float disA_far, float disA_atkable,
			float disB_near, float disB_far, float disB_atkable) {
		this.disA_near			= disA_near;
		this.disA_far			= disA_far;
		this.disA_atkable		= disA_atkable;
		this.disB_near			= disB_near;
		this.disB_far			= disB_far;
		this.disB_atkable		= disB_atkable;
		
		action_max = 8;
		action_num = 0;
		play_pattern = 0;
		play_phase = STG_IN;
		map_index = 0;
		// nextInt(100) % 8 gives 0 to 7, with 0 to 3 slightly more likely (13 of the 100 values
		// each) than 4 to 7 (12 each).
		Random rand = ogl_Global.rand;
		play_pattern = rand.nextInt(100) % 8; 
		map_index = rand.nextInt(100) % 8; 
	}
	
    public int decideAction(PlayerClass me, PlayerClass enemy) {
    	int action = CMD_NONE;
    	float dis_near;
    	float dis_far;
    	float dis_atkable;
    	
    	// dis_near and dis_far become absolute x positions measured from the enemy, while
    	// dis_atkable stays a distance compared with the gap between the two fighters.
    	if(me.style==0) {
        	dis_near			= enemy.posX + disA_near;
        	dis_far				= enemy.posX + disA_far;
        	dis_atkable			= disA_atkable;
    	}
    	else {
        	dis_near			= enemy.posX + disB_near;
        	dis_far				= enemy.posX + disB_far;
        	dis_atkable			= disB_atkable;
    	}

    	Random rand = ogl_Global.rand;
    	
        // Reposition according to play_pattern, then react to the enemy's action
        if(play_phase == STG_IN) {
        	// Patterns 0, 1 and 3 issue CMD_BK while posX is above dis_near. Pattern 2 issues it
        	// while posX is below both dis_far and scrUnit*4-1.5 (2.5 when scrUnit is 1). Patterns
        	// 4 and 5 switch to STG_OUT at once, and because the STG_OUT test comes later in this
        	// call, that block also runs now and can overwrite the action. Patterns 6 and 7 stay
        	// in STG_IN until the action_max reset.
        	switch(play_pattern) {
        	case 0:
        	case 1:
        	case 3:
        		if(me.posX > dis_near)
        			action = CMD_BK;
        		else
        			play_phase = STG_OUT;
        		break;
        	case 2:
        		if(me.posX < dis_far && me.posX < ogl_Global.scrUnit * 4.0f - 1.5f)
        			action = CMD_BK;
        		else
        			play_phase = STG_OUT;
        		break;
        	case 4:
        	case 5:
        		play_phase = STG_OUT;
        		break;
         	default:
        		break;
        	}
        	
        	// The reaction can overwrite a CMD_BK chosen above. rand.nextInt() can be negative, so
        	// % 32 ranges over -31..31, but it is 0 for exactly 1 in 32 values. An attack needs
        	// that chance, me in the ST_STAND..ST_BACK range, and the gap under dis_atkable.
        	switch(enemy.action) {
            case PlayerClass.ST_STAND:
            case PlayerClass.ST_FRONT:
            	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                	if((rand.nextInt()%32)==0 && Math.abs(me.posX - enemy.posX) < dis_atkable) {
                		action = rand.nextInt(3) + CMD_ATK1;
                		action_num++;
                	}
            	}
            	break;
            case PlayerClass.ST_BACK:
            	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                	if((rand.nextInt()%16)==0 && Math.abs(me.posX - enemy.posX) < dis_atkable) {
                		action = rand.nextInt(3) + CMD_ATK1;
                		action_num++;
                	}
            	}
            	break;
            case PlayerClass.ST_GUARD_UP:
            case PlayerClass.ST_BLOCKED_UP:
            case PlayerClass.ST_GUARD_DOWN:
            case PlayerClass.ST_BLOCKED_DOWN:
            case PlayerClass.ST_DAMAGE_UP:
            case PlayerClass.ST_DAMAGE_DOWN:
            	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                	if((rand.nextInt()%16)==0 && Math.abs(me.posX - enemy.posX) < dis_atkable) {
                		action = rand.nextInt(3) + CMD_ATK1;
                		action_num++;
                	}
            	}
            	break;
        	case PlayerClass.ST_ATTACK01:
        	case PlayerClass.ST_ATTACK02:
        	case PlayerClass.ST_ATTACK03:
        		if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
        			// Remainder 0 covers 1/16 of values, and remainder 1 only the positive half of
        			// its class (1/32). Against an attack the odds are therefore about 3/32 for a
        			// counter-attack when in range, 1/16 for CMD_GRDUP and 1/32 for CMD_WTAP.
        			switch(rand.nextInt()%16) {
        			case 0:
        			case 1:
                    	if(Math.abs(me.posX - enemy.posX) < dis_atkable) {
                    		action = rand.nextInt(3) + CMD_ATK1;
                    		action_num++;
                    	}
                    	break;
                    case 2:
                    case 3:
                		action = CMD_GRDUP;
                		action_num++;
                		break;
                    case 4:
                		action = CMD_WTAP;
                		action_num++;
                		break;
                    default:
                    	break;
        			}
        		}
        		break;
        	default:
        		break;
        	}
        	
        	// Resetting here, before the STG_OUT block reads map, keeps action_num at most 7 when
        	// it is used as a column.
        	if(action_num >= action_max) {
        		action_num = 0;
        		play_phase = STG_IN;
        		play_pattern = rand.nextInt(100) % 8; 
        		map_index = rand.nextInt(100) % 8; 
        	}
        	
        	// An idle result still has a 1 in 16 chance of becoming CMD_WTAP, which does not
        	// advance action_num.
        	if(action==CMD_NONE) {
        		if((rand.nextInt()%16)== 0)
            		action = CMD_WTAP;
        	}
        }
        
        // Act according to the selected row of the action map
        if(play_phase == STG_OUT) {
        	try {
        		// Row r has its single 0 at column 7 - r; for example, with map_index 2 the sixth
        		// counted action (action_num 5) comes from the random branch.
        		if(map[map_index][action_num] == 1) {
                	// Any enemy action at or above ST_ATTACK01 is answered with CMD_GRDUP, which
                	// does not count toward action_max in this phase.
                	if(enemy.action >= PlayerClass.ST_ATTACK01)
                		action = CMD_GRDUP;
                	else {
                		switch(enemy.action) {
                		case PlayerClass.ST_BACK:
                        	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                            	if(Math.abs(me.posX - enemy.posX) < dis_atkable) {
                            		action = rand.nextInt(3) + CMD_ATK1;
                            		action_num++;
                            	}
                        	}
                        	break;
                    	case PlayerClass.ST_GUARD_UP:
                    	case PlayerClass.ST_GUARD_DOWN:
                        	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                            	if(Math.abs(me.posX - enemy.posX) < dis_atkable) {
                            		action = rand.nextInt(3) + CMD_ATK1;
                            		action_num++;
                            	}
                        	}
                    		break;
                    	case PlayerClass.ST_DAMAGE_UP:
                    	case PlayerClass.ST_DAMAGE_DOWN:
                        	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                            	if(Math.abs(me.posX - enemy.posX) < dis_atkable) {
                            		action = rand.nextInt(3) + CMD_ATK1;
                            		action_num++;
                            	}
                        	}
                        	break;
                        default:
                        	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                        		// For any other enemy action, attack on a 1 in 8 chance without
                        		// checking the distance.
                        		if((rand.nextInt()%8)==0) {
                        			action = rand.nextInt(3) + CMD_ATK1;
                        			action_num++;
                        		}
                        	}
                    		break;
                		}
                	}
        		}
        		else {
        			// With the 13/12 split of nextInt(100) % 8, this gives CMD_GRDUP about 26% of
        			// the time, an in-range attack 13%, CMD_BK 13% and nothing 48%.
        			switch(rand.nextInt(100)%8) {
        			case 0:
        			case 1:
                		action = CMD_GRDUP;
                		break;
        			case 2:
                    	if(me.action>=PlayerClass.ST_STAND && me.action<=PlayerClass.ST_BACK) {
                        	if(Math.abs(me.posX - enemy.posX) < dis_atkable) {
                        		action = rand.nextInt(3) + CMD_ATK1;
                        		action_num++;
                        	}
                    	}
                    	break;
        			case 3:
        				action = CMD_BK;
        				break;
        			default:
        				break;
        			}
        		}
        	}
        	catch(ArrayIndexOutOfBoundsException x) {
        		// If an index falls outside map, both indices are logged and whatever action was
        		// already chosen is kept.
        		Log.d("decideAction", "map_index=" + map_index +
        								",action_num=" + action_num);
        	}
        	
        	if(action_num >= action_max) {
        		action_num = 0;
        		play_phase = STG_IN;
        		play_pattern = rand.nextInt(100) % 8; 
        		map_index = rand.nextInt(100) % 8; 
        	}
        	
        	if(action==CMD_NONE) {
        		if((rand.nextInt()%16)== 0)
            		action = CMD_WTAP;
        	}
        }
        
        return action;
	}
}
