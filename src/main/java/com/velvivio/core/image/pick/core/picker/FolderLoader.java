/*
 * Scans the device's image folders off the main thread and feeds them to the folder ListView in
 * the popup. retry() runs the scan on a worker thread and builds one map row per non-empty folder.
 * It then posts to the Handler, which installs the adapter and reports folder 0 through Callback.
 * Row clicks report a newly chosen folder and always ask the callback to hide the popup. folders
 * and folderData are written by the worker thread and read by the handler and the click listener.
 */
package com.velvivio.core.image.pick.core.picker;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@SuppressLint("UseSparseArrays")
public class FolderLoader implements OnItemClickListener {

    public interface Callback {
        void onFolderSelected(int position,ImageFolder folder);
        void hidePopup();
    }

    private List<ImageFolder> folders;// 该变量作用：在FolderAdapter中取出该目录的总图片数量
    /**
     * Starts at 0 and is reset to 0 after every load, matching the folder the handler reports.
     */
    private int selectedIndex = 0;
    private Context context;
    private Callback callback;
    private ListView listView;
    private ImageFolderLoader folderScanner;

    public FolderLoader(Context context, Callback callback, ListView list) {
        this.context = context;
        this.callback = callback;
        this.listView = list;
        // The listener is registered at once, but rows only exist after retry() has loaded and the
        // handler has set the adapter.
        list.setOnItemClickListener(this);
    }

    // 以下是listview选择时切换选中不同文件目录图片
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
        // Clicking the row that is already selected skips onFolderSelected, so the grid is not
        // rebuilt, but the popup is still hidden. For example, with folder 2 selected, a click on
        // row 2 only closes the popup.
        if (this.selectedIndex != position) {
            ImageFolder folder = folders.get(position);

            callback.onFolderSelected(position, folder);
        }
        this.selectedIndex = position;
        callback.hidePopup();
    }

    /**
     * 重新获取列表信息
     */
    public void retry() {
        new Thread() {
            @Override
            public void run() {
                // A new scanner is made on each retry, and folders is replaced wholesale by its
                // result.
                folderScanner = new ImageFolderLoader(context);

                folders = folderScanner.groupImagesByFolder();

                folderData = new ArrayList<HashMap<String, String>>();// 每一项数据为每一个目录文件信息，内部采用HashMap存储文件信息
                if (folders != null && folders.size() > 0) {
                    for (int i = 0; i < folders.size(); i++) {
                        // Folders with no images get no row in folderData.
                        if (folders.get(i).imagePaths.size() > 0) {
                            HashMap<String, String> folderMap = new HashMap<String, String>();
                            // The count text is the image count with a suffix, so a folder of 12
                            // images shows "12张".
                            folderMap.put("filecount", folders.get(i).imagePaths.size()+ "张");
                            String path = folders.get(i).imagePaths.get(0) == null ? null : folders.get(i).imagePaths.get(0);
                            // The folder's first image path becomes the row's thumbnail.
                            folderMap.put("imgpath", path);
                            folderMap.put("filename", folders.get(i).filename);
                            folderData.add(folderMap);
                        }
                    }
                }

                // The message carries no data; the handler reads the shared fields instead.
                // Because this Handler was created without a Looper argument, it runs on the
                // thread that built this object, so the list views are touched there rather than
                // on the worker.
                handler.sendEmptyMessage(handler.obtainMessage().what);
            }
        }.start();
    }

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // A new adapter is built on every load, so the list always reflects the latest scan.
            folderAdapter = new ImageFolderAdapter(context, folderData);
            listView.setAdapter(folderAdapter);
            // Selecting the first row is deferred by 200 ms, after the new adapter is installed,
            // and only when at least one row exists.
            listView.postDelayed(new Runnable() {

                @Override
                public void run() {
                    if(folderData.size()>0)
                        listView.setSelection(0);
                }
            }, 200);

            // Always reports folder 0 after a load, whatever was selected before, and selects it.
            selectedIndex = 0;
            callback.onFolderSelected(0, folders.get(0));
            // Re-registers this object as the list's click listener after the adapter swap.
            listView.setOnItemClickListener(FolderLoader.this);
        }
    };

    private List<HashMap<String, String>> folderData; // list 中的每一项为：key1.filename（图片文件目录）key2.filecount（该目录总的图片数量） key3.imgpath（该目录第一张图片路径）

    private ImageFolderAdapter folderAdapter; // 此适配器将显示文件目录列表

}
