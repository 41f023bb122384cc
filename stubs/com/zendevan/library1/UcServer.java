/* Stand-in for the user-center sign-in server (a sign-in service, not rebuilt): accounts, SMS codes and sessions in memory. */
package com.zendevan.library1;

import android.util.Log;

import com.zendevan.library1.model.ThirdNickName;
import com.zendevan.library1.model.User;

import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

/**
 * Accounts are made on their first log-in (by phone, by account name or by WeChat code). A code
 * "sent" by SMS is written to the log under the tag UserCenterSDK. A session is the four
 * credentials issued at a log-in; the ticket is issued only to an app configured with a sign key.
 */
public final class UcServer {
    public static final class Account {
        public final long passid;
        public final String username;
        public final String regTime;
        public String nickname;
        public String phone;
        public String email;
        public String avatar;
        public String wxOpenId;
        public String wxNickname;
        public String qqNickname;

        Account(long passid, String username) {
            this.passid = passid;
            this.username = username;
            this.nickname = username;
            this.regTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.ROOT).format(new Date());
        }
    }

    public static final class Session {
        public final String cookie;
        public final String fp;
        public final String syncCode;
        public final String ticket;
        public final Account account;

        Session(Account account, boolean withTicket) {
            this.account = account;
            cookie = "I=" + account.passid + "; sid=" + UUID.randomUUID();
            fp = UUID.randomUUID().toString();
            syncCode = UUID.randomUUID().toString();
            ticket = withTicket ? UUID.randomUUID().toString() : null;
        }
    }

    private static final List<Account> accounts = new ArrayList<>();
    private static final Map<String, Session> sessions = new HashMap<>();
    private static final Map<String, String> codes = new HashMap<>();
    private static final SecureRandom random = new SecureRandom();
    private static long lastPassid = 100000;

    private UcServer() {}

    /** Makes a six-digit code for an 11-digit phone and "sends" it (logs it); null for another phone. */
    public static synchronized String sendCode(String phone) {
        if (phone == null || !phone.matches("\\d{11}")) {
            return null;
        }
        String code = String.format(Locale.ROOT, "%06d", random.nextInt(1000000));
        codes.put(phone, code);
        Log.i("UserCenterSDK", "SMS to " + phone + ": verification code " + code);
        return code;
    }

    /** True when code is the last one sent to phone; it is then used up. */
    public static synchronized boolean useCode(String phone, String code) {
        if (phone == null || code == null || !code.equals(codes.get(phone))) {
            return false;
        }
        codes.remove(phone);
        return true;
    }

    private static Account create(String username) {
        Account account = new Account(++lastPassid, username == null ? "u" + (lastPassid) : username);
        accounts.add(account);
        return account;
    }

    public static synchronized Account accountByPhone(String phone) {
        for (Account a : accounts) {
            if (phone.equals(a.phone)) {
                return a;
            }
        }
        Account account = create(null);
        account.phone = phone;
        return account;
    }

    public static synchronized Account accountByName(String username) {
        for (Account a : accounts) {
            if (username.equals(a.username)) {
                return a;
            }
        }
        return create(username);
    }

    /** The account the WeChat user of this authorisation code is bound to, made on first use. */
    public static synchronized Account accountByWx(String code) {
        for (Account a : accounts) {
            if (code.equals(a.wxOpenId)) {
                return a;
            }
        }
        Account account = create(null);
        bindWx(account, code);
        account.nickname = account.wxNickname;
        return account;
    }

    public static synchronized void bindWx(Account account, String code) {
        account.wxOpenId = code;
        account.wxNickname = "WeChat-" + code;
    }

    public static synchronized Session issue(Account account) {
        String signKey = UserCenterConfig.getSignKey();
        Session session = new Session(account, signKey != null && !signKey.isEmpty());
        sessions.put(session.syncCode, session);
        return session;
    }

    private static String text(String s) {
        return s == null ? "" : s;
    }

    /** The live session with these credentials (the cookie is checked when given), or null. */
    public static synchronized Session find(String cookie, String syncCode, String fp, String ticket) {
        Session s = syncCode == null ? null : sessions.get(syncCode);
        if (s == null || !s.fp.equals(fp) || !text(s.ticket).equals(text(ticket))
                || (!text(cookie).isEmpty() && !s.cookie.equals(cookie))) {
            return null;
        }
        return s;
    }

    public static synchronized boolean isLive(Session session) {
        return session != null && sessions.get(session.syncCode) == session;
    }

    public static synchronized void end(Session session) {
        sessions.remove(session.syncCode);
    }

    /** Ends every session of the account, on every device. */
    public static synchronized void endAll(Account account) {
        sessions.values().removeIf(s -> s.account == account);
    }

    public static synchronized void delete(Account account) {
        endAll(account);
        accounts.remove(account);
    }

    public static synchronized User user(Account a) {
        User user = new User();
        user.passid = a.passid;
        user.uid = a.passid;
        user.username = a.username;
        user.nickname = text(a.nickname);
        user.avatar = text(a.avatar);
        user.phone = text(a.phone);
        user.email = text(a.email);
        user.email_status = a.email == null ? 0 : 1;
        user.regTime = a.regTime;
        return user;
    }

    public static synchronized ThirdNickName thirdNickName(Account a) {
        return new ThirdNickName(a.qqNickname, a.wxNickname);
    }
}
