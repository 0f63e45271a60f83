/*
 * Base for greenDAO-backed SQLite managers. Subclasses pass a database name, call init(Context) to
 * create the DevOpenHelper, then call openReadableDb or openWritableDb before each use of the
 * protected daoSession. Each open call builds a new DaoMaster and DaoSession over the helper's
 * database and replaces the previous ones. The readable path also starts an async session whose
 * finished operations this class collects as its listener. closeDbConnections releases the
 * session, database and helper.
 */
package com.galrolix.chessboard.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.galrolix.chessboard.dao.DaoMaster;
import com.galrolix.chessboard.dao.DaoSession;

import de.greenrobot.dao.async.AsyncOperation;
import de.greenrobot.dao.async.AsyncOperationListener;
import de.greenrobot.dao.async.AsyncSession;

import java.util.concurrent.CopyOnWriteArrayList;

public class BaseDatabaseManager implements AsyncOperationListener {
    private final String databaseName;
    private Context context;
    private DaoMaster.DevOpenHelper mHelper;
    private SQLiteDatabase database;
    private DaoMaster daoMaster;
    protected DaoSession daoSession;

    public BaseDatabaseManager(String databaseName) {
        this.databaseName = databaseName;
    }

    public void init(Context context) {
        mHelper = new DaoMaster.DevOpenHelper(context, databaseName, null);
        // Created here rather than at declaration, so onAsyncOperationCompleted relies on init
        // having run.
        completedOperations = new CopyOnWriteArrayList<AsyncOperation>();
    }

    private AsyncSession asyncSession;
    private CopyOnWriteArrayList<AsyncOperation> completedOperations;

    @Override
    public void onAsyncOperationCompleted(AsyncOperation operation) {
        completedOperations.add(operation);
    }

    protected void openReadableDb() throws SQLiteException {
        database = mHelper.getReadableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
        // Only the readable path starts an async session; openWritableDb leaves asyncSession as it
        // was.
        asyncSession = daoSession.startAsyncSession();
        asyncSession.setListener(this);
    }

    protected void openWritableDb() throws SQLiteException {
        database = mHelper.getWritableDatabase();
        daoMaster = new DaoMaster(database);
        daoSession = daoMaster.newSession();
    }

    public void closeDbConnections() {
        if (daoSession != null) {
            daoSession.clear();
            daoSession = null;
        }
        if (database != null && database.isOpen())
            database.close();
        if (mHelper != null) {
            mHelper.close();
            // With mHelper nulled, init must run again before any later open call.
            mHelper = null;
        }
    }

    public synchronized void dropDatabase() {

        try {
            openWritableDb();
            // true adds IF EXISTS to each drop; onCreate then rebuilds the empty schema on the
            // same connection.
            DaoMaster.dropAllTables(database, true);
            mHelper.onCreate(database);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void assertWaitForCompletion1Sec() {
        asyncSession.waitForCompletion(1000);
        asyncSession.isCompleted();
    }
}
