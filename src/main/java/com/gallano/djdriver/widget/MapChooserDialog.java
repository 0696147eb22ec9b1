/*
 * Dialog that offers navigation in whichever of two map apps is installed, pointed at the target
 * location held in the application state. The constructor starts RouteLookupTask on a background
 * thread at once. That task fills navUri and sets uriReady, and until then launchMapApp only shows
 * a toast. onCreate shows one clickable view for each recognised package found in
 * installedPackages.
 */
package com.gallano.djdriver.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.gallano.djdriver.app.MainApp;
import com.gallano.djmb.R;

import java.util.ArrayList;

public class MapChooserDialog extends Dialog {
	private View bdMapView;
	private View gdMapView;

	private ArrayList<String> installedPackages;
	MainApp mainApp;
	Context context;
	Uri navUri;
	boolean uriReady = false;

	public MapChooserDialog(Context context, int theme, ArrayList<String> installedPackages) {
		super(context, theme);
		this.context = context;
		// The context must be an Activity whose application is MainApp, or this cast throws.
		mainApp = (MainApp) ((Activity) context).getApplication();
		this.installedPackages = installedPackages;
		Thread lookupThread = new Thread(lookupTask);
		lookupThread.start();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dlg_map_sel);
		bdMapView = findViewById(R.id.bd_map_v);
		bdMapView.setOnClickListener(new BaiduMapClickListener(this));
		gdMapView = findViewById(R.id.gd_map_v);
		gdMapView.setOnClickListener(new AmapClickListener(this));
		// Both entries start hidden, so a list that contains neither package leaves the dialog
		// with no option.
		bdMapView.setVisibility(View.GONE);
		gdMapView.setVisibility(View.GONE);

		for (String pkg : installedPackages) {
			if (pkg.equals("com.baidu.BaiduMap")) {
				bdMapView.setVisibility(View.VISIBLE);
			}
			if (pkg.equals("com.autonavi.minimap")) {
				gdMapView.setVisibility(View.VISIBLE);
			}
		}
	}

    /**
     * Field initializers run before the constructor body, so lookupTask is already set when the
     * constructor starts its thread.
     */
    Runnable lookupTask = new RouteLookupTask(this);

	protected void launchMapApp(String appPkg) {
		// On success the dialog closes before the map app is launched; the intent is limited to
		// the chosen package.
		if (uriReady) {
			dismiss();
			Intent mapIntent = new Intent(Intent.ACTION_VIEW, navUri);
			mapIntent.setPackage(appPkg);
			context.startActivity(mapIntent);
		}
		else {
			Toast.makeText(context, "坐标转换中，请等待或返回重试！", Toast.LENGTH_SHORT).show();
		}
	}
}
