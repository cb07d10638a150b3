/*
 * Stand-in for Google Play Games, a service that can't be had here. The achievements and
 * leaderboard screens are intents that the caller starts for result; unlocked achievements and
 * the best score of each leaderboard are kept here, where a run can read them.
 */
package com.google.android.gms.games;

import android.app.Activity;
import android.content.Intent;

import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class Games {
    public static final String ACTION_SHOW_ACHIEVEMENTS = "com.google.android.gms.games.SHOW_ACHIEVEMENTS";
    public static final String ACTION_SHOW_LEADERBOARD = "com.google.android.gms.games.SHOW_LEADERBOARD";
    public static final String EXTRA_LEADERBOARD_ID = "leaderboardId";
    public static final List<String> unlocked = new ArrayList<>();
    public static final Map<String, Long> bestScores = new HashMap<>();

    private Games() {
    }

    public static AchievementsClient getAchievementsClient(Activity activity, GoogleSignInAccount account) {
        return new AchievementsClient();
    }

    public static LeaderboardsClient getLeaderboardsClient(Activity activity, GoogleSignInAccount account) {
        return new LeaderboardsClient();
    }

    public static final class AchievementsClient {
        public Task<Intent> getAchievementsIntent() {
            return Task.forResult(new Intent(ACTION_SHOW_ACHIEVEMENTS));
        }

        /**
         * Kept in a static list in memory, not sent to a server.
         */
        public void unlock(String id) {
            if (!unlocked.contains(id)) unlocked.add(id);
        }
    }

    public static final class LeaderboardsClient {
        public Task<Intent> getLeaderboardIntent(String leaderboardId) {
            return Task.forResult(new Intent(ACTION_SHOW_LEADERBOARD).putExtra(EXTRA_LEADERBOARD_ID, leaderboardId));
        }

        public void submitScore(String leaderboardId, long score) {
            // Keeps only the highest score, in memory; no server sees it.
            bestScores.merge(leaderboardId, score, Math::max);
        }
    }
}
