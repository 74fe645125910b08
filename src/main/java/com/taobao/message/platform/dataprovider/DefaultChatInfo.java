/*
 * Resolves one conversation for a chat screen and answers questions about it through
 * GetResultListener callbacks, with the extra argument this class passes always null. Each public
 * method goes through getSession, except getAccountInfo when an account id was given. When built
 * with a Code, getSession looks the session up in the identity's SessionDatasource and answers
 * before returning. When built with an account type, id and session type, it calls openSession and
 * keeps the returned session code in the code field, so later calls take the lookup path. Starring
 * sends a remote request and, on success, rewrites the tags entry of the session's data.
 */
package com.taobao.message.platform.dataprovider;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.common.code.Code;
import com.taobao.message.common.inter.service.listener.GetResultListener;
import com.taobao.message.common.inter.service.model.CallContext;
import com.taobao.message.common.inter.service.model.pdo.ConversationDO;
import com.taobao.message.kit.network.RemoteApi;
import com.taobao.message.platform.convert.SessionConverter;
import com.taobao.message.platform.util.SessionTagsUtil;
import com.taobao.message.profile.DataSourceManager;
import com.taobao.message.profile.datasource.AccountDatasource;
import com.taobao.message.profile.datasource.dataobject.Account;
import com.taobao.message.ripple.datasource.SessionDatasource;
import com.taobao.message.ripple.datasource.dataobject.Session;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The conversation of a chat screen, given either by the other side (account type and id, opened
 * on the server when not stored yet) or by its session code.
 */
public class DefaultChatInfo implements IChatInfo {
    /**
     * Names the identity whose SessionDatasource and AccountDatasource are fetched, and whose
     * CallContext is obtained for lookups and conversion.
     */
    private final String identifier;
    /**
     * Stays -1 when built from a session code; accountId is then null too, so getAccountInfo reads
     * the other side from the session target instead.
     */
    private int accountType = -1;
    private String accountId;
    private int sessionType;
    /**
     * Set by the code constructor, or filled in after the first successful openSession; once
     * non-null, getSession looks the session up by code rather than opening it again.
     */
    private Code code;

    public DefaultChatInfo(int accountType, String accountId, int sessionType, String identifier) {
        this.accountType = accountType;
        this.accountId = accountId;
        this.sessionType = sessionType;
        this.identifier = identifier;
    }

    /**
     * Leaves accountId null, so account lookups go through the session's target map.
     */
    public DefaultChatInfo(Code code, String identifier) {
        this.code = code;
        this.identifier = identifier;
    }

    /**
     * Asked of the ripple DataSourceManager on each call, which is a different manager from the
     * profile one used for accounts.
     */
    private SessionDatasource sessions() {
        return com.taobao.message.ripple.DataSourceManager.getInstance().get(SessionDatasource.class, identifier);
    }

    /**
     * The code branch calls the listener on the calling thread before returning; the open branch
     * calls back whenever openSession does.
     */
    private void getSession(final GetResultListener<Session, Void> listener) {
        if (code != null) {
            List<Code> codes = new ArrayList<>();
            codes.add(code);
            List<Session> list = sessions().getSessionsWithCodeList(codes, CallContext.obtain(identifier));
            // An empty result is reported as error code "-1"; when several sessions come back only
            // the first is used.
            if (list.isEmpty()) {
                listener.onError("-1", "session not found", null);
            } else {
                listener.onSuccess(list.get(0), null);
            }
            return;
        }
        sessions().openSession(accountType, accountId, sessionType, new GetResultListener<Session, Void>() {
            @Override
            public void onSuccess(Session session, Void extra) {
                // Remembering the code makes every later call take the lookup branch above instead
                // of calling openSession again.
                code = session.getSessionCode();
                listener.onSuccess(session, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                listener.onError(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * The first call in the account form may trigger openSession, since the code comes from the
     * resolved session.
     */
    @Override
    public void getNodeCode(final GetResultListener<Code, Void> listener) {
        getSession(new GetResultListener<Session, Void>() {
            @Override
            public void onSuccess(Session session, Void extra) {
                listener.onSuccess(session.getSessionCode(), null);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                listener.onError(errorCode, errorMsg, null);
            }
        });
    }

    @Override
    public void getConversationDO(final GetResultListener<ConversationDO, Void> listener) {
        getSession(new GetResultListener<Session, Void>() {
            @Override
            public void onSuccess(Session session, Void extra) {
                ConversationDO conversationDO = SessionConverter.convert(session, CallContext.obtain(identifier));
                // Copied after conversion, so conversationDO.code always matches the session
                // whatever SessionConverter filled in.
                conversationDO.code = session.getSessionCode();
                listener.onSuccess(conversationDO, null);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                listener.onError(errorCode, errorMsg, null);
            }
        });
    }

    @Override
    public void getAccountInfo(final GetResultListener<Account, Void> listener) {
        // With an account id from the constructor the account is fetched directly, without
        // resolving the session, and the caller's listener goes straight to getAccount.
        if (accountId != null) {
            DataSourceManager.getInstance().get(AccountDatasource.class, identifier).getAccount(accountType, accountId, listener);
            return;
        }
        getSession(new GetResultListener<Session, Void>() {
            @Override
            public void onSuccess(Session session, Void extra) {
                Map<String, String> target = session.getTarget();
                // userAccountType is parsed as a decimal int, -1 when absent; a missing target
                // gives type -1 and a null targetId, and a non-numeric value makes
                // Integer.parseInt throw inside this callback.
                String typeValue = target == null ? null : target.get("userAccountType");
                int type = typeValue == null ? -1 : Integer.parseInt(typeValue);
                DataSourceManager.getInstance().get(AccountDatasource.class, identifier)
                        .getAccount(type, target == null ? null : target.get("targetId"), listener);
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                listener.onError(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * Stars or unstars the conversation on the server; on success the stored tags follow.
     */
    @Override
    public void setSessionTagStar(final GetResultListener<Void, Void> listener, final boolean star) {
        getSession(new GetResultListener<Session, Void>() {
            @Override
            public void onSuccess(final Session session, Void extra) {
                Map<String, Object> data = new HashMap<>();
                // The server gets the id string of the session code under sessionCode.
                data.put("sessionCode", session.getSessionCode().getId());
                // A false return means the request was not sent, reported below as error "-1";
                // otherwise only the callback carries the outcome.
                boolean sent = RemoteApi.request(star ? "session_view_star" : "session_view_unstar", data, new RemoteApi.Callback() {
                    @Override
                    public void onResult(boolean success, String retCode, JSONObject reply) {
                        if (!success) {
                            listener.onError(retCode, "star failed", null);
                            return;
                        }
                        // Local tags change only after the server reported success, so a failed
                        // request leaves the stored star state untouched.
                        setStarTag(session, star);
                        listener.onSuccess(null, null);
                    }
                });
                if (!sent) {
                    listener.onError("-1", "star api not registered", null);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg, Void extra) {
                listener.onError(errorCode, errorMsg, null);
            }
        });
    }

    /**
     * Rewrites the comma-separated tags entry so the star tag appears at most once, at the end
     * when star is true. Example: tags "a,<star>,b" becomes "a,b" with star false and "a,b,<star>"
     * with star true. The map is changed in place; nothing is written to the store here.
     */
    private static void setStarTag(Session session, boolean star) {
        Map<String, String> data = session.getSessionData();
        // A session without data gets a fresh map attached so the tags can be written.
        if (data == null) {
            data = new HashMap<>();
            session.setSessionData(data);
        }
        List<String> tags = new ArrayList<>();
        // A null or empty value starts from no tags; splitting "" would otherwise yield one empty
        // tag.
        if (data.get("tags") != null && data.get("tags").length() > 0) {
            for (String t : data.get("tags").split(",")) {
                if (!SessionTagsUtil.TAG_STAR.equals(t)) {
                    tags.add(t);
                }
            }
        }
        if (star) {
            tags.add(SessionTagsUtil.TAG_STAR);
        }
        data.put("tags", android.text.TextUtils.join(",", tags));
    }
}
