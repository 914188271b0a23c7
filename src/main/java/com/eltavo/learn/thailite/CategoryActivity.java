/*
 * Lists the phrase categories from the local SQLite database and sends the user into a category's
 * phrases, or to a purchase prompt when the row is marked inactive. Whether the list appears
 * depends on a license flag in the default shared preferences. If the flag is already true, the
 * list loads at once. Otherwise a check runs through the Google Play licensing library, and on
 * allow its callback stores the flag and loads the list through mHandler. On a denial the callback
 * posts a dialog that offers a retry or the store page, and quitting finishes the activity.
 */
package com.eltavo.learn.thailite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.actionbarsherlock.app.SherlockListActivity;
import com.actionbarsherlock.view.Menu;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.view.SubMenu;
import com.actionbarsherlock.widget.SearchView;
import com.eltavo.learn.thailite.database.MyDatabaseHelper;
import com.google.android.vending.licensing.AESObfuscator;
import com.google.android.vending.licensing.LicenseChecker;
import com.google.android.vending.licensing.LicenseCheckerCallback;
import com.google.android.vending.licensing.Policy;
import com.google.android.vending.licensing.ServerManagedPolicy;

import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends SherlockListActivity {
	private MyDatabaseHelper phraseSQLHelper;
	/**
	 * loadCategories reads _id, icon, name and active by column name, so the order here does not
	 * affect it.
	 */
	String[] categoryColumns = new String[] { "_id",
										"icon",
										"name",
										"active",
										"description"};

	/**
	 * Ids matched in onOptionsItemSelected; they must stay distinct from each other and from
	 * android.R.id.home.
	 */
	private static final int FAVOURITE_MENU_ITEM = 1;
	private static final int SEARCH_MENU_ITEM = 2;
	private static final int MORE_MENU_ITEM = 3;
	private static final int SETTING_MENU_ITEM = 4;
	private static final int TIPS_MENU_ITEM = 5;
	private static final int ABOUT_MENU_ITEM =6;
	private static final int RATE_MENU_ITEM = 7;
	private static final int DIALOG_ALERT = 10;
	
	 private static final String BASE64_PUBLIC_KEY = "YOUR_BASE64_PUBLIC_KEY";
	
	// Replace with your own random 20-byte salt.
	private static final byte[] SALT = new byte[] {
        0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0
	};
	
	/**
	 * The callback and checker are created only in the unlicensed branch of onCreate, and doCheck
	 * and the dialog's retry button depend on that branch having run.
	 */
	private LicenseCheckerCallback mLicenseCheckerCallback;
    private LicenseChecker mChecker;
    private TextView mStatusText;
    private Button mCheckLicenseButton;
    /**
     * A copy of the stored flag taken in onCreate; it is not updated when a later check allows
     * access.
     */
    private boolean isLicense;
    /**
     * Created in onCreate on the main thread, and only when the license check runs; the callback
     * helpers post their UI work through it.
     */
    private Handler mHandler;

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		boolean isLight = SampleList.THEME == R.style.Theme_Sherlock_Light;
		
		getSupportActionBar().setBackgroundDrawable(new ColorDrawable(Color.parseColor("#2277ff")));
		
		new SearchView(getSupportActionBar().getThemedContext());
        MenuItem search = menu.add(0, SEARCH_MENU_ITEM, 0, "Search").setIcon(R.drawable.abs__ic_search);
        search.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
        MenuItem favourite= menu.add(0, FAVOURITE_MENU_ITEM, 0, "Favourites").setIcon(R.drawable.ic_favorite);
        favourite.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
        
		SubMenu subMenuSetting = menu.addSubMenu(0, MORE_MENU_ITEM, 0, "More");
	    subMenuSetting.add(0, SETTING_MENU_ITEM, 0, "Setting").setIcon(R.drawable.ic_settings);
	    subMenuSetting.add(0, TIPS_MENU_ITEM, 0, "Tips").setIcon(R.drawable.ic_help);
	    subMenuSetting.add(0, RATE_MENU_ITEM, 0, "Rate for us");
	    subMenuSetting.add(0, ABOUT_MENU_ITEM, 0, "About").setIcon(R.drawable.ic_about);
	      
	    MenuItem subMenuSettingItem = subMenuSetting.getItem();
	    // A light theme gets the holo-light overflow icon, and any other theme gets the dark one.
	    subMenuSettingItem.setIcon(isLight ? R.drawable.abs__ic_menu_moreoverflow_holo_light : R.drawable.abs__ic_menu_moreoverflow_holo_dark);
	    subMenuSettingItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
	        
		// Returns true directly instead of calling the superclass, so the menu is always shown.
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		switch(item.getItemId()){
			case FAVOURITE_MENU_ITEM:
	    		Intent intentFavourite = new Intent(this, PhraseActivity.class);
	    		Bundle bundleFavourite = new Bundle();
	    		bundleFavourite.putString("action", "favourite");
	    		bundleFavourite.putString("title", "Favourite");
	    		intentFavourite.putExtras(bundleFavourite);
	    		startActivity(intentFavourite);
	    		break;
			case SEARCH_MENU_ITEM:
	    		Intent intentSearch = new Intent(this, PhraseActivity.class);
	    		Bundle bundleSearch = new Bundle();
	    		bundleSearch.putString("action", "search");
	    		bundleSearch.putString("title", "Search");
	    		intentSearch.putExtras(bundleSearch);
	    		startActivity(intentSearch);
	    		break;  
			case SETTING_MENU_ITEM:
	        	Intent setting = new Intent(this, Preference.class);
	    		startActivity(setting);
		        break;
			case TIPS_MENU_ITEM:
				Intent tips = new Intent(this, TipsActivity.class);
	    		startActivity(tips);
	            break;
			// This screen handles the about item by opening AboutActivity.
			case ABOUT_MENU_ITEM:
				Intent about = new Intent(this, AboutActivity.class);
	    		startActivity(about);
	            break;
			case RATE_MENU_ITEM:
	            // The market: URI is built from the running package name, so it always points at
	            // this app's own listing.
	            Uri uri = Uri.parse("market://details?id="+getApplicationContext().getPackageName());

	            Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, uri);
	            // Check if Market is installed on the phone or not
	            if (getPackageManager().queryIntentActivities(myAppLinkToMarket, 0).size() > 0){
	                // Runs only when some activity resolves the intent; without the check,
	                // startActivity would throw ActivityNotFoundException.
	                startActivity(myAppLinkToMarket);
	            }else{
	                Toast.makeText(this, "Could not open Android market, please install the market app.", Toast.LENGTH_LONG).show();
	            }
			break;
		}
			
		// Every id is reported as handled, including ids that match no case.
		return true;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before super.onCreate and setContentView so the action bar and inflated views
		// use the shared theme.
		setTheme(SampleList.THEME);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.category_list);
		
		// While this activity is in front, the hardware volume keys change the music stream rather
		// than the ringer.
		setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		// A stored true flag skips the license check entirely; only the false branch creates
		// mHandler and the licensing objects.
		isLicense = checkLicense();
		if (isLicense) {
			loadCategories();
		} else {
			mHandler = new Handler();
	
	        // Try to use more data here. ANDROID_ID is a single point of attack.
	        String deviceId = Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
	
	        // Library calls this when it's done.
	        mLicenseCheckerCallback = new MyLicenseCheckerCallback(getBaseContext());
	        // Construct the LicenseChecker with a policy.
	        mChecker = new LicenseChecker(this, new ServerManagedPolicy(this,new AESObfuscator(SALT, getPackageName(), deviceId)), BASE64_PUBLIC_KEY);
			
	        // Starts the asynchronous check; the result arrives later on MyLicenseCheckerCallback,
	        // and the list stays empty until allow runs.
	        doCheck();
		} 
		
	}
	
	protected void setContent(ListView l) {
		// Do nothing
	}
	
	/**
	 * Copies every category row into Category objects and installs a new adapter holding them,
	 * replacing any earlier adapter.
	 */
	private void loadCategories(){
		Cursor cursor = getCategories();
        List<Category> aList = new ArrayList<Category>();
        Category cat;
		// On an empty cursor, moveToFirst leaves it after the last row, so the loop body never
		// runs and an empty list is shown.
		cursor.moveToFirst();
		while(!cursor.isAfterLast()) {
			// Columns are looked up by name on each row rather than by their position in
			// categoryColumns.
			int id = cursor.getInt(cursor.getColumnIndex("_id"));
			String name = cursor.getString(cursor.getColumnIndex("name"));
			cat = new Category(id,name);
			String icon = cursor.getString(cursor.getColumnIndex("icon"));
			cat.setIcon(icon);
			cat.setActive(cursor.getInt(cursor.getColumnIndex("active")));
			aList.add(cat);
			  
			cursor.moveToNext();
		}
		// The cursor is closed once its rows are copied; the adapter holds only the Category
		// objects.
		cursor.close();
		CategoryArrayAdapter adapter = new CategoryArrayAdapter(getBaseContext());
		adapter.setData(aList);
		setListAdapter(adapter);
	}

	/**
	 * Each call creates a new helper and stores it in phraseSQLHelper, which is the helper
	 * onDestroy closes.
	 */
	private Cursor getCategories() {
		phraseSQLHelper = new MyDatabaseHelper(getBaseContext());
        SQLiteDatabase database = phraseSQLHelper.getReadableDatabase();    
        // With no selection or ordering, every row of the category table comes back in the order
        // SQLite returns it.
        Cursor cursor = database.query("category", categoryColumns, null, null, null, null, null);	
        return cursor;
	}
	
	@Override
    protected void onListItemClick(ListView l, View v, int position, long id) {
    	// The adapter writes "1" or "0" into this view for each row, so the active state is read
    	// back from the clicked row's own view.
    	TextView txtActive = (TextView) v.findViewById(R.id.txtActive);
    	if (Integer.parseInt(txtActive.getText().toString())==1) {
    		Intent intent = new Intent(this, PhraseActivity.class);
    		Bundle bundle = new Bundle();
    		// The id is derived from the list position: the first row, at position 0, sends
    		// category_id 1, so this relies on rows being listed in id order starting at 1.
    		bundle.putInt("category_id", position+1);
    		bundle.putString("action", "category");
    		bundle.putString("title", ((TextView) v.findViewById(R.id.txtCategory)).getText().toString());
    		intent.putExtras(bundle);
    		startActivity(intent);
    	} else {
    		// An inactive row opens a dialog that cannot be cancelled and offers the store page
    		// for the full version, or dismissal.
    		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
    		 
            // set title
            alertDialogBuilder.setTitle("Convo Cn-Th Lite");
            // set dialog message
            
            alertDialogBuilder
                	.setMessage("This category is not available in this version. Please purchase Convo Cn-Th Pro!")
                    .setCancelable(false)
                    .setPositiveButton(R.string.buy_button,new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog,int id) {
                        	Intent intent   = new Intent(Intent.ACTION_VIEW,
                        			Uri.parse("https://play.google.com/store/apps/details?id=com.eltavo.learn.thaipro"));
                        	startActivity(intent);
                         }
                    	  })
                    .setNegativeButton(R.string.quit_button,new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog,int which) {
                            dialog.cancel();
                        }
                    });
             // create alert dialog
             AlertDialog alertDialog = alertDialogBuilder.create();
             // show it
             alertDialog.show();
    	}
            
            
    }
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Null when the list was never loaded, because only getCategories assigns phraseSQLHelper.
		if(phraseSQLHelper!=null){
			phraseSQLHelper.close();
		}
	}
	
	  @Override
	    protected Dialog onCreateDialog(int id) {
	        // Id 1 comes from displayDialog when the policy asked for a retry; any other id builds
	        // the buy variant.
	        final boolean bRetry = id == 1;
	        return new AlertDialog.Builder(this)
	        		.setTitle(R.string.unlicensed_dialog_title)
	                .setMessage(bRetry ? R.string.unlicensed_dialog_retry_body : R.string.unlicensed_dialog_body)
	                .setPositiveButton(bRetry ? R.string.retry_button : R.string.buy_button, new DialogInterface.OnClickListener() {
	                    // The retry button reruns the same license check, and the buy button opens
	                    // this package's store page.
	                    boolean mRetry = bRetry;
	
	                    public void onClick(DialogInterface dialog, int which) {
	                        if ( mRetry ) {
	                            doCheck();
	                        } else {
	                            Intent marketIntent   = new Intent(Intent.ACTION_VIEW,
	                            		Uri.parse("http://market.android.com/details?id=" + getPackageName()));
	                            startActivity(marketIntent);
	                        }
	                    }                    
	                })
 
	                .setNegativeButton(R.string.quit_button, new DialogInterface.OnClickListener() {
	                    public void onClick(DialogInterface dialog, int which) {
	                        // Quitting closes the whole activity, not just the dialog.
	                        finish();
	                    }
	                })
	                .create();
	    }
	    
	    
	    
	    /**
	     * Needs the checker and callback built in onCreate's unlicensed branch; before that they
	     * are null.
	     */
	    private void doCheck() {
	        mChecker.checkAccess(mLicenseCheckerCallback);
	    }		    
	    /**
	     * The licensing callbacks can run off the main thread, so the change to the progress
	     * indicator is posted through mHandler.
	     */
	    private void displayResult(final String result) {
	        mHandler.post(new Runnable() {
	            public void run() {
	                setProgressBarIndeterminateVisibility(false);
	            }
	        });
	    }
	 
	    /**
	     * showRetry true calls showDialog(1), which builds the retry variant in onCreateDialog,
	     * and false calls showDialog(0) for the buy variant; the activity caches each managed
	     * dialog by id after it is first created.
	     */
	    private void displayDialog(final boolean showRetry) {
	        mHandler.post(new Runnable() {
	            public void run() {
	            	setProgressBarIndeterminateVisibility(false);
	            	showDialog(showRetry ? 1 : 0);
	            }
	        });
	        
	        
	    }
	    
	    /**
	     * Persists license=true so the next onCreate skips the check, then loads the list on the
	     * main thread.
	     */
	    private void startMainActivity(final Context context) {
	        mHandler.post(new Runnable() {
	            public void run() {
	            	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
	        		sharedPrefs.edit().putBoolean("license", true).commit();
	    			
	    			loadCategories();
	            }
	        });
	        
	    }
	    
	    
	    
    /**
     * Defaults to false when the key has never been written, so a first launch always goes through
     * the licensing check.
     */
    private boolean checkLicense() {
    	SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(getBaseContext());
		boolean isLicense = sharedPrefs.getBoolean("license", false);
    	return isLicense;
    }
    
    /**
     * An inner class so it can call the activity's isFinishing, getString and posting helpers
     * directly.
     */
    private class MyLicenseCheckerCallback implements LicenseCheckerCallback {

    	/**
    	 * The base context passed in from onCreate, used only to open the shared preferences.
    	 */
    	private Context context;
    	
    	public MyLicenseCheckerCallback(Context context){
    		this.context = context;
    	}
    	
        /**
         * Each callback returns early once the activity is finishing, so nothing is posted to a
         * closing screen.
         */
        public void allow(int policyReason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            
            startMainActivity(context);
        }

        public void dontAllow(int policyReason) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            displayResult(getString(R.string.dont_allow));
            // Offer a retry only when the policy asks for one.
            displayDialog(policyReason == Policy.RETRY);
        }

        /**
         * Library errors only turn off the progress indicator; no dialog is shown and the list is
         * not loaded.
         */
        public void applicationError(int errorCode) {
            if (isFinishing()) {
                // Don't update UI if Activity is finishing.
                return;
            }
            // The license checker library was set up or called incorrectly.
            String result = String.format(getString(R.string.application_error), errorCode);
            displayResult(result);
        }
    }
}
