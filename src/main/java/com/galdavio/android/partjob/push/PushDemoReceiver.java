/*
 * Handles broadcasts from the Getui push SDK, choosing a branch by the integer "action" extra. A
 * payload broadcast sends a receipt back to the SDK, then, if the cached login has push turned on,
 * parses the JSON payload into a GeTuiMsg and shows a notification whose target depends on login
 * state and jump type. A client-id broadcast stores the id in the cache, and action 10007 starts
 * server registration when the user is logged in and push is on. All state is read from and
 * written to the CacheManager singleton.
 */
package com.galdavio.android.partjob.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.google.gson.Gson;
import com.galdavio.android.partjob.HomeActivity;
import com.galdavio.android.partjob.R;
import com.galdavio.android.partjob.broad.BroadcastActions;
import com.galdavio.android.partjob.db.CacheManager;
import com.galdavio.android.partjob.entity.GeTuiInfo;
import com.galdavio.android.partjob.entity.GeTuiMsg;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.UnReadState;
import com.galdavio.android.partjob.ui.activity.LoginActivity;
import com.galdavio.android.partjob.ui.activity.MsgCenterActivity;
import com.galdavio.android.partjob.ui.task.PushRegisterTask;
import com.igexin.sdk.PushManager;
import com.velvivio.core.CoreApplication;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.message.MessageItem;
import com.velvivio.core.message.MsgService;
import com.velvivio.core.util.NotificationUtil;

public class PushDemoReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		Bundle bundle = intent.getExtras();
		Log.d("GetuiSdkDemo", "onReceive() action=" + bundle.getInt("action"));
		switch (bundle.getInt("action")) {
		case 10001:
			// 获取透传数据
			byte[] payload = bundle.getByteArray("payload");

			String taskid = bundle.getString("taskid");
			String messageid = bundle.getString("messageid");

			// 第三方回执调用接口
			boolean result = PushManager.getInstance().sendFeedbackMessage(context, taskid, messageid, 90001);
			System.out.println("第三方回执接口调用" + (result ? "成功" : "失败"));
			if (payload != null) {
				try {
					// Decodes with the platform default charset, which is UTF-8 on Android.
					String data = new String(payload);
					Login login = CacheManager.getInstance().getLogin();
					// With push turned off no notification is shown, but the payload is still
					// logged below.
					if (login.isPush()) {
						Intent i = null;
						// The notification id follows the target: 1 for the home screen, 2 for the
						// message center, and the initial 0 when the user is not logged in.
						int id = 0;
						Gson gson = new Gson();
						GeTuiMsg geTuiMsg = gson.fromJson(data, GeTuiMsg.class);
						if (login.isLogin()) {
							// 已登录
							if (geTuiMsg.getJumpType() == 4) {
								i = new Intent(context, HomeActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
								id = 1;
							} else {
								i = new Intent(context, MsgCenterActivity.class);
								i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

								// 以下是消息中心有未读信息
								id = 2;
								// Sets the message flag in the cached unread state, then
								// broadcasts msgCenterUpdateAction; MenuAdapter reads this flag to
								// show the hint on its second row.
								UnReadState unReadState = CacheManager.getInstance().getUnReadState();
								unReadState.setMsgState(true);
								CacheManager.getInstance().setUnReadState(unReadState);
								context.sendBroadcast(new Intent(BroadcastActions.msgCenterUpdateAction));
							}
						} else {
							// 推送消息到登陆页面
							i = new Intent(context, LoginActivity.class);
						}

						NotificationUtil.showNotification(id, R.mipmap.icon_notification,
								R.mipmap.ic_launcher,
								geTuiMsg.getTitle(),
								geTuiMsg.getBrief(),
								i);
					}
					Log.d("GetuiSdkDemo", "receiver payload : " + data);
				} catch (Exception e) {
					Logger.errorObject(this, "push msg error: " + e.getMessage());
				}
			}

			break;
		case 10002:
			// 获取ClientID(CID)
			String cid = bundle.getString("clientid");
			Logger.debugObject(this, "cid:" + cid+"  ");
			// A new GeTuiInfo holding only the client id replaces the cached one each time this
			// broadcast arrives.
			GeTuiInfo geTuiInfo = new GeTuiInfo();
			geTuiInfo.setClientId(cid);
			CacheManager.getInstance().setGeTuiInfo(geTuiInfo);

			break;
		case 10007:
			// 已登录且推送已开启时注册推送
			if (CacheManager.getInstance().getLogin().isLogin()
					&& PushManager.getInstance().isPushTurnedOn(CoreApplication.getAppContext())) {
				Logger.errorObject(this, "###########Push TurnedOn############");
				CacheManager.getInstance().getGeTuiInfo().getClientId();
				// 将推送设备注册到服务器
				PushRegisterTask pushRegisterTask = new PushRegisterTask();
				MessageItem item = new MessageItem();
				// The task is sent with an empty MessageItem and then stored in the background
				// task map under its class name.
				MsgService.sendMessage(item, pushRegisterTask);
				CacheManager.getInstance().getBackgroundTasks().put(PushRegisterTask.class.getName(),
						pushRegisterTask);
			}
			break;
		default:
			break;
		}
	}
}
