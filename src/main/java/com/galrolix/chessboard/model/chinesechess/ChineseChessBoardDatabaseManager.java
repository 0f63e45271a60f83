/*
 * Stores saved matches as DBMatch rows in the SQLite database chessboard_database through one
 * shared instance. Each public method is synchronized, opens a fresh session through
 * BaseDatabaseManager and runs a DAO operation. It then clears the session cache so entities are
 * not reused between calls. Callers must call init(Context) on the instance before any of these
 * methods.
 */
package com.galrolix.chessboard.model.chinesechess;

import android.util.Log;

import com.galrolix.chessboard.dao.DBMatch;
import com.galrolix.chessboard.dao.DBMatchDao;
import com.galrolix.chessboard.model.BaseDatabaseManager;

import de.greenrobot.dao.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;

/**
 * Singleton manager for the saved matches database
 */
public class ChineseChessBoardDatabaseManager extends BaseDatabaseManager {
    private static final String TAG = "ChineseChessBoardDatabaseManager";

    private static class ChessBoardDatabaseManagerHolder {
        public final static ChineseChessBoardDatabaseManager SINGLETON = new ChineseChessBoardDatabaseManager();
    }

    public static ChineseChessBoardDatabaseManager getInstance() {
        return ChessBoardDatabaseManagerHolder.SINGLETON;
    }

    private ChineseChessBoardDatabaseManager() {
        super("chessboard_database");
    }

    /**
     * A null match is returned unchanged without opening the database. insertOrReplace overwrites
     * an existing row with the same key; unlike the other methods, exceptions here reach the
     * caller.
     */
    public synchronized DBMatch insertOrUpdateMatch(DBMatch match) {
        if (match != null) {
            openWritableDb();
            daoSession.getDBMatchDao().insertOrReplace(match);
            Log.d(TAG, "Inserted match: " + match.getMatch_info() + " to the schema.");
            daoSession.clear();
        }
        return match;
    }

    public synchronized List<DBMatch> listMatches(int limit) {
        try {
            openReadableDb();
            // Returns at most limit rows whose Is_finished is not true, newest Saved_time first;
            // e.g. limit 5 with eight unfinished matches returns the five most recently saved.
            QueryBuilder<DBMatch> builder = daoSession.getDBMatchDao().queryBuilder().limit(limit)
                    .where(DBMatchDao.Properties.Is_finished.notEq(true))
                    .orderDesc(DBMatchDao.Properties.Saved_time);
            // Clearing the cache before list() makes the query build fresh entities from the rows.
            daoSession.clear();
            List<DBMatch> matches = builder.list();
            Log.d(TAG, matches.size() + " entry. total matches: " + matches.size() + " from the schema.");
            return matches;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure yields an empty list rather than null.
        return new ArrayList<DBMatch>();
    }

    public synchronized ArrayList<DBMatch> listMatches() {
        List<DBMatch> matches = null;
        try {
            openReadableDb();
            matches = daoSession.getDBMatchDao().loadAll();
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Returns null on failure, so callers must tell that apart from an empty list.
        if (matches != null) return new ArrayList<DBMatch>(matches);
        else return null;
    }


    // Update existing match
    public synchronized void updateMatch(DBMatch match) {
        if (match != null) {
            try {
                openWritableDb();
                // update finds the row by the entity's key; failures are only printed.
                daoSession.update(match);
                Log.d(TAG, "Updated match: " + match.getMatch_info() + " from the schema.");
                daoSession.clear();

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    // Delete existing match
    public synchronized void deleteMatchByPlayerName(String playername) {
        try {
            openWritableDb();
            DBMatchDao matchDao = daoSession.getDBMatchDao();

            // Matches on the Player_name2 column only, and each hit is deleted one at a time.
            List<DBMatch> matches = matchDao.queryBuilder().where(DBMatchDao.Properties.Player_name2.eq(playername)).list();
            for (DBMatch match : matches) {
                matchDao.delete(match);
            }
            daoSession.clear();
            Log.d(TAG, matches.size() + " entry. Deleted match: " + playername + " from the schema.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // delete match by PrimaryKey
    public synchronized boolean deleteMatchById(Long id) {
        try {
            openWritableDb();
            // Returns true whenever no exception is thrown, including when no row had that key.
            daoSession.getDBMatchDao().deleteByKey(id);
            daoSession.clear();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    // get match by PrimaryKey
    public synchronized DBMatch getMatchById(Long id) {
        DBMatch match = null;
        try {
            openReadableDb();
            match = daoSession.getDBMatchDao().load(id);
            daoSession.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // null when no row has that key or the load failed.
        return match;
    }

    // Delete the whole table
    public synchronized void deleteMatches() {
        try {
            openWritableDb();
            // Removes every row of the match table; the table itself remains.
            daoSession.getDBMatchDao().deleteAll();
            daoSession.clear();
            Log.d(TAG, "Delete all matchs from the schema.");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
