// Part of the stand-in for the app's cloud service (see StubServer): accounts, tokens, the SMS
// verify code (written to the log instead of sent) and the user profile.
package stubserver;

import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

import stubserver.StubServer.Fail;
import stubserver.StubServer.Req;
import stubserver.Store.User;

import static stubserver.StubServer.m;

/**
 * Handles account requests against Store. Each handler reads parameters from Req and rejects bad
 * input by throwing Fail with a code and a message. Login and each sign-up return
 * Store.issueTokens for the user. find matches a name against the user name or email ignoring
 * case, and against the phone exactly.
 */
class Accounts {
    private static final long SMS_INTERVAL = 60 * 1000L;
    private static final long SMS_TTL = 10 * 60 * 1000L;
    private static final SecureRandom RANDOM = new SecureRandom();

    static Object login(Req r) {
        String name = r.need("userName");
        String password = r.need("password");
        User u = find(name);
        if (u == null || !u.password.equals(password)) {
            throw new Fail("1020", "wrong user name or password");
        }
        return Store.issueTokens(u);
    }

    static Object refreshToken(Req r) {
        Store.Session s = Store.refreshTokens.get(r.need("refreshToken"));
        Store.Session old = r.p("token") == null ? null : Store.tokens.get(r.p("token"));
        if (s == null || s.expires < System.currentTimeMillis() || (old != null && old.userId != s.userId)) {
            throw new Fail("530", "login expired, please log in again");
        }
        // The old token stays valid until it expires: the app's start sends other requests with it
        // while the refresh is under way.
        Store.refreshTokens.remove(r.p("refreshToken"));
        return Store.issueTokens(Store.user(s.userId));
    }

    /** The old sign-up: userName + email. */
    static Object register(Req r) {
        String userName = r.need("userName");
        String email = r.need("email");
        checkPasswords(r);
        if (find(userName) != null || find(email) != null) {
            throw new Fail("1022", "user name or email already used");
        }
        return Store.issueTokens(create(userName, email, null, r, 1));
    }

    static Object registerByEmail(Req r) {
        String email = r.need("email");
        checkPasswords(r);
        if (!email.contains("@")) {
            throw new Fail("508", "bad email");
        }
        if (find(email) != null) {
            throw new Fail("1022", "email already used");
        }
        return Store.issueTokens(create(email, email, null, r, 1));
    }

    static Object registerByPhone(Req r) {
        String phone = phone(r);
        checkPasswords(r);
        String code = r.need("verifyCode");
        if (find(phone) != null) {
            throw new Fail("1026", "phone already registered");
        }
        Store.Sms sms = Store.sms.get(phone);
        if (sms == null || !sms.code.equals(code) || sms.sent + SMS_TTL < System.currentTimeMillis()) {
            throw new Fail("1027", "wrong or expired verify code");
        }
        Store.sms.remove(phone);
        return Store.issueTokens(create(phone, null, phone, r, 2));
    }

    /** type 0 = sign-up (the phone must be free); other types need a registered phone. */
    static Object verifyCode(Req r) {
        String phone = phone(r);
        boolean signUp = "0".equals(r.p("type")) || r.p("type") == null;
        if (signUp && find(phone) != null) {
            throw new Fail("1026", "phone already registered");
        }
        if (!signUp && find(phone) == null) {
            throw new Fail("110", "no such phone");
        }
        Store.Sms last = Store.sms.get(phone);
        long now = System.currentTimeMillis();
        if (last != null && last.sent + SMS_INTERVAL > now) {
            throw new Fail("3008", "one code per minute");
        }
        Store.Sms sms = new Store.Sms();
        sms.code = String.format("%06d", RANDOM.nextInt(1000000));
        sms.sent = now;
        Store.sms.put(phone, sms);
        // No message goes to the phone: the code is only logged and put in the system property
        // stubserver.sms.<phone>, where code in the same JVM can read it.
        System.setProperty("stubserver.sms." + phone, sms.code);
        StubServer.log("SMS to " + phone + ": verify code " + sms.code);
        return null;
    }

    /** CheckModel: code 0 when the email is free. */
    static Object checkEmail(Req r) {
        if (find(r.need("email")) != null) {
            throw new Fail("1022", "email already used");
        }
        return null;
    }

    static Object checkUserName(Req r) {
        if (find(r.need("userName")) != null) {
            throw new Fail("1022", "user name already used");
        }
        return null;
    }

    static Object info(Req r) {
        return json(r.me());
    }

    /** Changes what is sent: phone, sex (0/1/2), nikeName (the user name), email; returns the user. */
    static Object update(Req r) {
        User u = r.me();
        if (r.p("phone") != null) {
            String phone = phone(r);
            User other = find(phone);
            if (other != null && other != u) {
                throw new Fail("1026", "phone already registered");
            }
            u.phone = phone;
        }
        if (r.p("sex") != null) {
            int sex = r.i("sex", -1);
            if (sex < 0 || sex > 2) {
                throw new Fail("508", "bad sex");
            }
            u.sex = sex;
        }
        if (r.p("nikeName") != null) {
            String name = r.need("nikeName");
            User other = find(name);
            if (other != null && other != u) {
                throw new Fail("1022", "user name already used");
            }
            u.userName = name;
        }
        if (r.p("email") != null) {
            String email = r.need("email");
            User other = find(email);
            if (other != null && other != u) {
                throw new Fail("1022", "email already used");
            }
            u.email = email;
        }
        return json(u);
    }

    static Object headPortrait(Req r) {
        User u = r.me();
        StubServer.Upload image = r.files.get("image");
        if (image == null || image.bytes.length == 0) {
            throw new Fail("508", "missing image");
        }
        u.headPortraitLink = Store.saveUpload(image, ".jpg");
        return m("headPortraitLink", u.headPortraitLink);
    }

    static Object json(User u) {
        return m("id", u.id, "userName", u.userName, "email", u.email == null ? "" : u.email,
                "phone", u.phone == null ? "" : u.phone, "sex", u.sex,
                "birthday", u.birthday, "headPortraitLink", u.headPortraitLink, "regChannel", u.regChannel);
    }

    /** The user whose user name, email or phone is this (case-insensitive), or null. */
    static User find(String name) {
        for (User u : Store.users.values()) {
            if (name.equalsIgnoreCase(u.userName) || name.equalsIgnoreCase(u.email) || name.equals(u.phone)) {
                return u;
            }
        }
        return null;
    }

    private static String phone(Req r) {
        String phone = r.need("phone");
        if (!phone.matches("\\+?[0-9]{6,15}")) {
            throw new Fail("508", "bad phone number");
        }
        return phone;
    }

    private static void checkPasswords(Req r) {
        String password = r.need("password");
        if (password.length() < 6) {
            throw new Fail("508", "password too short");
        }
        if (r.p("confirmPassword") != null && !password.equals(r.p("confirmPassword").trim())) {
            throw new Fail("1023", "passwords differ");
        }
    }

    private static User create(String userName, String email, String phone, Req r, int regChannel) {
        User u = new User();
        u.id = Store.nextId();
        u.userName = userName;
        u.email = email;
        u.phone = phone;
        u.password = r.need("password");
        u.birthday = birthday(r.p("birthday"));
        u.regChannel = regChannel;
        u.headPortraitLink = StubServer.fileUrl("head.png");
        Store.users.put(u.id, u);
        return u;
    }

    private static long birthday(String value) {
        if (value == null || value.trim().length() == 0) {
            return 0;
        }
        // Midnight in this machine's zone, the zone the app formats birthdays in.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        try {
            return format.parse(value.trim()).getTime();
        } catch (ParseException e) {
            throw new Fail("508", "bad birthday");
        }
    }
}
