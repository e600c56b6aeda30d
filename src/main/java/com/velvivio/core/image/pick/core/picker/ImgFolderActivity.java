/*
 * Image picker screen: a grid of the current folder's images, a slide-up popup listing folders,
 * and a done menu item that returns the selection. FolderLoader fills the folder list and calls
 * onFolderSelected, which creates or refills the grid adapter. Checkbox clicks reach
 * itemCheckListener, which edits selectedPaths within the maxCount limit and refreshes the done
 * and preview labels. Tapping a cell opens ImageDetailActivity with request 2001, and the camera
 * tile takes a photo with request 2002. Results go back as an ArrayList of File under the "photos"
 * extra.
 */
package com.velvivio.core.image.pick.core.picker;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.velvivio.core.CoreActivity;
import com.velvivio.core.R;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.image.pick.core.picker.FolderLoader.Callback;
import com.velvivio.core.image.pick.core.picker.ImageGridAdapter.ItemCheckListener;
import com.velvivio.core.image.pick.core.ui.activity.ImageDetailActivity;
import com.velvivio.core.image.pick.core.util.FileUtils;
import com.velvivio.core.listener.NavigationClickListener;
import com.velvivio.core.permission.PermissionRequester;
import com.velvivio.core.util.ToastUtil;
import com.velvivio.core.image.loader.ImageRecycler;

import java.io.File;
import java.util.ArrayList;

@SuppressLint("UseSparseArrays")
public class ImgFolderActivity extends CoreActivity implements OnClickListener, OnItemClickListener,Callback {
    /**
     * The context is cast to Activity, so it must be one; max travels under "number" and becomes
     * maxCount.
     */
    public static void start(Context context,int max, int requestCode) {
        Intent intent=new Intent(context,ImgFolderActivity.class);
        intent.putExtra("number",max);
        ((Activity)(context)).startActivityForResult(intent,requestCode);
    }

    private GridView gridView;
    private ListView folderListView;
    private TextView folderNameView, previewView;
    private RelativeLayout popupView;
    private int maxCount;
    /**
     * One list instance is shared with the grid adapter and handed to the detail screen; it is
     * refilled in place, never replaced.
     */
    private ArrayList<String>selectedPaths;
    private  ImageGridAdapter adapter;
    private ImageRecycler recycler;
    private MenuItem doneMenuItem;
    private FolderLoader folderLoader;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.img_main);

        Toolbar toolbar= (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        toolbar.setNavigationOnClickListener(new NavigationClickListener());

        // Without a "number" extra, one image can be picked.
        maxCount = getIntent().getIntExtra("number", 1);

        gridView=(GridView) findViewById(R.id.gridView1);
        gridView.setOnItemClickListener(this);

        previewView=(TextView) findViewById(R.id.preview);
        previewView.setOnClickListener(this);

        folderNameView=(TextView) findViewById(R.id.folder_select);
        folderNameView.setOnClickListener(this);

        folderListView=(ListView) findViewById(R.id.listView1);
        // A tap on the folder list with no movement between down and up closes the popup.
        // Returning false lets the list still handle the item click and scrolling.
        folderListView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 抬起时若未滑动则收起目录列表
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        isFolderMove = false;
                        break;
                    case MotionEvent.ACTION_UP:
                        if (event.getAction() == MotionEvent.ACTION_UP && !isFolderMove) {
                            hidePopup();
                        }
                        break;
                    case MotionEvent.ACTION_MOVE:
                        isFolderMove = true;
                        break;
                    default:
                        break;
                }
                return false;
            }
        });

        popupView=(RelativeLayout) findViewById(R.id.popup_view);
        popupView.setOnClickListener(this);


        // Created before the folder load starts, so the adapter built in onFolderSelected receives
        // this list.
        selectedPaths=new ArrayList<>();

        //图片文件目录加载
        folderLoader =new FolderLoader(this,this,folderListView);
        // The load is asynchronous; onFolderSelected arrives later, through the FolderLoader
        // handler.
        folderLoader.retry();

        recycler=new ImageRecycler(this);

    }

    /**
     * Needs doneMenuItem, which is only set in onCreateOptionsMenu. With 2 of 9 chosen, the labels
     * read "完成(2/9)" and "预览(2)", and both are enabled; with none chosen, both are disabled.
     */
    private void updateDoneState(){
        doneMenuItem.setTitle("完成(" + selectedPaths.size() + "/" + maxCount + ")");

        if(selectedPaths.size()>0){
            previewView.setText("预览(" + selectedPaths.size() + ")");
            previewView.setEnabled(true);
            doneMenuItem.setEnabled(true);
        }else{
            previewView.setText("预览");
            previewView.setEnabled(false);
            doneMenuItem.setEnabled(false);
        }
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.folder_select) {// 选择文件夹
            if (popupView.getVisibility() == View.VISIBLE) {
                hidePopup();
            } else {
                showPopup();
            }
        } else if (view.getId() == R.id.preview) {
            // Preview browses only the selected images, from the first one, using the same 2001
            // request as a grid tap.
            ImageDetailActivity.launch(this, "", selectedPaths, selectedPaths, 0,2001, maxCount);
        } else if (view.getId() == R.id.popup_view) {
            hidePopup();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_done, menu);
        // The first item of menu_done is taken to be the done action.
        doneMenuItem=menu.getItem(0);
        updateDoneState();
        return true;
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.done) {
            Intent intent=new Intent();
            // Each selected path is turned into a File, in selection order.
            intent.putExtra("photos", FileUtils.toFiles(selectedPaths));
            setResult(Activity.RESULT_OK,intent);
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    private boolean isFolderMove;
    private ImageFolder currentFolder;
    ItemCheckListener itemCheckListener=new ItemCheckListener() {
        @Override
        public void onItemChecked(int position, CheckBox checkBox) {
            Logger.errorObject(this,"position:"+position+" listPosition:"+listPosition);

            // The grid position indexes the current folder's path list directly.
            String img=currentFolder.imagePaths.get(position);
            if (checkBox.isChecked()) {// 选中操作
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    options.inJustDecodeBounds = true;
                    // The limit check: with maxCount 3 and 3 already chosen, the fourth box is
                    // unchecked again and a toast is shown, and the list is left unchanged.
                    if (selectedPaths.size() >= maxCount) {//如果当前已选择图片数达到最大允许的图片数
                        checkBox.setChecked(false);
                        ToastUtil.showToast("亲!最多只能选择"+maxCount+"张图片哦!");
                    } else {
                        checkBox.setChecked(true);
                        Log.i("img", "img choise position->" + position);
                        selectedPaths.add(img);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else { // 取消操作
                checkBox.setChecked(false); // 设置checkBox取消选中
                // 已选数据移除此条
                selectedPaths.remove(img);
            }
            updateDoneState();
        }

    };

    @Override
    public void hidePopup() {
        // Skips when the view already holds an animation that has started, so a second hide during
        // a running slide does not restart it. The view becomes GONE right after the slide-down
        // starts.
        if (popupView.getAnimation() == null || !popupView.getAnimation().hasStarted()) {//如果动画没有开始
            Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_down);
            popupView.startAnimation(animation);//开启动画
            popupView.setVisibility(View.GONE);
        }
    }

    public void  showPopup(){
        Animation animation = AnimationUtils.loadAnimation(this, R.anim.bottom_up);
        popupView.startAnimation(animation);//开启动画
        popupView.setVisibility(View.VISIBLE);
    }

    /**
     * Index of the folder currently shown; 0 is the folder shown with the camera tile.
     */
    private int listPosition;

    /**
     * 图片文件目录点击
     */
    @Override
    public void onFolderSelected(int position, ImageFolder folder) {
        Logger.errorObject(this,"position:"+position);
        currentFolder = folder;
        //该文件目录中拍摄的图片信息压缩显示
        if(adapter != null){
            // 根据当前选中的目录显示图片
            if(position == 0){//当选择全部photo目录时，显示拍照按钮
                adapter.setShowCamera(true);
            }else{
                adapter.setShowCamera(false);
            }
            // Refills the adapter's own copy in place instead of building a new adapter.
            adapter.data.clear();
            adapter.data.addAll(folder.imagePaths);
        }else{
            // The first call builds the adapter and hands it selectedPaths by reference.
            adapter = new ImageGridAdapter(this, folder.imagePaths,itemCheckListener,selectedPaths);
            gridView.setAdapter(adapter);
        }
        this.listPosition=position;
        // Runs in both branches, so the grid redraws for a new adapter and for a refilled one.
        adapter.notifyDataSetChanged();

        // 更新目录名称
        folderNameView.setText(folder.filename);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        Logger.debugObject(this, "onActivityResult:" + resultCode+" requestCode:"+requestCode);
        // Results other than RESULT_OK are ignored for both requests.
        if (resultCode == RESULT_OK) {
             if (requestCode ==2001) {
                 Intent intent;
                if (data != null) {
                    // When the detail screen returns "finish" as true, the returned paths become
                    // this screen's result and it closes. Otherwise they replace the current
                    // selection and the grid is redrawn.
                    boolean over = data.getBooleanExtra("finish", false);
                    ArrayList<String> paths = (ArrayList<String>) data.getSerializableExtra("photos");
                    if (over) {
                        intent=data;
                        // Reuses the incoming intent, overwriting its "photos" string list with a
                        // list of File.
                        intent.putExtra("photos",FileUtils.toFiles(paths));
                        setResult(resultCode,intent);
                        finish();
                    }else{
                        Logger.errorObject(this, "#############" + paths.size());
                        selectedPaths.clear();
                        // Clear and addAll keep the same list instance that the adapter holds.
                        selectedPaths.addAll(paths);
                        adapter.notifyDataSetChanged();
                        updateDoneState();
                    }
                }

            }else if (requestCode == 2002) {//拍照返回
                 Intent intent=new Intent();
                File file = recycler.getPhotoFile();
                // Finishes only when the captured file exists; otherwise a toast is shown and the
                // picker stays open.
                if(file!=null&&file.exists()){
                    ArrayList<File> photos=new ArrayList<>();
                    photos.add(recycler.getPhotoFile());
                    intent.putExtra("photos",photos);
                    setResult(resultCode,intent);
                    finish();
                }else{
                    ToastUtil.showToast("拍照的文件不存在哦～");
                }

            }
        }
    }

    /**
     * 监听返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an open folder popup first; only a second press goes to the default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && this.popupView.getVisibility() == View.VISIBLE) {
            hidePopup();
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The camera opens only for a tap on cell 0 in folder 0. Any other tap opens the preview
        // at the tapped position.
        if(position == 0&&listPosition==0){
			/*
			 * 当用户点击了相机按钮时，跳转到系统相机
			 */
            try {
                recycler.takePhoto(2002);
            } catch (Exception e) {
                // Any exception from takePhoto leads to a permission request with code 3002
                // instead of a photo.
                new PermissionRequester(this,3002);
            }
        }else{
            // 点击图片后，进入图片预览界面
            ImageDetailActivity.launch(ImgFolderActivity.this, "", selectedPaths,currentFolder.imagePaths, position, 2001, maxCount);
        }
    }

}
