/*
 * Shows a swipeable full-screen gallery of image paths and lets the user toggle each one into a
 * selection capped at a maximum count. launch puts the selection, the path list, the start index,
 * a path prefix and the cap into the intent and starts this activity for a result. onCreate
 * unpacks them and builds a pager whose fragments get the shared ImageLoader through
 * getImageLoader. It also wires the checkbox to add or remove the current page's path. The done
 * item returns the selection with finish true; the back key returns it with finish false.
 */
package com.velvivio.core.image.pick.core.ui.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.velvivio.core.CoreActivity;
import com.velvivio.core.R;
import com.velvivio.core.image.pick.core.ui.fragment.ImageDetailFragment;
import com.velvivio.core.listener.NavigationClickListener;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.util.bitmap.CacheParams;
import com.velvivio.core.util.bitmap.ImageLoader;

import java.util.ArrayList;

public class ImageDetailActivity extends CoreActivity implements ViewPager.OnPageChangeListener,View.OnClickListener{

	private ImagePagerAdapter pagerAdapter;
	private ImageLoader imageLoader;
	private ViewPager viewPager;

	private CheckBox selectCheckBox;
    private TextView markView;
	private MenuItem doneMenuItem;

	private ArrayList<String> imageCache;// 图片地址
	private ArrayList<String> selectedImages;// 选擇

	private int position;
	private String imagePrefix;
	private int maxCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.img_detail_view);
		Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());
        // These extra keys must match the ones written in launch; image_cache is the list paged
        // through, and image_selected is changed in place as the user toggles.
        position = getIntent().getIntExtra("image_position", 0);
        maxCount = getIntent().getIntExtra("count",0);
        selectedImages= (ArrayList<String>) getIntent().getSerializableExtra("image_selected");
        imageCache= (ArrayList<String>) getIntent().getSerializableExtra("image_cache");
        imagePrefix = getIntent().getStringExtra("image_prefix");

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
        int height= dm.heightPixels;
        int width = dm.widthPixels;
        // use the longer side of the screen
        if(height<width){
            height = width;
        }
		imageLoader = new ImageLoader(this,height);
		imageLoader.addImageCache(getSupportFragmentManager(), CacheParams.defaults());
		imageLoader.setFadeInEnabled(false);

		// The page count is fixed from imageCache.size() at construction, so later changes to that
		// list are not seen by the adapter.
		pagerAdapter = new ImagePagerAdapter(getSupportFragmentManager(), imageCache.size());
		viewPager = (ViewPager) findViewById(R.id.pager);
        viewPager.setOnClickListener(this);
		viewPager.setAdapter(pagerAdapter);
		viewPager.setPageMargin((int) getResources().getDimension(R.dimen.length16));
		// Up to two pages on each side of the current one stay alive, so neighbouring images
		// remain loaded while swiping.
		viewPager.setOffscreenPageLimit(2);
		// The jump happens before the page listener is attached, so onPageSelected does not fire
		// for it; updateCurrentPage below syncs the checkbox and counter instead.
		viewPager.setCurrentItem(position);
        viewPager.setOnPageChangeListener(this);

        selectCheckBox = (CheckBox) findViewById(R.id.check_box_select);
        markView = (TextView) findViewById(R.id.mark_view);
        // This runs before the checkbox listener is registered, so its setChecked does not run the
        // listener, which would call updateDoneButton while doneMenuItem may still be unset.
        updateCurrentPage();

        selectCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                String path = imageCache.get(viewPager.getCurrentItem());
                if(b){
                    // At the cap, checking a new path is undone: with maxCount 9 and 9 selected,
                    // checking a tenth shows a toast and unchecks the box. That re-enters this
                    // listener with false and removes nothing, while a path already selected
                    // returns unchanged.
                    if(selectedImages.size()>=maxCount) {
                        if(!selectedImages.contains(path)){
                            ToastUtil.showToast("亲!最多只能选择"+maxCount+"张图片哦!");
                            compoundButton.setChecked(false);
                        }
                        return;
                    }
                    // The contains check matters because updateCurrentPage also calls setChecked
                    // when a page is shown, re-entering this listener for paths already selected.
                    if(!selectedImages.contains(path)) {
                        selectedImages.add(path);
                    }
                }else{
                    selectedImages.remove(path);
                }
                updateDoneButton();
            }
        });
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.menu_done, menu);
		// The first item of menu_done is the done button, and updateDoneButton relies on it being
		// set.
		doneMenuItem = menu.getItem(0);
		updateDoneButton();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		if (item.getItemId() == R.id.done) {
			Intent intent = new Intent();
			intent.putExtra("finish",true);
			intent.putExtra("photos", selectedImages);
			setResult(RESULT_OK, intent);
			finish();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	
	private void updateCurrentPage(){
		// Setting the box here goes through the listener above, and its contains checks make that
		// repeat add or remove leave the list unchanged.
		if(selectedImages.contains(imageCache.get(viewPager.getCurrentItem()))){
			selectCheckBox.setChecked(true);
		}else{
			selectCheckBox.setChecked(false);
		}
        try {
            Logger.debugObject(this,imageCache.get(viewPager.getCurrentItem()));
            // Addition binds left to right, so page index 0 of 12 images reads "1/12".
            markView.setText(viewPager.getCurrentItem() + 1 + "/" + imageCache.size());
        }catch (Exception ex){
            ex.printStackTrace();
        }
	}

	@Override
	protected void onResume() {
		super.onResume();
		imageLoader.setPaused(false);
	}

	@Override
	protected void onPause() {
		super.onPause();
		imageLoader.setPaused(true);
		imageLoader.flushCache();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		selectedImages.clear();
	}

	public ImageLoader getImageLoader() {
		return imageLoader;
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		Intent intent = new Intent();
		// This result carries only photos; the finish flag is sent by the done item as true and by
		// onKeyDown for the back key as false.
		intent.putExtra("photos", selectedImages);
		setResult(RESULT_OK, intent);
		finish();
	}

    @Override
    public void onClick(View view) {

    }

	private void updateDoneButton() {
		// The title shows the count over the cap, for example "完成(3/9)" with 3 of 9 selected, and
		// the item is disabled while nothing is selected.
		doneMenuItem.setTitle("完成" + "(" + selectedImages.size() + "/"+maxCount+")");
		doneMenuItem.setEnabled(selectedImages.size() > 0);
	}

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            Intent intent = new Intent();
            intent.putExtra("photos", selectedImages);
            intent.putExtra("finish", false);
            setResult(RESULT_OK, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * context must be an Activity, because it is cast to start this screen for a result;
     * requestCode identifies the reply in the caller.
     */
    public static void launch(Context context,String imagePrefix,ArrayList<String> selectedImages,ArrayList<String> pendingImages,int pos,int requestCode,int maxCount){
        Intent intent = new Intent(context,ImageDetailActivity.class);
        intent.putExtra("image_selected",selectedImages);
        intent.putExtra("image_cache",pendingImages);
        intent.putExtra("image_position",pos);
        intent.putExtra("image_prefix",imagePrefix);
        intent.putExtra("count",maxCount);
        ((Activity)context).startActivityForResult(intent,requestCode);
    }

    @Override
    public void onPageSelected(int position) {
        updateCurrentPage();
    }

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    private class ImagePagerAdapter extends FragmentStatePagerAdapter {

        private final int mSize;

        public ImagePagerAdapter(FragmentManager fm, int size) {
            super(fm);
            mSize = size;
        }

        @Override
        public int getCount() {
            return mSize;
        }

        @Override
        public Fragment getItem(int position) {
            // Each page gets imagePrefix concatenated directly in front of its path;
            // FragmentStatePagerAdapter may destroy and recreate these fragments as the user
            // swipes.
            return ImageDetailFragment.newInstance(imagePrefix+imageCache.get(position));
        }

    }



}
