/*
 * Process-wide singleton that holds the app reference and route type for a ready-position request.
 * It hands the shared RouteRequestTask to the app thread pool, and results return through
 * RouteCallback into RouteHandler.
 */
package com.gallano.djdriver.util;

import android.os.Handler;

import com.app.net.api.ResultListener;
import com.gallano.djdriver.app.MainApp;

public class RouteRequester {
    private static RouteRequester instance = null;

    public MainApp mainApp;

    public int routeType;

    ResultListener callback = new RouteCallback(this);
    /**
     * Handler() binds to the looper of the thread that first calls getInstance, so that thread
     * must have a looper, such as the main thread.
     */
    Handler callbackHandler = new RouteHandler(this);
    public Runnable routeTask = new RouteRequestTask(this);

    private RouteRequester() {
    }
    public static RouteRequester getInstance()
    {
        if(instance == null)
        {
            instance = new RouteRequester();
        }
        return instance;
    }
    public void start(MainApp theApp, int theRouteType)
    {
        mainApp = theApp;
        // The task reads these fields only when it runs, so a second start before then changes
        // what the first run sends.
        routeType = theRouteType;
        mainApp.appState.threadPool.execute(routeTask);
    }

}
