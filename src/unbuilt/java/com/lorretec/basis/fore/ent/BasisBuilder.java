/*
 * Holds one shared set of app settings (channel, ids, flags and counts) both in memory and in a
 * key-value store reached through PlateMmkvUtils, where each store key is taken from a string
 * resource. Callers chain the setters on instance() and then call setValues, which writes every
 * field to the store and fills in defaults for fields left unset. Each getter uses its field as a
 * cache: while the field still holds its unset mark (an empty string, -1 or null), it reads the
 * store under the same key and keeps the result. For that reason the getters and setValues must
 * use the same keys and the same defaults.
 */
package com.lorretec.basis.fore.ent;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import com.lorretec.basis.R;
import com.lorretec.utils.PlateMmkvUtils;
import com.lorretec.utils.PlateStringUtils;

import unnamed.AppHolder;

public class BasisBuilder {

	/**
	 * Private, so SingletonHolder is the only place that creates an instance.
	 */
	private BasisBuilder() {}

	/**
	 * The holder class is initialised on the first instance() call, and JVM class initialisation
	 * runs once, so mSington is built exactly once even if threads race.
	 */
	public static class SingletonHolder {
		public static final BasisBuilder mSington = new BasisBuilder();
	}

	public static BasisBuilder instance() {
		return SingletonHolder.mSington;
	}

	/**
	 * Unset marks for the cached fields: String fields use a value that PlateStringUtils.isEmpty
	 * accepts, int fields use -1, and Boolean fields use null; a getter reloads from the store
	 * whenever its field holds the mark.
	 */
	public String app_source = "";		//渠道名称，本地获取
	public String app_channel = "";	//渠道ID，本地获取
	public String app_package = "";	//包名
	/**
	 * Also a plain public field, so code that writes -1 here makes the next getApp_type call read
	 * the store again.
	 */
	public int app_type = -1;			//应用标记
	public String app_version = "";	//应用版本名称
	public String app_uid = "";		//应用场景唯一标识，本地获取
	/**
	 * Boxed so that null can mean "not loaded yet", separate from a real false.
	 */
	public Boolean is_debug = null;			//是否调试模式
	public String app_domain = "";		//域名
	public int app_default_source = -1;//默认渠道，本地获取

	public String topOnId = "";
	public String topOnkey = "";
	public String toBixId = "";
	public Boolean isPreDefaultLuck = null;
	public String gromoreId = "";
	public int hzhType = -1;
	public Boolean isNeedPreload = null;
	public int resourceNum = -1;
	public Boolean isOutFromSplash = null;
	public Boolean isOutLuckPositon = null;
	public String ttAppid = "";
	public Boolean isOutFromCloseOpenSplash = null;
	public Boolean lokonwidget = null;
	public String actionSetid = "";
	public String txappid = "";
	public String appSecretKey = "";
	public Boolean isOutFromCloseOpenWallOrWidget = null;

	//渠道名称，本地获取
	public String getApp_source() {
		// Lazy load. If the store has nothing under this key, the "" default keeps the field
		// empty, and every later call goes back to the store.
		if (PlateStringUtils.isEmpty(app_source))
			app_source = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.oohupza), "");
		return app_source;
	}

	//渠道ID，本地获取
	public String getApp_channel() {
		if (PlateStringUtils.isEmpty(app_channel))
			app_channel = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.choqvrmg), "");
		return app_channel;
	}

	//包名
	public String getApp_package() {
		// Taken from the Android context, not the store, so AppHolder.context must be set before
		// the first call.
		if (PlateStringUtils.isEmpty(app_package))
			app_package = AppHolder.context.getPackageName();
		return app_package;
	}

	//应用标记
	public int getApp_type() {
		// A stored value of 0 is cached and not read again; only -1 triggers a reload, and the
		// store default is 0.
		if (app_type == -1)
			app_type = PlateMmkvUtils.getInt(PlateStringUtils.getString(R.string.bidvcmed), 0);
		return app_type;
	}

	//应用版本名称
	public String getApp_version() {
		// Not persisted. The version name comes from PackageManager on first use and is then
		// cached.
		if (PlateStringUtils.isEmpty(app_version))
			app_version = getAppVersionName();
		return app_version;
	}

	//应用版本名称
	public static String getAppVersionName(String packageName) {
		// Possible results: the package's versionName, null if getPackageInfo returned null, or ""
		// after a NameNotFoundException.
		try {
			PackageInfo packageInfo = AppHolder.context.getPackageManager().getPackageInfo(packageName, 0);
			if (packageInfo == null)
				return null;
			return packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// Reached only on the exception path, because both branches inside try return.
		return "";
	}

	//应用版本名称
	public static String getAppVersionName() {
		// Looks up this app's own package, so the NameNotFoundException path is not expected here.
		return getAppVersionName(AppHolder.context.getPackageName());
	}

	//应用场景唯一标识，本地获取
	public String getApp_uid() {
		if (PlateStringUtils.isEmpty(app_uid))
			app_uid = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.gtjoapawc), "");
		return app_uid;
	}

	//是否调试模式
	public boolean isDebug() {
		if (is_debug == null)
			is_debug = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.gkymkv),false);
		// Unboxes the cached Boolean. A value set through setDebug is returned without touching
		// the store.
		return is_debug;
	}

	//域名
	public String getApp_domain() {
		// The fallback is another string resource, and it is the same one setValues writes when
		// app_domain is empty, so a fresh store and a saved default give the same domain.
		if (PlateStringUtils.isEmpty(app_domain))
			app_domain = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.fxaarp), PlateStringUtils.getString(R.string.fksasdjf));
		return app_domain;
	}

	//默认渠道，本地获取
	public int getDefaultSource() {
		if (app_default_source == -1)
			app_default_source = PlateMmkvUtils.getInt(PlateStringUtils.getString(R.string.rrstmsboe),6);
		return app_default_source;
	}

	public String getTopOnId() {
		if (PlateStringUtils.isEmpty(topOnId))
			topOnId = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.bopwu), "");
		return topOnId;
	}

	public String getTopOnkey() {
		if (PlateStringUtils.isEmpty(topOnkey))
			topOnkey = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.oeku), "");
		return topOnkey;
	}

	public String getToBixId() {
		if (PlateStringUtils.isEmpty(toBixId))
			toBixId = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.gxucaig), "");
		return toBixId;
	}

	public boolean isPreDefaultLuck() {
		if (isPreDefaultLuck == null)
			isPreDefaultLuck = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.loqv), false);
		return isPreDefaultLuck;
	}

	public String getGromoreId() {
		if (PlateStringUtils.isEmpty(gromoreId))
			gromoreId = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.gm_appid), "");
		return gromoreId;
	}

	public int getHzhType() {
		// The default is 0, matching setValues, which writes 0 when hzhType is still -1.
		if (hzhType == -1)
			hzhType = PlateMmkvUtils.getInt(PlateStringUtils.getString(R.string.hzhtype), 0);
		return hzhType;
	}

	/**
	 * @return 是否需要预缓存
	 */
	public boolean isNeedPreload() {
		if (isNeedPreload == null)
			isNeedPreload = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.luckpreload), true);
		return isNeedPreload;
	}

	/**
	 * @return 需要提前预缓存的个数
	 */
	public int getResourceNum() {
		// Example: with nothing stored and resourceNum left at -1, the getter returns 3, and
		// setValues would store 3.
		if (resourceNum == -1)
			resourceNum = PlateMmkvUtils.getInt(PlateStringUtils.getString(R.string.resource_num), 3);
		return resourceNum;
	}

	/**
	 * Returns the boxed Boolean, but it is never null after this point, because getBoolean is
	 * given a false default.
	 */
	public Boolean isOutFromSplash() {
		if (isOutFromSplash == null)
			isOutFromSplash = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.outfromsplash), false);
		return isOutFromSplash;
	}

	public Boolean isOutLuckPositon() {
		if (isOutLuckPositon == null)
			isOutLuckPositon = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.outluckpositon), false);
		return isOutLuckPositon;
	}

	public Boolean isOutFromCloseOpenSplash() {
		if (isOutFromCloseOpenSplash == null)
			isOutFromCloseOpenSplash = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.outfromcloseopensplash), false);
		return isOutFromCloseOpenSplash;
	}

	public String getTTAppId() {
		// Same lazy-load pattern as the other String getters: the store default is "", so an unset
		// id stays empty and is looked up again on every call.
		if (PlateStringUtils.isEmpty(ttAppid))
			ttAppid = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.ttappid), "");
		return ttAppid;
	}

	public String getActionSetId() {
		if (PlateStringUtils.isEmpty(actionSetid))
			actionSetid = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.actionSetid), "");
		return actionSetid;
	}

	public String getTxappid() {
		if (PlateStringUtils.isEmpty(txappid))
			txappid = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.txappid), "");
		return txappid;
	}

	public Boolean isLokOnWidget() {
		// The setter is spelled setLokOnWidget, but it writes this same lokonwidget field.
		if (lokonwidget == null)
			lokonwidget = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.lokonwidget), false);
		return lokonwidget;
	}

	public String getAppSecretKey() {
		// The store key comes from R.string.appSecretKey, and setValues writes the value under
		// that same key.
		if (PlateStringUtils.isEmpty(appSecretKey))
			appSecretKey = PlateMmkvUtils.getString(PlateStringUtils.getString(R.string.appSecretKey), "");
		return appSecretKey;
	}

	public Boolean isOutFromCloseOpenWallOrWidget() {
		if (isOutFromCloseOpenWallOrWidget == null)
			isOutFromCloseOpenWallOrWidget = PlateMmkvUtils.getBoolean(PlateStringUtils.getString(R.string.isoutopenwallorwidget), false);
		return isOutFromCloseOpenWallOrWidget;
	}

	/**
	 * Setters change only the in-memory field and return this for chaining; nothing reaches the
	 * store until setValues runs.
	 */
	public BasisBuilder setApp_source(String app_source) {
		this.app_source = app_source;
		return this;
	}

	public BasisBuilder setApp_channel(String app_channel) {
		this.app_channel = app_channel;
		return this;
	}

	public BasisBuilder setApp_uid(String app_uid) {
		this.app_uid = app_uid;
		return this;
	}

	/**
	 * Stores a non-null Boolean, so isDebug returns it without consulting the store.
	 */
	public BasisBuilder setDebug(boolean debug) {
		is_debug = debug;
		return this;
	}

	public BasisBuilder setApp_domain(String app_domain) {
		this.app_domain = app_domain;
		return this;
	}

	/**
	 * Passing -1 here leaves the field unset, so setValues writes 6 and getDefaultSource reads
	 * from the store.
	 */
	public BasisBuilder setDefaultSource(int app_default_source) {
		this.app_default_source = app_default_source;
		return this;
	}

	public BasisBuilder setApp_type(int app_type) {
		this.app_type = app_type;
		return this;
	}

	public BasisBuilder setTopOnId(String topOnId) {
		this.topOnId = topOnId;
		return this;
	}

	public BasisBuilder setTopOnkey(String topOnkey) {
		this.topOnkey = topOnkey;
		return this;
	}

	public BasisBuilder setToBixId(String toBixId) {
		this.toBixId = toBixId;
		return this;
	}

	public BasisBuilder setPreDefaultLuck(boolean preDefaultLuck) {
		isPreDefaultLuck = preDefaultLuck;
		return this;
	}

	public BasisBuilder setGromoreId(String gromoreId) {
		this.gromoreId = gromoreId;
		return this;
	}

	public BasisBuilder setHzhType(int hzhType) {
		this.hzhType = hzhType;
		return this;
	}

	public BasisBuilder setNeedPreload(boolean needPreload) {
		isNeedPreload = needPreload;
		return this;
	}

	/**
	 * Passing -1 counts as unset: setValues writes 3 in its place.
	 */
	public BasisBuilder setResourceNum(int resourceNum) {
		this.resourceNum = resourceNum;
		return this;
	}

	public BasisBuilder setOutFromSplash(boolean outFromSplash) {
		isOutFromSplash = outFromSplash;
		return this;
	}

	public BasisBuilder setOutLuckPositon(boolean outLuckPositon) {
		isOutLuckPositon = outLuckPositon;
		return this;
	}

	public BasisBuilder setTTAppId(String ttAppid) {
		this.ttAppid = ttAppid;
		return this;
	}

	public BasisBuilder setOutFromCloseOpenSplash(boolean outFromCloseOpenSplash) {
		isOutFromCloseOpenSplash = outFromCloseOpenSplash;
		return this;
	}

	public BasisBuilder setLokOnWidget(boolean lokOnWidget) {
		lokonwidget = lokOnWidget;
		return this;
	}

	public BasisBuilder setActionSetId(String actionSetid) {
		this.actionSetid = actionSetid;
		return this;
	}

	public BasisBuilder setTxAppid(String txappid) {
		this.txappid = txappid;
		return this;
	}

	/**
	 * Writes the appSecretKey field, which getAppSecretKey and setValues then use.
	 */
	public BasisBuilder setAppSectetKey(String appSecretKey) {
		this.appSecretKey = appSecretKey;
		return this;
	}

	public BasisBuilder setOutFromCloseOpenWallOrWidget(boolean outFromCloseOpenWallOrWidget) {
		isOutFromCloseOpenWallOrWidget = outFromCloseOpenWallOrWidget;
		return this;
	}

	/**
	 * Writes every setting to the store in one pass. Unset int and Boolean fields are replaced
	 * with the same defaults the getters use (0, 6, 3, false, or true for preload), so reading
	 * back after this returns the same values as a never-configured store.
	 */
	public void setValues() {
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.oohupza), this.app_source);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.choqvrmg), this.app_channel);
		// Refreshed in memory only. The package name and version are never written to the store.
		this.app_package = AppHolder.context.getPackageName();
		// Example: if setApp_type was never called, app_type is -1, 0 is stored, and a later
		// getApp_type on an empty cache loads 0.
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.bidvcmed), this.app_type == -1 ? 0 : this.app_type);
		this.app_version = getAppVersionName();
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.gtjoapawc), this.app_uid);
		// A null is_debug is saved as false, which is the same default isDebug uses.
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.gkymkv), is_debug != null ? is_debug : false);
		// An empty app_domain is replaced by the fallback resource, so the store never holds an
		// empty domain from this path.
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.fxaarp), PlateStringUtils.isNotEmpty(app_domain)?app_domain:PlateStringUtils.getString(R.string.fksasdjf));
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.rrstmsboe),app_default_source == -1 ? 6 : app_default_source);
		// String ids are written as they are. An empty one stays empty in the store, and its
		// getter keeps returning it after re-reading the store on each call.
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.bopwu),topOnId);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.oeku),topOnkey);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.gxucaig),toBixId);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.gm_appid), gromoreId);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.loqv), isPreDefaultLuck != null ? isPreDefaultLuck : false);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.hzhtype), hzhType == -1 ? 0 : hzhType);
		// Null becomes true here, unlike the other flags, to match the default in isNeedPreload.
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.luckpreload), isNeedPreload != null ? isNeedPreload : true);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.resource_num), resourceNum == -1 ? 3 : resourceNum);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.outfromsplash), isOutFromSplash != null ? isOutFromSplash : false);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.outluckpositon), isOutLuckPositon != null ? isOutLuckPositon : false);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.ttappid), ttAppid);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.actionSetid), actionSetid);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.appSecretKey), appSecretKey);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.txappid), txappid);
		// The last three flags follow the same null-to-false rule as their getters, so a flag
		// never set through a setter is stored as false.
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.lokonwidget), lokonwidget != null ? lokonwidget : false);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.outfromcloseopensplash), isOutFromCloseOpenSplash != null ? isOutFromCloseOpenSplash : false);
		PlateMmkvUtils.set(PlateStringUtils.getString(R.string.isoutopenwallorwidget), isOutFromCloseOpenWallOrWidget != null ? isOutFromCloseOpenWallOrWidget : false);
	}
}
