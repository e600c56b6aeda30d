/*
 * Keeps app-wide state in one lazily created singleton. Persisted objects are held through soft
 * references and backed by PreferenceStore: the login, GeTuiInfo, Identification, order marker,
 * message list, unread state and version data. Bank, payment, time and listener values live only
 * in memory. Each persisted getter returns the cached object while the soft reference still holds
 * it. Otherwise it reads the store, creates an empty object when the store has none, and writes it
 * back through the matching setter. Identification, MyOrderMarker, MsgCenterList and UnReadState
 * use keys suffixed with the mobile from getMobile, so they are stored per user, and reading them
 * always goes through getLogin first.
 */
package com.galdavio.android.partjob.db;

import android.app.DatePickerDialog;

import com.galdavio.android.partjob.callback.EmptyMarker;
import com.galdavio.android.partjob.entity.GeTuiInfo;
import com.galdavio.android.partjob.entity.Identification;
import com.galdavio.android.partjob.entity.Login;
import com.galdavio.android.partjob.entity.MsgCenterList;
import com.galdavio.android.partjob.entity.MyOrderMarker;
import com.galdavio.android.partjob.entity.UnReadState;
import com.galdavio.android.partjob.ui.order.MyOrderListTask;
import com.velvivio.core.manager.Logger;
import com.velvivio.core.manager.PreferenceStore;
import com.velvivio.core.config.UpdateInfo;
import com.velvivio.core.config.VersionInfo;
import com.velvivio.core.message.AsyncHandler;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 执行App公用的配置与临时信息的管理
 * 零时信息或者共用配置没有key而在全局在应用中使用
 * 并且负责识别这些信息对应的key，重新把信息写入configStore。
 */
public class CacheManager {

	/**
	 * Created on first getInstance() call and kept for the process.
	 */
	private static CacheManager instance;

	/**
	 * Soft references let the garbage collector drop these objects under memory pressure. The
	 * PreferenceStore copy written by each setter lets the matching getter rebuild the object on
	 * its next call.
	 */
	private SoftReference<Login> loginRef;
	private SoftReference<Identification> identificationSoftReference;
	private SoftReference<MyOrderMarker> myOrderMarkerSoftReference;
	private SoftReference<VersionInfo> versionInfoSoftReference;
	private SoftReference<MsgCenterList> msgCenterListSoftReference;
	private SoftReference<UnReadState> unReadStateSoftReference;
	private SoftReference<GeTuiInfo> geTuiInfoSoftReference;
	private SoftReference<UpdateInfo> versionTipSoftReference;
	/**
	 * bankId, bankCardId, the two flags and lastSystemTime are plain in-memory values that are
	 * never written to PreferenceStore. A new process starts them at null, 0 or false.
	 */
	private String bankId;
	private long bankCardId;
	private boolean wxPaid;//微信支付是否成功
	private boolean updateHealthSuccess;// 更新健康信息是否成功
	private long lastSystemTime;

	private DatePickerDialog.OnDateSetListener dateSetListener;

	/**
	 * Boxed Long, so unlike lastSystemTime it reads null until setLastServerTime is called.
	 */
	private Long lastServerTime;

	/**
	 * Lazy singleton, synchronized so that first access from two threads builds one instance.
	 */
	public static synchronized CacheManager getInstance() {
		if (null == instance) {
			instance = new CacheManager();
		}
		return instance;
	}

	/**
	 * Shared mutable list handed out by getTasks without copying; clear() empties this same
	 * instance.
	 */
	private List<MyOrderListTask> tasks = new ArrayList<MyOrderListTask>();

	private EmptyMarker updateHealthListener;

	/**
	 * Returned as-is by getBackgroundTasks, so callers add and remove handlers directly on this
	 * one map under keys of their own choosing.
	 */
	private Map<String, AsyncHandler> backgroundTasks = new HashMap<String, AsyncHandler>();

	public List<MyOrderListTask> getTasks() {
		return tasks;
	}

	/**
	 * Never returns null. On a cache miss it falls back to the stored login and then to a new
	 * empty Login, which setLogin persists so later calls find it.
	 */
	public Login getLogin() {
		Login login;
		if(loginRef != null && loginRef.get() != null)
			login = loginRef.get();
		else{
			login = PreferenceStore.getInstance().get(DBName.LOGIN, Login.class);
			if(login == null)
				login = new Login();
			setLogin(login);
		}
		return login;
	}

	/**
	 * Caches and stores the same object under the fixed DBName.LOGIN key. The mobile and isLogin
	 * state held here decide the keys the per-user getters and setters use afterwards.
	 */
	public void setLogin(Login login) {
		this.loginRef = new SoftReference<Login>(login);
		PreferenceStore.getInstance().put(DBName.LOGIN,login);
	}

	public GeTuiInfo getGeTuiInfo() {
		if(geTuiInfoSoftReference == null || geTuiInfoSoftReference.get() == null) {
			GeTuiInfo geTuiInfo = PreferenceStore.getInstance().get(DBName.GETUI_INFO, GeTuiInfo.class);
			if (geTuiInfo == null)
				geTuiInfo = new GeTuiInfo();
			setGeTuiInfo(geTuiInfo);
		}
		return geTuiInfoSoftReference.get();
	}

	public void setGeTuiInfo(GeTuiInfo geTuiInfo) {
		this.geTuiInfoSoftReference = new SoftReference<GeTuiInfo>(geTuiInfo);
		PreferenceStore.getInstance().put(DBName.GETUI_INFO,geTuiInfo);
	}

	public Identification getIdentification() {
		Identification identification;
		if(identificationSoftReference != null && identificationSoftReference.get() != null)
			identification = identificationSoftReference.get();
		else {
			// The key is the prefix plus getMobile(). With mobile "123" logged in it becomes
			// "identification_123"; when logged out it is just "identification_".
			identification = PreferenceStore.getInstance().get(DBName.IDENTIFICATION + getMobile(), Identification.class);
			if(identification == null)
				identification = new Identification();
			setIdentification(identification);
		}
		return identification;
	}

	public void setIdentification(Identification identification) {
		this.identificationSoftReference = new SoftReference<Identification>(identification);
		// Uses the same per-user key as the getter, so the save lands under whichever user is
		// logged in at the moment of the call.
		PreferenceStore.getInstance().put(DBName.IDENTIFICATION + getMobile(),identification);
	}

	public MyOrderMarker getMyOrderMarker() {
		if(myOrderMarkerSoftReference == null || myOrderMarkerSoftReference.get() == null) {
			// Per-user key built the same way as in getIdentification, here from
			// DBName.MY_ORDER_MARKER.
			MyOrderMarker myOrderMarker = PreferenceStore.getInstance().get(DBName.MY_ORDER_MARKER + getMobile(), MyOrderMarker.class);
			if (myOrderMarker == null) {
				myOrderMarker = new MyOrderMarker();
			}
			setMyOrderMarker(myOrderMarker);
		}
		return myOrderMarkerSoftReference.get();
	}

	public void setMyOrderMarker(MyOrderMarker orderMarker) {
		this.myOrderMarkerSoftReference = new SoftReference<MyOrderMarker>(orderMarker);
		PreferenceStore.getInstance().put(DBName.MY_ORDER_MARKER + getMobile(),orderMarker);
	}

	// 强制更新
	public VersionInfo getVersionInfo() {
		if(versionInfoSoftReference == null || versionInfoSoftReference.get() == null) {
			// Stored under a fixed key with no mobile suffix, so this version data is shared by
			// every user on the device.
			VersionInfo forceUpdate = PreferenceStore.getInstance().get(DBName.FORCE_UPDATE, VersionInfo.class);
			if (forceUpdate == null) {
				forceUpdate = new VersionInfo();
			}
			setVersionInfo(forceUpdate);
		}
		return versionInfoSoftReference.get();
	}

	public void setVersionInfo(VersionInfo forceUpdate) {
		this.versionInfoSoftReference = new SoftReference<VersionInfo>(forceUpdate);
		PreferenceStore.getInstance().put(DBName.FORCE_UPDATE,forceUpdate);
	}

	public MsgCenterList getMsgCenterList() {
		if(msgCenterListSoftReference == null || msgCenterListSoftReference.get() == null) {
			MsgCenterList msgCenterList = PreferenceStore.getInstance().get(DBName.MSG_CENTER_LIST + getMobile(), MsgCenterList.class);
			if (msgCenterList == null)
				msgCenterList = new MsgCenterList();
			setMsgCenterList(msgCenterList);
		}
		return msgCenterListSoftReference.get();
	}

	public void setMsgCenterList(MsgCenterList msgCenterList) {
		this.msgCenterListSoftReference = new SoftReference<MsgCenterList>(msgCenterList);
		PreferenceStore.getInstance().put(DBName.MSG_CENTER_LIST + getMobile(),msgCenterList);
	}

	public UnReadState getUnReadState() {
		if(unReadStateSoftReference == null || unReadStateSoftReference.get() == null) {
			// DBName.UNREAD_STATE has no trailing separator, so the mobile is appended directly.
			// For example, mobile "123" gives "unread_state123".
			UnReadState unReadState = PreferenceStore.getInstance().get(DBName.UNREAD_STATE + getMobile(), UnReadState.class);
			if (unReadState == null)
				unReadState = new UnReadState();
			setUnReadState(unReadState);
		}
		return unReadStateSoftReference.get();
	}

	public void setUnReadState(UnReadState unReadState) {
		this.unReadStateSoftReference = new SoftReference<UnReadState>(unReadState);
		PreferenceStore.getInstance().put(DBName.UNREAD_STATE + getMobile(),unReadState);
	}

	// 升级提示
	public UpdateInfo getVersionTip() {
		if(versionTipSoftReference == null || versionTipSoftReference.get() ==null) {
			// Like getVersionInfo, this uses a device-wide key with no mobile suffix.
			UpdateInfo versionTip = PreferenceStore.getInstance().get(DBName.VERSION_TIP, UpdateInfo.class);
			if (versionTip == null)
				versionTip = new UpdateInfo();
			setVersionTip(versionTip);
		}
		return versionTipSoftReference.get();
	}

	public void setVersionTip(UpdateInfo versionTip) {
		this.versionTipSoftReference = new SoftReference<UpdateInfo>(versionTip);
		PreferenceStore.getInstance().put(DBName.VERSION_TIP,versionTip);
	}

	public String getBankId() {
		return bankId;
	}

	public void setBankId(String bankId) {
		this.bankId = bankId;
	}

	public long getBankCardId() {
		return bankCardId;
	}

	public void setBankCardId(long bankCardId) {
		this.bankCardId = bankCardId;
	}

	public boolean isWxPaid() {
		return wxPaid;
	}

	public void setWxPaid(boolean wxPaid) {
		this.wxPaid = wxPaid;
	}

	public long getLastSystemTime() {
		return lastSystemTime;
	}

	public void setLastSystemTime(long lastSystemTime) {
		this.lastSystemTime = lastSystemTime;
	}

	public EmptyMarker getUpdateHealthListener() {
		return updateHealthListener;
	}

	public void setUpdateHealthListener(EmptyMarker updateHealthListener) {
		this.updateHealthListener = updateHealthListener;
	}

	public Map<String, AsyncHandler> getBackgroundTasks() {
		return backgroundTasks;
	}

	/**
	 * Static helper behind the per-user keys. It returns the login's mobile only while isLogin()
	 * is true and an empty string otherwise, logging the result at error level on every call. It
	 * calls getLogin, which on a cache miss may read the store and persist a new Login.
	 */
	private static String getMobile(){
		String mobile = null;
		if(CacheManager.getInstance().getLogin().isLogin()){
			mobile = CacheManager.getInstance().getLogin().getMobile();
		}else{
			mobile = "";
		}
		Logger.errorObject("CacheManager","mobile:" + mobile);
		return mobile;
	}


	public boolean isUpdateHealthSuccess() {
		return updateHealthSuccess;
	}

	public void setUpdateHealthSuccess(boolean updateHealthSuccess) {
		this.updateHealthSuccess = updateHealthSuccess;
	}

	public DatePickerDialog.OnDateSetListener getDateSetListener() {
		return dateSetListener;
	}

	public void setDateSetListener(DatePickerDialog.OnDateSetListener dateSetListener) {
		this.dateSetListener = dateSetListener;
	}

	public Long getLastServerTime() {
		return lastServerTime;
	}

	public void setLastServerTime(Long lastServerTime) {
		this.lastServerTime = lastServerTime;
	}

	/**
	 * 清除缓存
     */
	public void clear(){
		//清除需要清空的缓存
		getTasks().clear();
		// Passing null leaves a soft reference that holds nothing and hands null to the store
		// under the current user's key. The next getter call then misses the cache and rebuilds
		// from PreferenceStore or a new empty object. Login, GeTuiInfo, MyOrderMarker and the
		// version data are left as they are.
		setIdentification(null);
		setMsgCenterList(null);
		setUnReadState(null);
	}
}
