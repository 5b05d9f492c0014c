/*
 * Serves as the app's main screen. It hosts a center container for content fragments, a drawer
 * navigator, a siddur session and beacon region monitoring. onCreate requires Google Play
 * Services, builds the views and helpers, and then takes one of two paths: it restores appData
 * from saved state, binding the beacon service when a beacon UUID is set, or it shows HomeFragment
 * and handles the launch intent. Launch and new intents go to handleIntent, which logs an optional
 * uuid extra and opens a data URL. Drawer and menu tags reach onTagClick, and every fragment shown
 * passes through displayFragment's internet check.
 */
package com.lorlazo.app;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.DrawerLayout;
import android.text.TextUtils;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.zenrirex.app.BaseActivity;
import com.zenrirex.app.ContentFragment;
import com.zenrirex.app.FragmentOptions;
import com.zenrirex.gcm.GcmRegistrar;
import com.zenrirex.navigation.NavigationHelper;
import com.zenrirex.network.model.ApiError;
import com.zenrirex.siddurlib.SiddurHost;
import com.zenrirex.siddurlib.SiddurSession;
import com.zenrirex.siddurlib.ZmanimFragment;
import com.zenrirex.testing.RBAppTestService;
import com.zenrirex.util.AppConfig;
import com.zenrirex.util.DialogUtils;
import com.zenrirex.util.IntentUtils;
import com.zenrirex.util.StreamUtils;
import com.zenrirex.util.Utils;
import com.lorlazo.app.api.ApiClient;
import com.lorlazo.app.data.CachedData;
import com.lorlazo.app731.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import org.altbeacon.beacon.BeaconConsumer;
import org.altbeacon.beacon.BeaconManager;
import org.altbeacon.beacon.BeaconParser;
import org.altbeacon.beacon.Identifier;
import org.altbeacon.beacon.Region;
import org.apache.commons.io.IOUtils;

public class MainActivity extends BaseActivity implements SiddurHost, BeaconConsumer {

	/**
	 * Null unless restored from saved state in onCreate or set through this public field.
	 * isFlagSet and onSaveInstanceState check it for null, while onBeaconServiceConnect and
	 * openSponsor dereference it directly and need it loaded.
	 */
	public CachedData appData;
	public NavigationHelper navigator;
	public MenuClickListener helper;

	SiddurSession siddurSession;

	DrawerLayout drawerLayout;
	private LinearLayout centerContainer;
	private LinearLayout leftDrawerContainer;
	private LinearLayout overlayContainer;
	private TextView developmentOverlayText;
	public DrawerItem[] drawerItems;

	boolean beaconFlag;

	BeaconManager beaconManager = BeaconManager.getInstanceForApplication(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		b.a.a.a.f.a(this, new com.a.a.a_2());
		AppConfig.initialize(this, "exampleapp", 0, true);

		// When Play Services is missing, onCreate stops here before setContentView, so no views,
		// navigator or siddur session exist and only the dialog from checkPlayServices is shown.
		if (!checkPlayServices())
			return;

		setContentView(R.layout.activity_main);

		// Must follow setContentView, since it looks up the containers and loadingOverlay in the
		// inflated layout.
		findViews();
		noop();

		helper = new MenuClickListener(this);

		// Set up GCM push messaging
		new GcmRegistrar(this, savedInstanceState);

		navigator = new DrawerNavigator(this, this, savedInstanceState, drawerLayout, R.drawable.drawer_shadow, "Example Shul");

		// Every operand is a literal and "0".equals("0") is true, so the condition is false and
		// siddurOption is always null.
		String siddurOption = "0" != null && !"0".equals("0") ? "0" : null;
		siddurSession = new SiddurSession(this, savedInstanceState, null, true, false, false, 1, siddurOption, null);

		// Set up Beacon Service
		BeaconManager beacon = BeaconManager.getInstanceForApplication(this);

		beacon.a(10 * 1000);
		beacon.getBeaconParsers().add(new BeaconParser().setBeaconLayout("m:2-3=0215,i:4-19,i:20-21,i:22-23,p:24-24"));

		initDrawerItems();

		// If there is saved state data, load that up into appData
		if (savedInstanceState != null) {
			// The key "data" matches the one written in onSaveInstanceState, so a recreated
			// activity gets back the same appData.
			if (savedInstanceState.containsKey("data")) {
				Bundle b = savedInstanceState.getBundle("data");
				if (b != null) {
					appData = CachedData.fromBundle(CachedData.class, b);

					// If data was found and beacon is specified, start beacon monitoring
					if (appData != null && appData.settings.beaconUuid != null) {
						// Binding depends on a non-null beaconUuid because onBeaconServiceConnect
						// parses that value as the region UUID.
						beacon.bind(this);
					}
				}
			}
		}

		// No state data, default view startup logic
		if (savedInstanceState == null || appData == null) {
			displayFragmentClass(R.id.container_center, HomeFragment.class, null);

			// Handle the intent the activity was launched with
			if (getIntent() != null)
				handleIntent(getIntent());
		}
	}

	@Override
	protected void onStart() {
		super.onStart();

		// The request runs only when both checks fail, so holding either fine or coarse location
		// is enough to skip it.
		if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
				&&
				ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
				) {

			boolean alreadyAsked = PreferenceManager.getDefaultSharedPreferences(this).getBoolean("PREF_KEY_ASKED_FOR_LOCATION", false);
			if (!alreadyAsked) {
				ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION }, 1);
				// The flag is written right after the request, before the user answers, so the
				// prompt appears at most once while the preference is kept, even if it is denied
				// or dismissed.
				PreferenceManager.getDefaultSharedPreferences(this).edit().putBoolean("PREF_KEY_ASKED_FOR_LOCATION", true).apply();
			}
		}
	}

	private void initDrawerItems() {
		// The last values "calendar" and "myaccount" match keywords tested in onTagClick. The
		// others are URLs, which onTagClick opens in a web view.
		drawerItems = new DrawerItem[] {
				new DrawerItem(this, "Schedule", "bulletin.png", "calendar"),
				new DrawerItem(this, "Events", "events.png", "http://www.exampleshul.example/events.html"),
				new DrawerItem(this, "Sponsor", "donate2.png", "http://www.exampleshul.example/sponsor"),
				new DrawerItem(this, "Youth", "youth.png", "http://www.exampleshul.example/youth"),
				new DrawerItem(this, "ConnectMe", "wedding_ring.png", "http://www.exampleshul.example/connectme"),
				new DrawerItem(this, "My Account", "my_account.png", "myaccount"),
				new DrawerItem(this, "Monthly Giving", "full_calendar.png", "http://www.exampleshul.example/monthly"), };
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null)
			handleIntent(intent);
	}

	/**
	 * Returns true only when the intent carries a data URL. A uuid extra alone still triggers the
	 * log call but returns false.
	 */
	private boolean handleIntent(Intent intent) {
		boolean processedData = false;

		String data = null;
		if (intent.getData() != null)
			data = intent.getData().toString();

		String guid = null;
		if (intent.getExtras() != null)
			guid = intent.getStringExtra("uuid");

		// if the intent carries a uuid extra, send it to the API together with the data url
		if (guid != null) {
			// data is null here when the intent has only the uuid extra, so logOpen then receives
			// the uuid with no URL.
			ApiClient.logOpen(this, guid, data).execute(null);
		}

		// if a data url was specified in the intent (i.e View type intent action)
		if (data != null) {
			processedData = true;
			// deep links: switch the custom scheme to http and open the page in a web view
			if (data.startsWith("exampleapp://")) {
				data = data.replace("exampleapp://", "http://");
				displayFragment(R.id.container_center, WebViewFragment.newInstance(data), new FragmentOptions().setBackFragment(HomeFragment.class.getName(), null));
			} else {
				// otherwise just open the url and end
				IntentUtils.openUrl(this, data);
			}
		}

		return processedData;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		// Nothing is saved when appData is null, which makes onCreate fall back to the home screen
		// on recreation.
		if (appData != null)
			outState.putBundle("data", appData.toBundle());
	}

	@Override
	protected void onDestroy() {
		if (RBAppTestService.getInstance() != null)
			RBAppTestService.stop(this);

		beaconManager.unbind(this);

		super.onDestroy();
	}

	/**
	 * loadingOverlay, declared further down with the loading methods, is assigned here too.
	 * showLoading, hideLoading and onOptionsItemSelected rely on it being set.
	 */
	private void findViews() {
		drawerLayout = (DrawerLayout) findViewById(R.id.drawerLayout);
		centerContainer = (LinearLayout) findViewById(R.id.container_center);
		leftDrawerContainer = (LinearLayout) findViewById(R.id.container_leftDrawer);
		overlayContainer = (LinearLayout) findViewById(R.id.container_overlay);
		loadingOverlay = (RelativeLayout) findViewById(R.id.loadingOverlay);
		developmentOverlayText = (TextView) findViewById(R.id.tv_development_overlay);
	}

	private void noop() {

	}

	@Override
	protected int getContainerId() {
		return R.id.container_center;
	}

	/**
	 * Reports false while appData is not loaded; otherwise returns its flag.
	 */
	public boolean isFlagSet() {
		if (appData == null)
			return false;

		return appData.flag;
	}

	@Override
	public void onRequestError(ApiError e) {
		showError(e, false);
	}

	/**
	 * A missing connection takes precedence over the error's own message. With a connection, the
	 * message comes from e and falls back to unknown_error when e is null or yields no message.
	 * With exitOnError the dialog cannot be cancelled, so its OK button with ExitAppListener is
	 * the only way out.
	 */
	public void showError(ApiError e, boolean exitOnError) {
		String title = getString(R.string.error);
		String message = null;

		if (!Utils.isConnected(this)) {
			message = getString(R.string.no_internet_connection_found);
		} else {
			if (e != null)
				message = e.getErrorMessage(this);

			if (message == null)
				message = getString(R.string.unknown_error);
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(message);
		if (exitOnError) {
			builder.setCancelable(false);
			builder.setPositiveButton(android.R.string.ok, new ExitAppListener(this));
		} else {
			builder.setPositiveButton(android.R.string.ok, null);
		}
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	/*
	 * Loading Overlay Methods
	 */

	private RelativeLayout loadingOverlay;

	public void showLoading() {
		loadingOverlay.setVisibility(View.VISIBLE);
	}

	public void hideLoading() {
		loadingOverlay.setVisibility(View.GONE);
	}

	/**
	 * Check device for Google Play Services.
	 */
	private boolean checkPlayServices() {
		// A user-resolvable error gets the Play Services dialog. Any other error gets an install
		// prompt whose cancel listener is ExitAppCancelListener. Either way false is returned, and
		// onCreate stops early.
		GoogleApiAvailability gAPI = GoogleApiAvailability.getInstance();

		int resultCode = gAPI.isGooglePlayServicesAvailable(this);
		if (resultCode != ConnectionResult.SUCCESS) {

			ExitAppCancelListener onCancelListener = new ExitAppCancelListener(this);

			if (gAPI.isUserResolvableError(resultCode)) {
				gAPI.getErrorDialog(this, resultCode, 0).show();
			} else {
				AlertDialog.Builder builder = new AlertDialog.Builder(this);
				builder.setMessage(getString(R.string.install_google_play));
				builder.setNegativeButton(android.R.string.ok, new CancelDialogListener(this));
				builder.setOnCancelListener(onCancelListener);
				builder.create().show();
			}

			return false;
		}

		return true;
	}

	// If using the SiddurLib

	@Override
	public SiddurSession getSiddurSession() {
		return siddurSession;
	}

	@Override
	public void onDownloadStateChanged(boolean started) {
		setLoading(started);
	}

	@Override
	public void onLoadStateChanged(boolean started) {
		setLoading(started);
	}

	/**
	 * The overlay keeps no count: downloads and loads share it, and a false from either one hides
	 * it.
	 */
	public void setLoading(boolean loading) {
		if (loading)
			showLoading();
		else
			hideLoading();
	}

	/**
	 * Starts an API request and hands the runnable to its callback.
	 *
	 * @param finishCallbackAction runnable to execute
	 */
	public void runWithBeacons(Runnable finishCallbackAction) {
		// The runnable is not run here; it is handed, with this activity, to the DataCallback that
		// receives the refresh request's result.
		ApiClient.refresh(this).execute(new DataCallback(this, finishCallbackAction));
	}

    /*
     * Beacon Monitoring Logic
     */

	@Override
	public void onBeaconServiceConnect() {
		// Start beacon monitoring
		beaconManager.a(new BeaconMonitorListener(this));

		// Requires appData with a non-null beaconUuid, the same condition under which onCreate
		// binds the service. Major and minor stay null when unset, which in AltBeacon lets the
		// region match any value in that field.
		Identifier uuid = null;
		Identifier minor = null;
		Identifier major = null;
		try {
			uuid = Identifier.parse(appData.settings.beaconUuid);
			if (appData.settings.beaconMajor != null)
				major = Identifier.fromInt(Integer.valueOf(appData.settings.beaconMajor));

			if (appData.settings.beaconMinor != null)
				minor = Identifier.fromInt(Integer.valueOf(appData.settings.beaconMinor));

			// The region id is the app package string. Only RemoteException from the manager is
			// caught, and it is just printed.
			beaconManager.a(new Region("com.lorlazo.app731", uuid, major, minor));
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

    /*
     * ActionBar methods
     */

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// If the overlay is showing or the options handler handled the item, consume it
		if (loadingOverlay.isShown() || getOptionsHandler() != null && getOptionsHandler().onOptionsItemSelected(item))
			return true;

		// Reached only when the overlay is hidden and no options handler consumed the item.
		// Because && binds tighter than ||, the handler is never asked while loading is shown.
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void displayFragment(int containerId, ContentFragment fragment, FragmentOptions t) {
		// Only a BaseFragment that reports requiresInternet is gated; when offline it is dropped
		// after checkInternet shows its alert. Every other fragment is always shown. handleIntent
		// and showFragment both route through here.
		boolean show = true;

		if (fragment instanceof BaseFragment && ((BaseFragment) fragment).requiresInternet())
			show = checkInternet();

		if (show)
			super.displayFragment(containerId, fragment, t);
	}

	/**
	 * Returns true when connected. Otherwise it shows the alert and returns false, leaving the
	 * caller to skip its action.
	 */
	public boolean checkInternet() {
		boolean show = true;
		if (!Utils.isConnected(this)) {
			DialogUtils.showAlert(this, "There has been an error", "Please check your internet connection and try again.", getString(android.R.string.ok));
			show = false;
		}
		return show;
	}

	/**
	 * Copies the Shacharit PDF from the assets to external storage if it is missing, then opens it.
	 */
	private void openShacharitPdf() {
		AssetManager assetManager = getAssets();

		// The copy lives in the app's external files under Docs and is made once; later calls
		// reuse the existing file.
		File shacharitFile = new File(getExternalFilesDir("Docs"), "Shacharit.pdf");
		if (!shacharitFile.exists()) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = assetManager.open("Shacharit.pdf");
				out = new FileOutputStream(shacharitFile);
				IOUtils.copy(in, out);
			} catch (Exception e) {
				Log.e("tag", "Shacharit.pdf copy failed", e);
				// A failed copy deletes the partial file, so the next call tries again instead of
				// reusing a truncated PDF. The view intent below is still sent.
				shacharitFile.delete();
			} finally {
				// Both streams are closed whether or not the copy succeeded; either one is still
				// null if opening it failed.
				StreamUtils.close(in);
				StreamUtils.close(out);
			}
		}

		Intent intent = new Intent(Intent.ACTION_VIEW);
		Uri uri = Uri.fromFile(shacharitFile);
		intent.setDataAndType(uri, "application/pdf");
		IntentUtils.startActivity(this, intent, "No applications found to open PDF");
	}

	/**
	 * Handles a clicked menu tag: known tags open their screens, any other tag is opened as a URL.
	 */
	public void onTagClick(String tag, View view) {
		// Keywords are tested in order before the URL fallback, so a tag equal to one of them
		// never opens as a URL. A null tag matches nothing and is ignored.
		if (Utils.stringEquals(tag, "contact")) {
			openContact();
		} else if (Utils.stringEquals(tag, "donate")) {
			openDonate();
		} else if (Utils.stringEquals(tag, "website")) {
			openWebsite();
		} else if (Utils.stringEquals(tag, "myaccount")) {
			openMyAccount();
		} else if (Utils.stringEquals(tag, "share")) {
			share();
		} else if (Utils.stringEquals(tag, "zmanim")) {
			openZmanim();
		} else if (Utils.stringEquals(tag, "calendar")) {
			openCalendar();
		} else if (Utils.stringEquals(tag, "sponsor")) {
			openSponsor();
		} else if (Utils.stringEquals(tag, "otherapps")) {
			openOtherApps();
		} else if (Utils.stringEquals(tag, "chat")) {
			openChat();
		} else if (!Utils.isConnected(this) && Utils.stringEquals(tag, "http://www.siddur.example/siddur.html")) {
			openShacharitPdf();
		} else if (tag != null) {
			// any other tag is a url to open in a web view
			showFragment(WebViewFragment.newInstance(tag));
		}
	}

	// Show fragment instance
	private void showFragment(ContentFragment instance) {
		displayFragment(R.id.container_center, instance, null);
	}

	// Show fragment class, can optionally send Bundle parameter for state data
	private void showFragmentClass(Class<? extends ContentFragment> clazz, Bundle b) {
		displayFragmentClass(R.id.container_center, clazz, b);
	}

	// Chat is not implemented
	public void openChat() {
	}

    /*
     * Menu drawer related methods
     */

	final void openSponsor() {
		// sponsorUrl wins when it is non-empty; otherwise donateUrl is used. Nothing is shown when
		// both are empty. appData must already be loaded.
		String url = null;
		if (!TextUtils.isEmpty(appData.settings.sponsorUrl)) {
			url = appData.settings.sponsorUrl;
		} else {
			url = appData.settings.donateUrl;
		}

		if (!TextUtils.isEmpty(url)) {
			showFragment(WebViewFragment.newInstance(url));
		}
	}

	final void openCalendar() {
		showFragment(WebViewFragment.newInstance("http://www.exampleshul.example/" + "cal.php?view=week"));
	}

	final void openOtherApps() {
		showFragment(WebViewFragment.newInstance("http://www.appdeveloper.example/" + "android.php#jewish"));
	}

	final void share() {
		IntentUtils.share(this, null, String.format("Check out %s's mobile app! %sgetapp", "Example Shul", "http://www.exampleshul.example/"));
	}

	final void openContact() {
		showFragmentClass(ContactUsFragment.class, null);
	}

	final void openMyAccount() {
		showFragment(WebViewFragment.newInstance("http://www.exampleshul.example/" + "members/my-account.php"));
	}

	final void openZmanim() {
		showFragment(ZmanimFragment.newInstance(false));
	}

	final void openDonate() {
		showFragmentClass(DonateFragment.class, null);
	}

	final void openWebsite() {
		navigator.selectItem(3);
	}

}
