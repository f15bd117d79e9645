/*
 * Sets up the xUtils and UMeng share libraries when the process starts and keeps one xUtils
 * database config, built once, for callers of getDaoConfig.
 */
package pelbevel.mu;

import android.app.Application;

import com.umeng.socialize.UMShareAPI;

import org.xutils.DbManager;
import org.xutils.x;

public class MyApplication extends Application {

    private DbManager.DaoConfig daoConfig;

    @Override
    public void onCreate() {
        super.onCreate();
        x.Ext.init(this);
        UMShareAPI.get(this);
        daoConfig = new DbManager.DaoConfig()
                .setDbName("mu.db")
                .setDbVersion(1)
                .setAllowTransaction(true);
    }

    /**
     * Null until onCreate has run.
     */
    public DbManager.DaoConfig getDaoConfig() {
        return daoConfig;
    }
}
