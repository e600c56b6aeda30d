/*
 * Displays one image inside the detail pager. newInstance stores the path in the argument bundle,
 * and onCreate reads it back. onCreateView finds the zoomable view, and onActivityCreated decodes
 * the file into it at up to 640×640 when the host is ImageDetailActivity. onDestroy cancels
 * pending work for the view and clears its drawable.
 */
package com.velvivio.core.image.pick.core.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.velvivio.core.R;
import com.velvivio.core.image.pick.core.ui.activity.ImageDetailActivity;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.image.loader.BitmapProcessor;
import com.velvivio.core.image.loader.DeviceUtils;
import com.velvivio.core.image.loader.FileBitmapProcessor;
import com.velvivio.core.util.bitmap.ImageLoader;
import com.velvivio.core.view.TouchImageView;

public class ImageDetailFragment extends Fragment {
    private String imagePath;
    private TouchImageView imageView;
    private ImageLoader imageLoader;

    public static ImageDetailFragment newInstance(String imagePath) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The path is kept in arguments rather than only a field, so it is still there when the
        // pager's state adapter recreates the fragment from saved state.
        args.putString("data_extra_image", imagePath);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Logger.errorObject(this,"###########onCreate###############");
        // Without arguments imagePath stays null, and onActivityCreated then skips loading.
        imagePath = getArguments() != null ? getArguments().getString("data_extra_image") : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Logger.errorObject(this,"###########onCreateView###############");
        final View v = inflater.inflate(R.layout.img_detail_fragment, container, false);
        imageView = (TouchImageView)v.findViewById(R.id.imageView);
        return v;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Logger.errorObject(this,"###########onActivityCreated###############");
        // Loading happens here because it needs both the host activity and the imageView found in
        // onCreateView.
        if(ImageDetailActivity.class.isInstance(getActivity())){
            imageLoader = ((ImageDetailActivity)getActivity()).getImageLoader();
            if(!TextUtils.isEmpty(imagePath)) {
                FileBitmapProcessor processor = new FileBitmapProcessor(640,640);
                processor.loadImage(imagePath, imageView);
            }
        }
        // Taps on the image go to the host only when it implements View.OnClickListener and
        // DeviceUtils.isVersionSupported() returns true.
        if(View.OnClickListener.class.isInstance(getActivity()) && DeviceUtils.isVersionSupported()){
            imageView.setOnClickListener((View.OnClickListener)getActivity());
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if(imageView!=null){
            // Pending work for this view is cancelled and the drawable cleared, so the destroyed
            // page no longer holds a reference to its bitmap.
            BitmapProcessor.cancelWork(imageView);
            imageView.setImageDrawable(null);
        }
    }

}
