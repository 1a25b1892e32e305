/*
 * Holds game-wide mutable settings as static fields: the chosen difficulty, the remaining life,
 * and unlock flags for difficulties, armor, speed and cosmetic options. Enemy.setNinjaHP reads the
 * five armor flags.
 */
package net.evnoria.shuriken;

public class BenGlobal {
		
	public static final int DIFF_NORMAL = 0;
	public static final int DIFF_EXPERT = 1;
	public static final int DIFF_UCHIHA = 2;
		
	public static int difficulty = DIFF_NORMAL;
	public static boolean adsManUpNext = false;
	public static int life = 5;

	public static boolean unlockedExpert = false;
	public static boolean unlockedUchiha = false;
	
	public static boolean unlockedAds = false;
	
	/**
	 * Fields without initializers start as false for booleans and null for shurikenColor, the JVM
	 * defaults for static fields.
	 */
	public static boolean unlockedArmor1;
	public static boolean unlockedArmor2;
	public static boolean unlockedArmor3;
	public static boolean unlockedArmor4;
	public static boolean unlockedArmor5;
	
	public static boolean unlockedShurikenColor = false;
	public static boolean unlockedInvisible = false;
	public static boolean unlockedMirror = false;
	
	public static boolean invisOn;
	
	public static boolean unlockedSpeed1;
	public static boolean unlockedSpeed2;
	public static boolean unlockedSpeed3;
	public static boolean unlockedSpeed4;
	public static boolean unlockedSpeed5;
	
	public static String shurikenColor;
	
}
