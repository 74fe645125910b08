/*
 * Keeps a device's login history and its session and gesture lists. The history is one JSON value
 * under a single key in StorageService, mirrored in a static in-memory cache: getLoginHistory
 * fills the cache once, and updateMemoryHistory replaces it. saveHistoryOnly, removeHistoryAccount
 * and removeAllHistoryAccount refresh that cache after writing, while updateLoginHistoryIndex and
 * updateLoginToken change storage only. Session and gesture lists live in files and follow one
 * cycle: read, decrypt, parse, modify, serialize, encode, write. Several of the file writers lock
 * on this instance so concurrent read-modify-write cycles do not interleave.
 */
package com.ali.user.mobile.login.history;

import android.text.TextUtils;

import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AppMonitorAdapter;
import com.ali.user.mobile.log.TLogAdapter;
import com.ali.user.mobile.model.GestureList;
import com.ali.user.mobile.model.GestureModel;
import com.ali.user.mobile.model.SessionList;
import com.ali.user.mobile.model.SessionModel;
import com.ali.user.mobile.security.AlibabaSecurityTokenService;
import com.ali.user.mobile.security.HistoryAccount;
import com.ali.user.mobile.security.LoginHistory;
import com.ali.user.mobile.security.SecurityGuardManagerWraper;
import com.ali.user.mobile.security.SecurityUTHitUtils;
import com.ali.user.mobile.service.ServiceFactory;
import com.ali.user.mobile.service.StorageService;
import com.ali.user.mobile.utils.Debuggable;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.taobao.login4android.utils.FileUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用户登陆历史存储类
 */
public class LoginHistoryManager {
	private static final String TAG = "login.LoginHistoryManager";
	private static LoginHistoryManager instance;

	/**
	 * Creates the single instance on the first call and returns that same object on every later
	 * call.
	 */
	public static LoginHistoryManager getInstance() {
		if (instance == null) {
			instance = new LoginHistoryManager();
		}
		return instance;
	}

	private LoginHistoryManager() {

	}

	/**
	 * 历史记录存储安全token
	 * 
	 * @param historyAccount
	 * @param deviceToken
	 */
	public void saveHistory(HistoryAccount historyAccount, String deviceToken) {
		// The token is saved before the history entry, and the entry is skipped if saveToken
		// reports failure. Any Throwable, including one from saveHistoryOnly, is printed and
		// swallowed.
		try {
			boolean isTokenSuccess = AlibabaSecurityTokenService.saveToken(historyAccount.tokenKey, deviceToken);

			if (!isTokenSuccess) {
				return;
			}

			saveHistoryOnly(historyAccount);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * 判断链表是否存在即可
	 * 
	 * @return
	 */
	public boolean hasHistoryAccounts() {
		// Reads storage on every call through getHistoryAccounts rather than the cache, so a
		// monitor event is also committed. A null or empty list gives false.
		List<HistoryAccount> accounts = getHistoryAccounts();
		return accounts != null && accounts.size() > 0;
	}

	/**
	 * 登录时，无salt
	 * 
	 * @param historyAccount
	 */
	public void saveHistoryWithNoSalt(HistoryAccount historyAccount) {
		// Same as saveHistory but skips the token save, so the entry is written whatever the token
		// state is.
		try {
			saveHistoryOnly(historyAccount);
		} catch (Throwable throwable) {
			throwable.printStackTrace();
		}
	}

	/**
	 * Storage key shared by every history read and write in this class.
	 */
	private static final String HISTORY_LOGIN_ACCOUNTS = "aliusersdk_history_acounts";
	/**
	 * 存储用户历史登录账号信息
	 * 
	 * @param historyAccount
	 */
	public void saveHistoryOnly(HistoryAccount historyAccount) {
		// A stored value that is not valid JSON is reported without its contents. The key is then
		// deleted, and history restarts from an empty LoginHistory rather than failing the save.
		LoginHistory loginHistory = null;
		// A missing or empty stored value starts a fresh LoginHistory with nothing to merge.
		String loginHistoryJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);
		if (TextUtils.isEmpty(loginHistoryJson)) {
			loginHistory = new LoginHistory();
		} else {
			try {
				loginHistory = JSON.parseObject(loginHistoryJson, LoginHistory.class);
			} catch (JSONException e) {
				TLogAdapter.e(TAG, "JSONException " + e);
				SecurityUTHitUtils.utHit("80006", "JSONException", "Event_putLoginHistoryFail");
				loginHistory = new LoginHistory();
				ServiceFactory.getService(StorageService.class).remove(HISTORY_LOGIN_ACCOUNTS);
			}
		}

		// Guards against the parse yielding no object; in that case nothing is written, but the
		// cache is still updated below.
		if (loginHistory != null) {
			if (loginHistory.accountHistory != null) {
				List<HistoryAccount> newHistoryList = new ArrayList<HistoryAccount>();
				// A nonzero alipayHid matches entries by alipayHid alone; otherwise entries match
				// on userId, and only those with alipayHid 0. A matched entry absorbs the new data
				// and replaces historyAccount, so the merged object is appended and later found by
				// indexOf. Example: stored [A(user 1), B(user 2)] and a new user 1 give [B, A
				// merged]. If several entries match, each is merged in turn and only the last one
				// stays.
				boolean isAlipayUnionLogin = (historyAccount.alipayHid != 0);
				if (isAlipayUnionLogin) {//alipayhid优先
					for (HistoryAccount existingHistory : loginHistory.accountHistory) {
						if (existingHistory.alipayHid == historyAccount.alipayHid) {
							existingHistory.update(historyAccount);
							historyAccount = existingHistory;
						} else {
							newHistoryList.add(existingHistory);
						}
					}
					// Appended at the end for now; its final position comes from the sort below.
					newHistoryList.add(historyAccount);
				} else {
					for (HistoryAccount existingHistory : loginHistory.accountHistory) {
						if (existingHistory.userId == historyAccount.userId && existingHistory.alipayHid == 0) {
							existingHistory.update(historyAccount);
							historyAccount = existingHistory;
						} else {
							newHistoryList.add(existingHistory);
						}
					}
					newHistoryList.add(historyAccount);
				}

				// The excess is measured before sorting, but at most one entry is dropped per
				// save. Example: max 3 with 4 entries drops the entry sorted last and deletes its
				// safe token. With max 3 and 5 entries, 4 remain.
				int maxHistoryAccount = DataProviderFactory.getDataProvider().getMaxHistoryAccount();
				int avoidList = newHistoryList.size() - maxHistoryAccount;
				// 先排序
				Collections.sort(newHistoryList, new HistoryAccount());
				if (avoidList > 0) {
					// If the dropped entry is the one just saved, indexOf below returns -1.
					AlibabaSecurityTokenService.removeSafeToken(newHistoryList.remove(newHistoryList.size() - 1).tokenKey);
				}
				
				loginHistory.accountHistory = newHistoryList;
				// Records where the saved account landed after sorting, unlike the other writers,
				// which reset index to 0.
				loginHistory.index = newHistoryList.indexOf(historyAccount);
				String historyJson = JSON.toJSONString(loginHistory);
				ServiceFactory.getService(StorageService.class).put(HISTORY_LOGIN_ACCOUNTS, historyJson);
			} else {
				// Only reached when parsing gave a LoginHistory with no list. With a max of 0 or
				// less, nothing is stored, yet the cache still takes the list-less object.
				int maxHistoryAccount = DataProviderFactory.getDataProvider().getMaxHistoryAccount();
				if (maxHistoryAccount > 0) {
					loginHistory.accountHistory = new ArrayList<HistoryAccount>();
					loginHistory.accountHistory.add(historyAccount);
					loginHistory.index = 0;
					String saveJson = JSON.toJSONString(loginHistory);
					ServiceFactory.getService(StorageService.class).put(HISTORY_LOGIN_ACCOUNTS, saveJson);

					// Reads the value straight back and reports a UT event if it differs from what
					// was written. There is no retry.
					String getJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);
					if((saveJson == null && getJson != null) || (saveJson != null && !saveJson.equals(getJson))){
						SecurityUTHitUtils.utHit("80006", "saveJson != getJson", "Event_putLoginHistoryError");
					}
				}
			}

		}

		// Runs on every path through the method, so the cache, success log and monitor event
		// follow even when nothing was stored. The nick logged is from the merged entry when a
		// match was found.
		updateMemoryHistory(loginHistory);
		TLogAdapter.e(TAG, "putLoginHistory Success");
		AppMonitorAdapter.commitSuccess("SecurityGuardManager",
						"putLoginHistory",
						historyAccount.nick+",t="+System.currentTimeMillis()+
								"umid="+ AppInfo.getInstance().getUmidToken());
	}

	/**
	 * 清空所有登录历史，退出登录时用
	 */
	public void removeAllHistoryAccount() {
		try {
			// Only the storage key and the cache are cleared. Safe tokens are removed only in
			// removeHistoryAccount and in the trim in saveHistoryOnly.
			ServiceFactory.getService(StorageService.class).remove(HISTORY_LOGIN_ACCOUNTS);
			updateMemoryHistory(null);
		} catch (Throwable e) {
			SecurityUTHitUtils.utHit("80005", "Throwable: "+e, "Event_removeHistoryAccountFail");
			e.printStackTrace();
		}
	}

	/**
	 * 更新内存中的 历史记录缓存
	 * @param loginHistory
	 */
	public void updateMemoryHistory(LoginHistory loginHistory) {
		// Marking the history as read stops getLoginHistory from rereading storage. After
		// updateMemoryHistory(null), getLoginHistory returns null until another update sets the
		// cache.
		LoginHistoryManager.mLoginHistory = loginHistory;
		LoginHistoryManager.hadReadHistory = true;
	}

	/**
	 * 更新历史列表的index索引
	 * @param historyAccount
	 */
	public void updateLoginHistoryIndex(HistoryAccount historyAccount) {
		// Finds the first entry with the same userId, whatever its alipayHid. It copies loginTime
		// and hasPwd, re-sorts, resets index to 0 and writes back. The cache is not touched, so
		// getLoginHistory can return stale data. A null account, an empty value or no match writes
		// nothing. Exceptions are reported as code 80117.
		synchronized (this){
			try {
				if (historyAccount == null) {
					return;
				} else {
					long userId = historyAccount.userId;
					String loginHistoryJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);
					if (TextUtils.isEmpty(loginHistoryJson)) {
						return;
					}

					LoginHistory loginHistory = JSON.parseObject(loginHistoryJson, LoginHistory.class);
					boolean hasChanged = false;
					if (loginHistory != null && loginHistory.accountHistory != null) {
						for (int i = 0; i< loginHistory.accountHistory.size(); i++){
							HistoryAccount oldHistoryAccount = loginHistory.accountHistory.get(i);
							if (oldHistoryAccount.userId == userId) {
								oldHistoryAccount.loginTime = historyAccount.loginTime;
								oldHistoryAccount.hasPwd = historyAccount.hasPwd;
								hasChanged = true;
								break;
							}
						}
						if (hasChanged) {
							Collections.sort(loginHistory.accountHistory, new HistoryAccount());
							loginHistory.index = 0;
							String historyJson = JSON.toJSONString(loginHistory);
							ServiceFactory.getService(StorageService.class).put(HISTORY_LOGIN_ACCOUNTS, historyJson);
						}
					}
				}
			} catch (Exception e) {
				SecurityUTHitUtils.utHit("80117", "Exception:"+e.getMessage(), "Event_updateLoginHistoryFailException");
			}
		}
	}

	/**
	 * 更新历史记录里的autologinToken
	 * @param userId
	 * @param autologinToken
	 */
	public synchronized void updateLoginToken(long userId, String autologinToken) {
		// Holds the same lock as the synchronized(this) blocks. Unlike updateLoginHistoryIndex, it
		// does not stop at the first match: every entry with this userId gets the token. The list
		// is not re-sorted, and the cache is not updated.
		try{
			String loginHistoryJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);
			if (TextUtils.isEmpty(loginHistoryJson)) {
				return;
			}

			LoginHistory loginHistory = JSON.parseObject(loginHistoryJson, LoginHistory.class);
			boolean hasChanged = false;
			if (loginHistory != null && loginHistory.accountHistory != null) {
				for (int i = 0; i< loginHistory.accountHistory.size(); i++){
					HistoryAccount oldHistoryAccount = loginHistory.accountHistory.get(i);
					if (oldHistoryAccount.userId == userId) {
						oldHistoryAccount.autologinToken = autologinToken;
						hasChanged = true;
					}
				}
				if (hasChanged) {
					String historyJson = JSON.toJSONString(loginHistory);
					ServiceFactory.getService(StorageService.class).put(HISTORY_LOGIN_ACCOUNTS, historyJson);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Tells apart "never read" from "read and found nothing", so a null cache after a read is not
	 * reloaded.
	 */
	private static boolean hadReadHistory;
	/**
	 * Cached history shared by all callers through the static field.
	 */
	private static LoginHistory mLoginHistory;
	/**
	 * 取用户登录数据表
	 * @return
	 */
	public LoginHistory getLoginHistory() {
		try {
			// Storage is parsed only on the first call. If parsing throws, neither field is set,
			// so the next call tries again.
			if(mLoginHistory == null && !hadReadHistory) {
				String loginHistoryJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);

				// The raw stored JSON is logged only in debug builds.
				if (Debuggable.isDebug()) {
					TLogAdapter.d(TAG, "getLoginHistoryJson="+loginHistoryJson);
				}
				LoginHistory loginHistory = JSON.parseObject(loginHistoryJson, LoginHistory.class);
				if (loginHistory != null && loginHistory.accountHistory != null) {
					// The loaded list is sorted and index reset to 0, so cached readers see the
					// same order that writers store.
					Collections.sort(loginHistory.accountHistory, new HistoryAccount());
                    loginHistory.index = 0;
				}

				mLoginHistory = loginHistory;
				hadReadHistory = true;
				return mLoginHistory;
			} else {
				return mLoginHistory;
			}
		}catch (JSONException e){
			SecurityUTHitUtils.utHit("80017", "Exception"+e, "Event_getLoginHistoryFailJsonException");
		}catch (Exception e){
			SecurityUTHitUtils.utHit("80027", "Exception"+e, "Event_getLoginHistoryFailException");

		}catch (Throwable e){

		}
		return null;
	}

	/**
	 * 通过用户登录数据获取该用户历史记录链表
	 * @return
	 */
	public List<HistoryAccount> getHistoryAccounts() {
		// Commits a monitor event on every call, then parses storage directly and ignores the
		// cache. The list comes back in stored order without re-sorting. An empty value, a null
		// parse or an exception all give null.
		AppMonitorAdapter.commitSuccess(
				"SecurityGuardManager",
				"getHistoryAccounts",
				" t = "+System.currentTimeMillis()+
						"umid="+ AppInfo.getInstance().getUmidToken());
		try {
			String loginHistoryJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);
			if (TextUtils.isEmpty(loginHistoryJson)) {
				return null;
			}

			LoginHistory newHistory = JSON.parseObject(loginHistoryJson, LoginHistory.class);
			if (Debuggable.isDebug()) {
				TLogAdapter.d(TAG, "loginHistoryJson="+loginHistoryJson);
			}

			if (newHistory != null) {
				return newHistory.accountHistory;
			} else {
				return null;
			}
		} catch (Exception e) {
			AppMonitorAdapter.commitFail(
							"SecurityGuardManager",
							"getHistoryAccountsFail",
							"325",
							"exception="+e+",umid="+AppInfo.getInstance().getUmidToken()+","+"t="+System.currentTimeMillis());
			e.printStackTrace();
		}
		return null;
	}

	/**
	 * 取会话列表
	 *
	 * @return
	 */
	public SessionList getSessionListFromFile() {
		// A missing file, empty decrypted content and any exception all give null, so callers
		// cannot tell a corrupt file from an absent one.
		try {
			String content = FileUtils.readFileData(
					DataProviderFactory.getApplicationContext(),
					SESSION_LIST);

			content = SecurityGuardManagerWraper.decrypt(content);

			if (TextUtils.isEmpty(content)) {
				return null;
			}
			SessionList sessionList = JSON
					.parseObject(content, SessionList.class);
			return sessionList;
		} catch (Exception e) {
		}

		return null;
	}

	private static final String SESSION_LIST = "aliusersdk_session_lists";
	private static final String GESTURE_LIST = "gestureList";

	/**
	 * Blanks the auto-login token of every session whose userId equals the argument, then rewrites
	 * the whole encoded file. A session with a null userId throws, and the exception is caught,
	 * leaving the file unchanged.
	 */
	public void removeSessionAutoLoginTokenFromFile(String userId) {
		if(TextUtils.isEmpty(userId)){
			return;
		}

		try {
			SessionList list = getSessionListFromFile();
			if(list == null || list.sessionModels == null || list.sessionModels.size() == 0){
				return;
			}
			for(SessionModel sessionModel : list.sessionModels){
				if(sessionModel.userId.equals(userId)){
					sessionModel.autoLoginToken = "";
				}
			}
			FileUtils.writeFileData(DataProviderFactory.getApplicationContext(), SESSION_LIST, SecurityGuardManagerWraper.encode(JSON.toJSONString(list)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 清空会话列表里的token
	 * 
	 */
	public void emptyAllSessionAutoLoginTokenFromFile() {
		// Blanks every session's auto-login token but keeps the sessions themselves. Nothing is
		// written when the list is missing or empty.
		try {
			SessionList list = getSessionListFromFile();
			if (list == null || list.sessionModels == null || list.sessionModels.size() == 0) {
				return;
			}
			for (SessionModel sessionModel : list.sessionModels) {
				sessionModel.autoLoginToken = "";
			}
			FileUtils.writeFileData(DataProviderFactory.getApplicationContext(), SESSION_LIST, SecurityGuardManagerWraper.encode(JSON.toJSONString(list)));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	/**
	 * 根据用户id取对应会话信息
	 * @param id
	 * @return
	 */
	public SessionModel findSessionFromModel(String id) {
		// Returns the first session whose userId equals id by TextUtils.equals, or null for an
		// empty id, an unreadable file or no match.
		SessionModel model = null;
		if (TextUtils.isEmpty(id)) {
			return null;
		} else {
			SessionList list = getSessionListFromFile();
			if (list == null || list.sessionModels == null || list.sessionModels.size() == 0) {
				return null;
			} else {
				for (SessionModel sessionModel : list.sessionModels) {
					if (TextUtils.equals(id, sessionModel.userId)) {
						model = sessionModel;
						break;
					}
				}
				return model;
			}
		}

	}


	/**
	 * 通过当前用户输入的用户信息匹配用户登录历史信息数据
	 * 
	 * @param currentUserInput
	 * @return
	 */
	public HistoryAccount matchHistoryAccount(String currentUserInput) {
		// The input is tested against five fields in order, and the first account in stored order
		// where any field matches wins. TextUtils.equals treats two nulls as equal, so a null
		// input matches an account with any of those fields null.
		List<HistoryAccount> recentAccounts = getHistoryAccounts();
		HistoryAccount matchedAccount = null;
		if (recentAccounts != null) {
			for (HistoryAccount account : recentAccounts) {
				if (TextUtils.equals(currentUserInput, account.userInputName)
						|| TextUtils.equals(currentUserInput, account.nick)
						|| TextUtils.equals(currentUserInput, account.mobile)
						|| TextUtils.equals(currentUserInput, account.email)
						|| TextUtils.equals(currentUserInput, account.autologinToken) ) {
					matchedAccount = account;
					break;
				}
			}
		}
		return matchedAccount;
	}
	
	/**
	 * 根据用户id查找登录历史用户记录
	 * @param userId
	 * @return
	 */
	public HistoryAccount findHistoryAccount(long userId){
		// Returns the first entry in stored order with this userId, whatever its alipayHid.
		try{    
			List<HistoryAccount> recentAccounts = getHistoryAccounts();
			if (recentAccounts != null) {
				for (HistoryAccount account : recentAccounts) {
					if (userId == account.userId) {
						return account;
					}
				}

			}
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/**
	 * 根据用户id取设备token的key
	 * 
	 * @param userid
	 * @return
	 */
	public String getDeviceTokenKey(String userid) {
		// Non-numeric input such as "12a" fails parseLong and yields null, as does an unknown id.
		if (!TextUtils.isEmpty(userid)) {
			try {
				HistoryAccount historyAccount = findHistoryAccount(Long.parseLong(userid));
				return historyAccount == null ? null : historyAccount.tokenKey;
			} catch (NumberFormatException e) {
				return null;
			}
		}
		return null;
	}

	/**
	 * 清除会话列表中的免登token
	 * 
	 * @param userId
	 */
	public synchronized void clearAutologinTokenFromFile(String userId) {
		// Clears both the auto-login token and the sid of matching sessions, unlike
		// removeSessionAutoLoginTokenFromFile, which clears only the token. An empty file produces
		// a new list that is written back. Unparsable JSON empties the whole session file and
		// returns without writing a list.
		if(TextUtils.isEmpty(userId)){
			return;
		}

		String json = SecurityGuardManagerWraper.decrypt(FileUtils.readFileData(
				DataProviderFactory.getApplicationContext(), SESSION_LIST));
		SessionList sessionList = null;
		if (TextUtils.isEmpty(json)) {
			sessionList = new SessionList();
		} else {
			try {
				sessionList = JSON.parseObject(json, SessionList.class);
			} catch (JSONException e) {
				emptySessionListFromFile();
				return;
			}
		}
		// Builds a fresh list that keeps every session in its original order, including those
		// whose fields were just blanked.
		List<SessionModel> sessionModels = new ArrayList<SessionModel>();
		if (sessionList != null && sessionList.sessionModels != null) {
			for (SessionModel sessionModel : sessionList.sessionModels) {
				if (TextUtils.equals(userId, sessionModel.userId)) {
					sessionModel.autoLoginToken = "";
					sessionModel.sid = "";
				}
				sessionModels.add(sessionModel);
			}
		}
		sessionList.sessionModels = sessionModels;
		FileUtils.writeFileData(DataProviderFactory.getApplicationContext(), SESSION_LIST, SecurityGuardManagerWraper.encode(JSON.toJSONString(sessionList)));
	}

	/**
	 * Overwrites the session file with an empty string, without encoding.
	 */
	public void emptySessionListFromFile(){
		FileUtils.writeFileData(
				DataProviderFactory.getApplicationContext(), SESSION_LIST, "");
	}

	/**
	 * Overwrites the gesture file with an empty string, without encoding.
	 */
	public void emptyGestureListFromFile() {
		FileUtils.writeFileData(
				DataProviderFactory.getApplicationContext(), GESTURE_LIST, "");
	}
	
	/**
	 * 存储用户手势密码登录信息
	 * 
	 * @param gestureModel
	 */
	public void  putGestureModelToFile(GestureModel gestureModel) {
		// Puts the given model first, then keeps the others with a different userId, so a user
		// appears at most once. Unparsable content is discarded and the file emptied before the
		// rebuilt list is written.
		synchronized (this){
			String json = SecurityGuardManagerWraper.decrypt(FileUtils.readFileData(
					DataProviderFactory.getApplicationContext(), GESTURE_LIST));
			GestureList gestureList = null;
			if (TextUtils.isEmpty(json)) {
				gestureList = new GestureList();
			} else {
				try {
					gestureList = JSON.parseObject(json, GestureList.class);
				} catch (JSONException e) {
					gestureList = new GestureList();
					emptyGestureListFromFile();
				}
			}
			List<GestureModel> newList = new ArrayList<GestureModel>();
			// 将当前需要登录的user放在第一位
			newList.add(gestureModel);
			if (gestureList != null && gestureList.gestureList != null) {
				for (GestureModel model : gestureList.gestureList) {
					if (!TextUtils.equals(model.userId, gestureModel.userId)) {
						newList.add(model);
					}
				}
			}
			int maxSessionSize = DataProviderFactory.getDataProvider().getMaxSessionSize();
			// Caps the limit at 20 whatever the data provider returns. Example: a limit of 20 with
			// 20 stored and a new user gives 21 entries, and the last one is dropped.
			maxSessionSize = maxSessionSize > 20 ? 20 : maxSessionSize;
			int avoidList = newList.size() - maxSessionSize;
			if (avoidList > 0 && newList.size() > 0) {
				newList.remove(newList.size() - 1);
			}
			gestureList.gestureList = newList;
			String contentData = JSON.toJSONString(gestureList);
			FileUtils.writeFileData(DataProviderFactory.getApplicationContext(), GESTURE_LIST, SecurityGuardManagerWraper.encode(contentData));
		}

	}

	public void removeHistoryAccount(HistoryAccount account){
		if(account == null){
			return;
		}
		try {
			// The safe token is removed before history is read, so it is gone even if the rest of
			// the method fails.
			AlibabaSecurityTokenService.removeSafeToken(account.tokenKey);

			String loginHistoryJson = ServiceFactory.getService(StorageService.class).get(HISTORY_LOGIN_ACCOUNTS);
			LoginHistory loginHistory = null;
			try {
				if (TextUtils.isEmpty(loginHistoryJson)) {
					loginHistory = new LoginHistory();
				} else {
					loginHistory = JSON.parseObject(loginHistoryJson, LoginHistory.class);
				}
			} catch (JSONException e) {
				TLogAdapter.e(TAG, "removeHistoryAccount JSONException");
				e.printStackTrace();
				SecurityUTHitUtils.utHit("80005", "JSONException", "Event_removeHistoryAccountFail");
				AppMonitorAdapter.commitFail("SecurityGuardManagerWraper",
								"removeHistoryAccount", "218", 
								"JSONException "+ e);

				loginHistory = new LoginHistory();
				// A corrupt stored value is deleted, and the method continues with a fresh
				// LoginHistory.
				ServiceFactory.getService(StorageService.class).remove(HISTORY_LOGIN_ACCOUNTS);
			}
			if (loginHistory != null && loginHistory.accountHistory != null) {
				List<HistoryAccount> newHistoryList = new ArrayList<HistoryAccount>();
				// Uses the same matching rule as saveHistoryOnly: alipayHid when nonzero,
				// otherwise userId among entries with alipayHid 0. Every matching entry is
				// removed.
				if (account.alipayHid == 0) {
					for (HistoryAccount existingHistory : loginHistory.accountHistory) {
						if (!(existingHistory.userId == account.userId && existingHistory.alipayHid == 0)){
							newHistoryList.add(existingHistory);
						}
					}
	
					loginHistory.accountHistory = newHistoryList;
				} else {
					for (HistoryAccount existingHistory : loginHistory.accountHistory) {
						if (!(account.alipayHid == existingHistory.alipayHid)){
							newHistoryList.add(existingHistory);
						}
					}
	
					loginHistory.accountHistory = newHistoryList;
				}

			}

			if (loginHistory == null) {
				// do nothing
			} else if (loginHistory.accountHistory == null || loginHistory.accountHistory.isEmpty()) {
				ServiceFactory.getService(StorageService.class).remove(HISTORY_LOGIN_ACCOUNTS);
			} else {
				// Survivors are re-sorted and index reset to 0 before the history is stored again.
				Collections.sort(loginHistory.accountHistory, new HistoryAccount());
				loginHistory.index = 0;
				ServiceFactory.getService(StorageService.class).put(HISTORY_LOGIN_ACCOUNTS,
						JSON.toJSONString(loginHistory));
			}

			// Cache is refreshed with whatever object remains, which may hold an empty list after
			// the key was removed.
			updateMemoryHistory(loginHistory);
		} catch (Throwable e) {
			e.printStackTrace();
			SecurityUTHitUtils.utHit("80005", "Throwable: "+e, "Event_removeHistoryAccountFail");
		}
	}

	/***
	 * 从会话里面清掉会话
	 *
	 * @param userId
	 */
	public void removeSessionModelFromFile(String userId) {
		// Drops every session whose userId equals the argument and rewrites the file. A session
		// with a null userId throws, and the exception is caught, leaving the file unchanged.
		synchronized (this){
			if(TextUtils.isEmpty(userId)){
				return;
			}
			try {
				SessionList list = getSessionListFromFile();
				if (list == null || list.sessionModels == null
						|| list.sessionModels.size() == 0) {
					return;
				}
				List<SessionModel> sessionModels = new ArrayList<SessionModel>();
				for (SessionModel sessionModel : list.sessionModels) {
					if (sessionModel.userId.equals(userId)) {
						continue;
					}
					sessionModels.add(sessionModel);
				}
				list.sessionModels = sessionModels;
				FileUtils.writeFileData(DataProviderFactory.getApplicationContext(), SESSION_LIST,SecurityGuardManagerWraper.encode( JSON.toJSONString(list)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

	}

	/***
	 * 往会话列表插入当前的用户信息
	 *
	 * @param sessionModel
	 */
	public void putSessionModelToFile(SessionModel sessionModel) {
		// Mirrors putGestureModelToFile: the new session goes first, any older session for the
		// same user is dropped, the size is capped at min(getMaxSessionSize, 20), and at most one
		// trailing entry is removed per call.
		synchronized (this){
			String json = SecurityGuardManagerWraper.decrypt(FileUtils.readFileData(
					DataProviderFactory.getApplicationContext(), SESSION_LIST));
			SessionList list = null;
			if (TextUtils.isEmpty(json)) {
				list = new SessionList();
			} else {
				try {
					list = JSON.parseObject(json, SessionList.class);
				} catch (JSONException e) {
					list = new SessionList();
					emptySessionListFromFile();
				}
			}
			List<SessionModel> sessionModels = new ArrayList<SessionModel>();
			// 将当前需要登录的user放在第一位
			sessionModels.add(sessionModel);
			if (list != null && list.sessionModels != null) {
				for (SessionModel model : list.sessionModels) {
					if (!TextUtils.equals(sessionModel.userId, model.userId)) {
						sessionModels.add(model);
					}
				}
			}
			int maxSessionSize = DataProviderFactory.getDataProvider().getMaxSessionSize();
			maxSessionSize = maxSessionSize > 20 ? 20 : maxSessionSize;
			int avoidList = sessionModels.size() - maxSessionSize;
			if (avoidList > 0 && sessionModels.size() > 0) {
				sessionModels.remove(sessionModels.size() - 1);
			}
			list.sessionModels = sessionModels;
			String contentData = JSON.toJSONString(list);
			FileUtils.writeFileData(DataProviderFactory.getApplicationContext(), SESSION_LIST, SecurityGuardManagerWraper.encode(contentData));
		}

	}
}
