/*
 * Builds the main screen: a tabbed pager of music lists, an ad banner, a search box in the action
 * bar, and a button that reopens the last saved queue in PlayerActivity. onCreate checks read
 * access to external storage and fills the pager through setupViewPager only once that permission
 * is held, either at once or later in onRequestPermissionsResult. For theme index 3, the system
 * wallpaper is sized to the root layout in onPreDraw and rendered to a bitmap on a worker thread.
 * onBitmapResult then installs that bitmap as the background. Any menu item other than rate_option
 * stores a theme value and restarts the activity.
 */
package com.prirorex.dualmusicplayer;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.app.WallpaperManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import c.c.b.b.e.a.D;
import app.equalizer.AdBannerListener;
import app.equalizer.SectionsPagerAdapter;
import app.equalizer.ThemedActivity;
import app.equalizer.BitmapCallback;
import app.equalizer.UtilClass;

import com.google.android.gms.ads.AdView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;

public class MainActivity extends ThemedActivity implements ViewTreeObserver.OnPreDrawListener, BitmapCallback {
    public ViewPager musicListPager;
    public ConstraintLayout rootLayout;
    public AdView adView;
    /**
     * Set only for theme index 3. onPreDraw dereferences it, so the pre-draw listener is
     * registered only in that same branch.
     */
    public Drawable wallpaperDrawable;
    /**
     * Static, so it can be read without an instance. onCreate sets it from the current
     * orientation.
     */
    public static int columnCount;

    @SuppressLint("RestrictedApi")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d("MainActivity", "onCreate: Starts");
        super.onCreate(savedInstanceState);
        applyWindowTransitions(getWindow());

        setContentView(R.layout.activity_main);

        Toolbar mainToolbar = findViewById(R.id.toolbar);
        a(mainToolbar);
        musicListPager = findViewById(R.id.music_list_pager);

        D.a().a(this,"ca-app-pub-0000000000000000~0000000000",null,null);

        adView = findViewById(R.id.mainAdBanner);
        adView.a(getAdRequest());
        adView.setAdListener(new AdBannerListener(this));
        rootLayout = findViewById(R.id.root_main);



        // Reads the theme's accent color into themeCode, with R.color.colorAccent as the default.
        // The TypedArray must be recycled after use.
        TypedArray styledAttributes = obtainStyledAttributes(new int[] {R.attr.colorAccent});
        themeCode = styledAttributes.getColor(0, a.b.j.b.b_2.a(this,R.color.colorAccent));
        styledAttributes.recycle();

        if (getThemeIndex() == 3) {
            wallpaperDrawable = WallpaperManager.getInstance(this).getDrawable();
            // Sizing waits for the first pre-draw pass because rootLayout's right and bottom edges
            // are not laid out yet at this point.
            rootLayout.getViewTreeObserver().addOnPreDrawListener(this);
        }

        int orientation = getResources().getConfiguration().orientation;
        // Example: a landscape screen gives 4 columns; portrait, or any other orientation value,
        // gives 2.
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) columnCount = 4; else columnCount = 2;

        // Request code 2 must match the case in onRequestPermissionsResult. Without the permission
        // the pager stays empty until the user grants it.
        if (a.b.j.b.b_2.a(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            a.b.j.a.b_2.a(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 2);
        } else {
            setupViewPager();
        }


        FloatingActionButton button = findViewById(R.id.player_launcher);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(MainActivity.this);
        // PlayerActivity.onStop writes "remembered" together with the saved queue. When the flag
        // is missing, the button keeps its layout visibility and a toast explains why.
        if (prefs.getBoolean("remembered", false)) {
            button.setVisibility(View.VISIBLE);
            button.setOnClickListener(v -> {
                Intent playerActivityLauncher = new Intent(this, PlayerActivity.class);
                Bundle launchAsLastPlayerActivity = new Bundle();
                // The extra is load_key 5 wrapped in a bundle under bundle_key. Separately,
                // PlayerActivity.onCreate reloads the queue from preferences whenever
                // PlaybackQueue has none.
                launchAsLastPlayerActivity.putInt("load_key",5);
                playerActivityLauncher.putExtra("bundle_key",launchAsLastPlayerActivity);
                startActivity(playerActivityLauncher);
            });
        } else {
            Toast.makeText(MainActivity.this,"Last Queue not found. Queue is stored upon exiting the app.",Toast.LENGTH_SHORT).show();
        }

        Log.d("MainActivity", "onCreate: Ends");
    }

    @Override
    public void onResume() {
        Log.d("MainActivity", "onResume: called");
        adView.c();
        super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

    }

    @Override
    public void onPause() {
        super.onPause();
        adView.b();

    }


    @Override
    public void onDestroy() {
        adView.a();
        // For theme 3, clearing the decor background drops the window's reference to the
        // wallpaper-based drawable before the activity goes away.
        if (getThemeIndex() == 3) {
            getWindow().getDecorView().setBackground(null);
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);

        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);

        MenuItem searchItem = menu.findItem(R.id.app_bar_search);

        SearchView searchView = (SearchView) searchItem.getActionView();
        // getSystemService may return null. The search view then gets no searchable info, so
        // queries are not routed to SearchTracksActivity.
        if (searchManager != null) {
            SearchableInfo info = searchManager.getSearchableInfo(new ComponentName(this, SearchTracksActivity.class));
            searchView.setSearchableInfo(info);
            searchView.setIconifiedByDefault(true);
        }
        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        Log.d("MainActivity", "onKeyDown: code " + keyCode + " event " + event);
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        //noinspection SimplifiableIfStatement
        if (id == R.id.rate_option) {
            Intent rateIntent = new Intent(Intent.ACTION_VIEW);
            rateIntent.setData(Uri.parse("https://play.google.com/store/apps/details?id=com.prirorex.dualmusicplayer"));
            rateIntent.setPackage("com.android.vending");
            startActivity(rateIntent);
            return true;
        } else {
            SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(MainActivity.this).edit();
            // Each theme item writes its own value under theme_key. An id that matches no case
            // writes nothing, but still reaches the restart below.
            switch (id){
                case R.id.theme_toggle_black:
                    editor.putInt("theme_key", 34).apply();
                    break;
                case R.id.theme_toggle_blue:
                    editor.putInt("theme_key", 86).apply();
                    break;
                case R.id.theme_toggle_default:
                    item.setChecked(true);
                    editor.putInt("theme_key", -1).apply();
                    break;
                case R.id.theme_toggle_purple:
                    editor.putInt("theme_key", 2).apply();
                    break;
                case R.id.theme_toggle_glass:
                    editor.putInt("theme_key", 3).apply();
                    break;
                case R.id.theme_toggle_neon:
                    editor.putInt("theme_key", 4).apply();
                    break;
                case R.id.theme_toggle_red:
                    editor.putInt("theme_key", 92).apply();
                    break;
            }

            // Restart the activity so the chosen theme takes effect
            finish();
            startActivity(getIntent());

            // Runs after finish has already been requested, so the return value only reports the
            // default handling of the item.
            return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first, so the wallpaper is rendered once rather than before
        // every frame.
        rootLayout.getViewTreeObserver().removeOnPreDrawListener(this);
        // Example: a root layout at the origin with right 1080 and bottom 1920 gives bounds 0, 0,
        // 1080, 1920.
        wallpaperDrawable.setBounds(0,0,rootLayout.getRight(),rootLayout.getBottom());
        // Rendering runs off the UI thread. This activity is passed in as the BitmapCallback, so
        // the result comes back through onBitmapResult.
        Thread bitmapLoadThread = new Thread(() -> UtilClass.renderBitmap(MainActivity.this, wallpaperDrawable,MainActivity.this));
        bitmapLoadThread.start();
        return true;

    }

    @Override
    public void onBitmapResult(Bitmap bitmap) {
        // Arrives on the worker thread, so only the field is set here. The view change is posted
        // with runOnUiThread.
        backgroundDrawable = new BitmapDrawable(getResources(), bitmap);
        runOnUiThread(() -> rootLayout.setBackground(getBackgroundDrawable()));
    }

    public final void setupViewPager() {
        SmartTabLayout tabLayout = findViewById(R.id.viewpagertab);
        SectionsPagerAdapter adapter = new SectionsPagerAdapter(k());
        musicListPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the current one alive, so moving between tabs
        // does not rebuild them.
        musicListPager.setOffscreenPageLimit(3);
        musicListPager.a(true, new c.a.a.a.b_2());
        tabLayout.setViewPager(musicListPager);
        tabLayout.setDefaultTabTextColor(themeCode);
        // onBitmapResult also sets this background when rendering finishes, so whichever of the
        // two runs later decides what is shown.
        if (getThemeIndex() == 3) rootLayout.setBackground(getBackgroundDrawable());

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setupViewPager();
                }
            }
        }
    }

    /**
     * Static accessor that returns the banner of the given activity.
     */
    public static AdView getAdView(MainActivity mainActivity) {
        return mainActivity.adView;
    }
}
