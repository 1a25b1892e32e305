package com.openfeint.api;

import android.app.AlertDialog;
import android.content.Context;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Stand-in for the score service (achievements and leaderboards), which these machines don't
 * have. It keeps what the game sends for as long as the app runs: each unlocked achievement, and
 * each posted score under its leaderboard id; showLeaderboards lists them in a plain dialog.
 */
public class ScoreService {

	private static ScoreService sInstance = new ScoreService();

	private final Set<String> mAchievements = new LinkedHashSet<String>();
	private final Map<String, List<Integer>> mScores = new LinkedHashMap<String, List<Integer>>();

	/** A fresh connection at each start of the game. */
	public static void connect() {
		sInstance = new ScoreService();
	}

	public static ScoreService getInstance() {
		return sInstance;
	}

	public synchronized void unlockAchievement(String achievementId) {
		mAchievements.add(achievementId);
	}

	public synchronized void postScore(String leaderboardId, int score) {
		if (!mScores.containsKey(leaderboardId))
			mScores.put(leaderboardId, new ArrayList<Integer>());
		mScores.get(leaderboardId).add(score);
	}

	public synchronized void showLeaderboards(Context context) {
		StringBuilder text = new StringBuilder("Achievements: ").append(mAchievements);
		for (Map.Entry<String, List<Integer>> board : mScores.entrySet())
			text.append("\nLeaderboard ").append(board.getKey()).append(": ").append(board.getValue());
		new AlertDialog.Builder(context).setTitle("Score service stand-in").setMessage(text)
				.setPositiveButton(android.R.string.ok, null).show();
	}
}
