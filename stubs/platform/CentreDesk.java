/*
 * Part of the stand-in for the game platform's server (see PlatformServer): the user centre's
 * messages and unread counts (msg/app/list, msg/app/read, msg/uc/list, msg/uc/read), the share
 * content (active/share) and the download QR (active/qr) of pay.sdkvendor.example/ws/. A run gives
 * it the messages of an app's user, the share content and the QR; the read marks are the ones the
 * players send, kept per message id.
 */
package platform;

import com.nox.client.entity.KSAppMsgEntity;
import com.nox.client.entity.KSAppMsgUcEntity;
import com.nox.client.entity.KSBaseEntity;
import com.nox.client.entity.KSCommonEntity;
import com.nox.client.entity.KSQrEntity;

import java.sql.Timestamp;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class CentreDesk {

    private static final String PATH = "/pay.sdkvendor.example/ws/";
    /** The business whose unread count is the user's unread messages (the news list). */
    private static final int NEWS = KSAppMsgUcEntity.BUSINESS_TYPE_MSG_BOX;

    private final PlatformServer server;
    /** The messages by "appId/uid", oldest first; the ids of those read. */
    private final Map<String, List<KSAppMsgEntity>> messages = new HashMap<>();
    private final Set<Integer> read = new HashSet<>();
    private KSCommonEntity share;
    private KSQrEntity qr;
    private int lastId;

    CentreDesk(PlatformServer server) {
        this.server = server;
        server.route(PATH + "msg/app/list", this::messages);
        server.route(PATH + "msg/app/read", this::readMessage);
        server.route(PATH + "msg/uc/list", this::counts);
        server.route(PATH + "msg/uc/read", this::readCount);
        server.route(PATH + "active/share", call -> answer(call, share));
        server.route(PATH + "active/qr", call -> answer(call, qr));
    }

    /** A message to an app's user (type 1 system, 3 notice, else activity); its id is returned. */
    public synchronized int addMessage(String appId, String uid, int msgType, String title) {
        KSAppMsgEntity message = new KSAppMsgEntity();
        message.setMsgId(++lastId);
        message.setMsgType(msgType);
        message.setMsgTitle(title);
        message.setCreateTime(new Timestamp(System.currentTimeMillis()));
        messages.computeIfAbsent(appId + "/" + uid, k -> new ArrayList<>()).add(message);
        return message.getMsgId();
    }

    public synchronized boolean isRead(int msgId) {
        return read.contains(msgId);
    }

    public synchronized void setShare(KSCommonEntity content) {
        share = content;
    }

    public synchronized void setQr(KSQrEntity download) {
        qr = download;
    }

    /** What an endpoint answers to the signed-in user and the entity sent. */
    private interface Answer<T> {
        String answer(PlatformServer.Account account, T entity) throws Exception;
    }

    /** The answer to a signed-in user's call with an entity of the type, else the error. */
    private <T extends KSBaseEntity> String signedIn(PlatformServer.Call call, Class<T> type, Answer<T> answer) throws Exception {
        PlatformServer.Account account = server.user(call);
        T entity = account == null ? null : call.entity(type);
        if (entity == null) {
            return account == null ? call.error(AccountDesk.ERR_ACCESS_TOKEN, "access token invalid") : call.error(PlatformServer.ERR_SIGN, "sign error");
        }
        return answer.answer(account, entity);
    }

    private List<KSAppMsgEntity> of(PlatformServer.Call call, PlatformServer.Account account) {
        return messages.getOrDefault(call.envelope.getApp().getAppId() + "/" + account.uid, new ArrayList<>());
    }

    /** A page of the user's messages, each marked read (2) or unread (1). */
    private synchronized String messages(PlatformServer.Call call) throws Exception {
        return signedIn(call, KSAppMsgEntity.class, (account, page) -> {
            List<KSAppMsgEntity> answer = PayDesk.page(of(call, account), page.getPageNum(), page.getPageSize());
            for (KSAppMsgEntity message : answer) {
                message.setIsRead(read.contains(message.getMsgId()) ? 2 : 1);
            }
            return call.reply(answer);
        });
    }

    /** The read mark of the message the request names, when it is one of the user's. */
    private synchronized String readMessage(PlatformServer.Call call) throws Exception {
        return signedIn(call, KSAppMsgEntity.class, (account, message) -> {
            if (of(call, account).stream().noneMatch(m -> m.getMsgId().equals(message.getMsgId()))) {
                return call.error(1901, "no such message");
            }
            read.add(message.getMsgId());
            return call.reply(new ArrayList<KSBaseEntity>());
        });
    }

    /** The user's unread count: the unread messages. */
    private synchronized String counts(PlatformServer.Call call) throws Exception {
        PlatformServer.Account account = server.user(call);
        if (account == null) {
            return call.error(AccountDesk.ERR_ACCESS_TOKEN, "access token invalid");
        }
        KSAppMsgUcEntity dot = new KSAppMsgUcEntity();
        dot.setBusinessType(NEWS);
        dot.setMsgCount((int) of(call, account).stream().filter(m -> !read.contains(m.getMsgId())).count());
        return call.reply(Collections.singletonList(dot));
    }

    /** A business the user has seen; the unread messages count until each is read. */
    private synchronized String readCount(PlatformServer.Call call) throws Exception {
        return signedIn(call, KSAppMsgUcEntity.class, (account, seen) -> call.reply(new ArrayList<KSBaseEntity>()));
    }

    /** The share content or the QR given for the app, else an error. */
    private synchronized String answer(PlatformServer.Call call, KSBaseEntity given) throws Exception {
        if (call.appKey == null) {
            return call.error(PlatformServer.ERR_UNKNOWN_APP, "unknown app");
        }
        return given == null ? call.error(1902, "none given") : call.reply(Collections.singletonList(given));
    }
}
