package com.velvivio.core.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvivio.core.CoreApplication;

/**
 * 规范化ViewHolder的写法（自己持有一个ViewHolder LayoutInflater LayoutId变量
 * 并且初始化getView item赋值这样的代码）
 *
 */

public abstract class ViewHolderAdapter<T, K> extends BaseListAdapter<T> {


    //不同布局要想公用一个item，请重新拿一个构造器定义不同布局的资源id
    private int resource;
    private LayoutInflater inflater;

    public ViewHolderAdapter(int resource) {
        this.resource = resource;
        // The inflater comes from the application context, so the adapter must be built after
        // CoreApplication.onCreate.
        inflater = LayoutInflater.from(CoreApplication.getAppContext());
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        K holder;
        if (convertView == null) {
            convertView = inflater.inflate(resource, null);
            // Get holder view references
            holder = createHolder();
            // The holder lives in the view's tag so recycled rows reuse it instead of building a
            // new one.
            convertView.setTag(holder);
            //有些UI表现，需要holder引用，有些则需要convertView的引用，
            bindHolderView(holder,convertView);

        } else {
            holder = (K) convertView.getTag();
        }
        // Filling runs on every call, while binding runs only once per newly inflated view.
        fillHolderData(holder, position);
        return convertView;
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * 每一个holder值的填充
     */
    protected abstract void fillHolderData(K holder, int position);

    /**
     * 新建ViewHolder
     */
    public abstract K createHolder();

    /**
     * 绑定View会有些特殊写法，特殊写在holder里面，
     * 对于convertView的特殊写法，而不是holder特殊写法，就要放到这里处理
     */
    protected abstract void bindHolderView(K holder,View convertView);

}
