package com.velvivio.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.velvivio.core.CoreActivity;
import com.velvivio.core.R;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.util.ActivityHelper;

import java.io.Serializable;

/**
 * 显示一个fragmentActivity,通过添加Fragment来显示功能
 */
public class SimpleActivity extends CoreActivity implements View.OnClickListener {


    private String className;
    private BaseFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_common);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // "name" must be the full class name of a BaseFragment subclass with a public no-arg
        // constructor.
        className = getIntent().getStringExtra("name");
        try {
            fragment = (BaseFragment) Class.forName(className).newInstance();
            transaction.replace(R.id.fragment_common, fragment);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (InstantiationException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
        // If loading the class failed, the catch skips the fragment call, fragment stays null and
        // an empty transaction is committed.
        transaction.commit();
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (fragment != null) {
            // A fragment returning false consumes the key; true passes it to the default activity
            // handling.
            if (!fragment.onKeyDown(keyCode, event)) {
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The name passed here is the fragment class name read back in onCreate.
     */
    public static void startPage(Context context, String name) {
        Intent it = new Intent(context, SimpleActivity.class);
        it.putExtra("name", name);
        context.startActivity(it);
    }

    public static void startPageForResult(Context context, String name, int requestCode) {
        Intent it = new Intent(context, SimpleActivity.class);
        it.putExtra("name", name);
        ActivityHelper.findActivity(context).startActivityForResult(it, requestCode);
    }

    public static void startPageFromFragment(Fragment fragment, String name, int requestCode) {
        Intent it = new Intent(fragment.getContext(), SimpleActivity.class);
        it.putExtra("name", name);
        fragment.startActivityForResult(it, requestCode);
    }

    public static void startPageFromFragmentWithExtra(Fragment fragment, String name, int requestCode, String key, Serializable object) {
        Intent it = new Intent(fragment.getContext(), SimpleActivity.class);
        it.putExtra("name", name);
        // The key must differ from "name", or it overwrites the fragment class name.
        it.putExtra(key, object);
        fragment.startActivityForResult(it, requestCode);
    }

    public static void startPageForResultWithExtra(Context context, String name, int requestCode, String key, Serializable object) {
        Intent it = new Intent(context, SimpleActivity.class);
        it.putExtra("name", name);
        it.putExtra(key, object);
        // The key must differ from "name", or it overwrites the fragment class name.
        ActivityHelper.findActivity(context).startActivityForResult(it, requestCode);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Logger.debugObject(this, "SimpleActivity  Destroyed");
    }
}
