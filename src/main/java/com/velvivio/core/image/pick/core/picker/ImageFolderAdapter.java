/*
 * List adapter for the folder popup. Each row is a map with filename, filecount and imgpath
 * entries, shown as a name, a count text and a thumbnail loaded from the first image path. The
 * adapter keeps the list it was given without copying it, so row count and contents follow that
 * list.
 */
package com.velvivio.core.image.pick.core.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.velvivio.core.R;
import com.velvivio.core.image.loader.FileBitmapProcessor;
import com.velvivio.core.util.image.ImageOptions;

import java.util.HashMap;
import java.util.List;

public class ImageFolderAdapter extends BaseAdapter {
    private Context context;
    private List<HashMap<String, String>> folders;// list 中的每一项为：key1.filename（图片文件目录）key2.filecount（该目录总的图片数量）
    // key3.imgpath（该目录第一张图片路径）
    private String countKey = "filecount";
    private String filename = "filename";
    private String pathKey = "imgpath";

    public ImageFolderAdapter(Context context, List<HashMap<String, String>> folders) {
        this.context = context;
        this.folders = folders;
    }

    @Override
    public int getCount() {
        return this.folders.size();
    }

    @Override
    public Object getItem(int position) {
        return this.folders.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row position serves as its id.
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {//显示相册列表时
        ViewHolder holder;
        // Inflates and looks up the child views only for a fresh row; recycled rows reuse the
        // ViewHolder stored in the view's tag.
        if(view == null){
            holder = new ViewHolder();
            view = LayoutInflater.from(context).inflate(R.layout.img_file_adapter, null);
            holder.thumbView =(ImageView) view.findViewById(R.id.filephoto_imgview);
            holder.countView = (TextView) view.findViewById(R.id.filecount_textview);
            holder.nameView = (TextView) view.findViewById(R.id.filename_textview);
            view.setTag(holder);
        }else{//复用view
            holder = (ViewHolder) view.getTag();
        }

        // Every field is rebound on each call, so a recycled row never keeps the previous folder's
        // name, count or path.
        holder.path = folders.get(position).get(pathKey);
        holder.nameView.setText(folders.get(position).get(filename));
        holder.countView.setText(folders.get(position).get(countKey));

       // A new processor per bind loads the thumbnail with the default image options.
       FileBitmapProcessor loader= new FileBitmapProcessor();
        loader.displayImage(holder.path, holder.thumbView, ImageOptions.getDefault());
        return view;
    }

    /**
     * 列表项视图缓存
     */
    public class ViewHolder {
        public ImageView thumbView;
        public TextView countView;
        public TextView nameView;
        public String path;
    }
}
