/*
 * Sets up the process-wide services when the app starts. onCreate starts Crashlytics, then fills
 * the static DBManager and RequestService fields, then calls GCMRegisterManager with that request
 * service. The getters return these shared fields, and getDbManager first refreshes the manager's
 * helper with the application context.
 */
package to.done.wangskitchen;

import android.app.Application;

import com.crashlytics.android.Crashlytics;

import java.util.Date;

import to.done.lib.database.DBManager;
import to.done.lib.network.RequestService;
import to.done.lib.network.utils.DoneVolley;
import to.done.lib.utils.GCMRegisterManager;
import to.done.lib.utils.Toolbox;

public class DoneApp extends Application
{
	private static final String  tag        = DoneApp.class.getSimpleName();
	private static final long    startTime  = (new Date()).getTime();

	private static DBManager     dbManager;
	private static RequestService requestService;

	private void initServices()
	{	
		dbManager = DBManager.getInstance(this);
		DoneVolley.init(this);
		requestService = new RequestService(dbManager, getApplicationContext());
	}

	public DBManager getDbManager()
	{
		dbManager.refreshHelper(getApplicationContext());
		return dbManager;
	}

	public RequestService getRequestService()
	{
		return requestService;
	}

	@Override
	public void onCreate()
	{
		super.onCreate();
		Crashlytics.start(this);

		// This must run before the GCMRegisterManager.init call, because that call takes
		// requestService, which stays null until initServices assigns it.
		initServices();
		GCMRegisterManager.init(this, requestService);

		Toolbox.logDebug(tag, "onCreate called");
	}
}
