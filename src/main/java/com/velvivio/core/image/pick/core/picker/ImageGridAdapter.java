/*
 * Grid adapter for the images of one folder. Each cell is a square one third of the screen wide,
 * with a checkbox and a selection overlay. When showCamera is set, position 0 is drawn as a camera
 * tile without a checkbox. Other cells are checked when their path is in the shared selectedPaths
 * list. A checkbox click goes to ItemCheckListener with the cell's position, and the whole grid is
 * then redrawn, so every cell reflects the updated selection.
 */
package com.velvivio.core.image.pick.core.picker;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;

import com.velvivio.core.R;
import com.velvivio.core.manager.DeviceInfo;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.image.loader.FileBitmapProcessor;
import com.velvivio.core.util.image.ImageOptions;

import java.util.ArrayList;
import java.util.List;

public class ImageGridAdapter extends BaseAdapter {
    /**
     * Holds its own copy of the paths; owners refill it with clear and addAll and then call
     * notifyDataSetChanged.
     */
    public List<String>data=new ArrayList<>();// gridview图片项，为每一个图片文件的地址
    private Context context;
    private boolean showCamera=true;//是否显示相机，默认时true，当时全部图片目录这种情况时，第一个位置是相机占位
    private ItemCheckListener listener;
    private int itemSize;
    /**
     * This is the caller's list, not a copy, so selection changes made by the owner show on the
     * next redraw.
     */
    private List<String> selectedPaths;

    public ImageGridAdapter(Context context,List<String> data, ItemCheckListener l,List<String> selectedPaths) {
        this.context = context;
        this.data.addAll(data);
        this.listener=l;
        // Three columns fill the width: a 1080 px wide screen gives 360 px square cells.
        itemSize = DeviceInfo.getInstance().getScreenWidth() / 3;
        this.selectedPaths=selectedPaths;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        ViewHolder holder;
        if(view == null){
            view = LayoutInflater.from(context).inflate(R.layout.img_item, null);
            AbsListView.LayoutParams para=new AbsListView.LayoutParams(itemSize,itemSize);
            view.setLayoutParams(para);

            holder = new ViewHolder();
            holder.imageView = (ImageView) view.findViewById(R.id.imageView1);
            holder.checkBox = (CheckBox) view.findViewById(R.id.checkBox1);
            holder.transparentView=(ImageView) view.findViewById(R.id.transparent);
            view.setTag(holder);
        }else{
            holder = (ViewHolder) view.getTag();
        }
        // The path tag is set before branching, so the camera tile carries one as well.
        holder.imageView.setTag(data.get(position));

        if(position==0&&showCamera){
            holder.imageView.setImageResource(R.drawable.camera);
            holder.checkBox.setVisibility(View.GONE); // 先隐藏checkBox
            holder.transparentView.setVisibility(View.GONE);
        }else{
            // The default image is drawn first, so a recycled cell does not show its previous
            // picture while the new one loads.
            holder.imageView.setImageResource(R.drawable.default_photo);
            holder.checkBox.setVisibility(View.VISIBLE); // 显示checkBox
            holder.checkBox.setChecked(false); // 设置checkBox状态为未选中状态（没办法，gridview复用视图决定了选中状态会被记录，所以需要每次显示前设置checkbox还原之前为False状态）
            // The overlay is reset along with the checkbox and turned back on only for selected
            // paths.
            holder.transparentView.setVisibility(View.GONE);
            Logger.debugObject(this,"getView size:"+selectedPaths.size());
            // Selection is matched by equal path strings against the shared list.
            if (selectedPaths.contains(data.get(position))){
                holder.checkBox.setChecked(true);
                holder.transparentView.setVisibility(View.VISIBLE);
            }

            FileBitmapProcessor loader= new FileBitmapProcessor();
            // 图片压缩显示
            loader.displayImage(data.get(position), holder.imageView, ImageOptions.getDefault());

            // A new listener per bind captures this cell's current position, replacing the one
            // from whatever position the recycled view showed before.
            holder.checkBox.setOnClickListener( new CheckClickListener(position,holder.checkBox));
        }
        return view;
    }

    /**
     * 设置是否显示相机占位
     */
    public void setShowCamera(boolean showCamera) {
        this.showCamera = showCamera;
    }

    class ViewHolder{
        ImageView imageView;
        CheckBox checkBox;
        ImageView transparentView;
    }

    class CheckClickListener implements View.OnClickListener{
        int position;
        CheckBox checkBox;
        public CheckClickListener(int position,CheckBox checkBox){
            this.position=position;
            this.checkBox=checkBox;
        }

        @Override
        public void onClick(View v) {
            Logger.errorObject(this, "##########onClick###########");
            if (data!=null&&listener!=null) {
                listener.onItemChecked(position, checkBox);
            }
            // Redrawing after the listener runs means the cells are rebuilt from selectedPaths. If
            // the listener refused a selection and unchecked the box, the cell stays unchecked.
            notifyDataSetChanged();
        }
    }

    public interface ItemCheckListener{
        void onItemChecked(int position, CheckBox checkBox);
    }

}
