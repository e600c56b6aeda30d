package com.velvivio.core.activity;

import android.support.v4.app.Fragment;
import android.view.KeyEvent;

import com.velvivio.core.loader.LoadCallback;
import com.velvivio.core.manager.Logger;

import java.util.List;

/**
 * SimpleActivity creates these by class name through newInstance, so subclasses need a public
 * no-arg constructor.
 */
public class BaseFragment extends Fragment implements LoadCallback {

    //返回为true则执行activity中的方法
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // By default SimpleActivity handles every key; override and return false to consume one.
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Logger.debugObject(this, this.getClass().getName() + "  Destroyed");
    }

    public void retry() {

    }

    @Override
    public void loadFailed() {

    }

    @Override
    public void loadSuccess() {

    }

    @Override
    public void contentEmpty(List list) {

    }
}
