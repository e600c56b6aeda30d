package com.talvedex.paydemo.wxapi.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import net.sourceforge.simcpux.ImageUtil;

/**
 * 描述: 对于微信的web页面分享
 */
public class WebpageSharer {
	
	public static int SCENE_SESSION = 0;
	public static int SCENE_TIMELINE = 1;
	
	private int type;
	private Context context;
	private IWXAPI api;
	
	public WebpageSharer(int type ,Context context, String wxAppId){
		this.type = type;
		this.context = context;
		api = WXAPIFactory.createWXAPI(context, wxAppId);
	}

	public void share(int drawableId, String title, String content, String url) {

        WXWebpageObject webpage = new WXWebpageObject();
        //这个分享只需要限制分享地址即可
        webpage.webpageUrl = url;
        //获取缩略图
        Bitmap thumb = BitmapFactory.decodeResource(context.getResources(), drawableId);
        
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title; 
        msg.description = content;
        // The thumbnail is forced to 150x150 whatever the drawable's size or aspect ratio.
        Bitmap thumbBmp = Bitmap.createScaledBitmap(thumb, 150, 150, true);
        msg.thumbData = ImageUtil.bitmapToBytes(thumbBmp, true);
        // Both bitmaps are recycled only after thumbData holds the encoded bytes, so the message
        // no longer needs them.
        thumb.recycle();
        thumbBmp.recycle();
        
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Any type other than SCENE_TIMELINE, including unknown values, is sent to the chat scene.
        req.scene = type==SCENE_TIMELINE?SendMessageToWX.Req.WXSceneTimeline:SendMessageToWX.Req.WXSceneSession;
        api.sendReq(req);
		
	}
	
	/**
	 * Gives the type plus the current millis, e.g. "webpage" and 1234 give "webpage1234"; a null
	 * type gives the millis alone.
	 */
	private String buildTransaction(final String type) {
		return (type == null) ? String.valueOf(System.currentTimeMillis()) : type
				+ System.currentTimeMillis();
	}
	
}
