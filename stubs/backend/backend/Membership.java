// A stand-in for the tax backend's membership endpoints ({year}/rest/membership/...): accounts with passwords,
// registration confirmed by an e-mail code, login with an optional second factor, privacy agreement, password reset
// mail, a fresh ticket for the logged-in user (getMembership), the login with an issued temporary ticket or another
// session's ticket, and logout.
// The "mails" (codes, tokens, links) go to Backend.mails and the log.
package backend;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;

import backend.Backend.Account;
import backend.Backend.Call;
import backend.Backend.Session;

final class Membership implements Backend.Group {

    private static final Pattern EMAIL = Pattern.compile("[^@\\s]+@[^@\\s]+\\.[A-Za-z]{2,64}");
    /** Wrong passwords (and wrong tokens) in a row after which the account must wait. */
    private static final int ATTEMPTS = 3;
    private static final int WAIT_SECONDS = 30;
    /** Codes sent for one registration before no more are sent. */
    private static final int MAX_CODES = 5;
    /** The PIN of each user (by id) for the phone support, made at its first asking. */
    private final Map<String, String> pins = new ConcurrentHashMap<>();

    @Override
    public Object handle(String name, Call call) {
        Backend backend = call.backend;
        Session session = call.session;
        Account account = backend.account(call.param("userEmail"));
        switch (name) {
            case "loginUser":
                return login(call, account);
            case "twoFactorVerifyToken":
                return verifyToken(call);
            case "loginWithTmpTicket": {
                // The temporary ticket is one issued for an account (Backend.tmpTicket), or the ticket of another
                // logged-in session (the web hands it to the app).
                Account issued = backend.tmpTickets.remove(String.valueOf(call.param("tmpTicket")));
                Session other = backend.byTicket(call.param("tmpTicket"));
                Account user = issued != null ? issued : other == null ? null : other.user;
                if (user == null) return login(membership(false, "invalid-ticket"));
                return login(loggedIn(backend, session, user), user);
            }
            case "registerAndLoginUser": {
                String email = call.param("userEmail");
                if (email == null || !EMAIL.matcher(email).matches()) return login(membership(false, "invalid-email-format"));
                if (account != null) return login(membership(false, "email-already-exist"));
                account = new Account("u" + (backend.accounts.size() + 1), email, call.param("userPassword"));
                backend.accounts.put(email.toLowerCase(), account);
                if (Boolean.parseBoolean(call.param("withOtp"))) sendCode(backend, account);
                else account.approved = true;
                return login(loggedIn(backend, session, account));
            }
            case "sendApprovalEmail": // the login's "not approved" link: the registration's code is mailed again
            case "sendConfirmationCodeWithOtp":
                if (account == null) return membership(false, "user-not-found");
                if (account.otpSent >= MAX_CODES) return membership(false, "no-more-attempts");
                sendCode(backend, account);
                return membership(true, null);
            case "confirmUserRegistrationWithOtp": {
                if (account == null) return membership(false, "user-not-found");
                if (account.otp != null && account.otp.equals(call.param("oneTimePassword"))) {
                    account.approved = true;
                    account.otp = null;
                    return membership(true, null);
                }
                account.otpFailures++;
                return membership(false, "invalid-otp");
            }
            case "getMembership":
                if (session.user == null) return membership(false, "user-not-found");
                return loggedIn(backend, session, session.user);
            case "getUserContactData": { // the settings' contact popup: the customer number and the phone PIN of the user
                if (session.user == null || !session.user.id.equals(call.param("userId"))) return new HashMap<>();
                String pin = pins.computeIfAbsent(session.user.id, id -> backend.code(4));
                return Map.of("contact", Map.of("no", session.user.id.substring(1), "password", pin));
            }
            case "getEncryptedContactNo": // the recommendation link's number: the user's contact number (as getUserContactData gives it), encoded
                if (session.user == null) return new HashMap<>();
                return Map.of("encrypted", Base64.getUrlEncoder().withoutPadding()
                        .encodeToString(session.user.id.substring(1).getBytes(StandardCharsets.UTF_8)));
            case "getUserInformation":
                if (session.user == null) return membership(false, "user-not-found");
                return userInformation(membership(true, null), session.user);
            case "checkUniqueEmailAndGetUserInformation": {
                Map<String, Object> unique = membership(account == null, account == null ? "user-not-found" : "email-already-exist");
                Map<String, Object> answer = new LinkedHashMap<>();
                answer.put("checkMembershipUniqueEmailResult", unique);
                answer.put("userInformationByEmailResult",
                        account == null ? membership(false, "user-not-found") : userInformation(membership(true, null), account));
                return answer;
            }
            case "setAgreement":
                if (session.user == null || !"DATENSCHUTZ".equals(call.param("documentType"))) return membership(false, null);
                session.user.privacyAgreed = true;
                return membership(true, null);
            case "sendPasswordRecoverEmail":
                if (account == null) return membership(false, "user-not-found");
                backend.mail(account.email, "password reset link: /reset?user=" + account.id + "&key=" + backend.code(12));
                return membership(true, null);
            case "invalidateTicket":
                session.ticket = null;
                session.user = null;
                return Backend.result(true);
            default:
                return null;
        }
    }

    private static Object login(Call call, Account account) {
        Backend backend = call.backend;
        Session session = call.session;
        if (account == null) return login(membership(false, "user-not-found"));
        long wait = (account.lockedUntil - System.currentTimeMillis() + 999) / 1000;
        if (wait <= 0 && !account.password.equals(call.param("userPassword")) && ++account.passwordFailures >= ATTEMPTS) {
            account.lockedUntil = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
            account.passwordFailures = 0;
            wait = WAIT_SECONDS;
        }
        if (wait > 0) {
            Map<String, Object> locked = membership(false, "wrong-password-wait");
            locked.put("waitSeconds", (int) wait);
            return login(locked);
        }
        if (!account.password.equals(call.param("userPassword"))) return login(membership(false, "invalid-user-credential"));
        account.passwordFailures = 0;
        if (!account.approved) return login(membership(false, "user-not-approved"));
        if (account.twoFactor) {
            session.pendingTicket = "t" + backend.code(16);
            session.pendingUser = account;
            session.pendingToken = backend.code(6);
            session.tokenFailures = 0;
            backend.mail(account.email, "two-factor token: " + session.pendingToken);
            Map<String, Object> twoFactor = membership(false, "twofactorauthentication-failed");
            twoFactor.put("buhlTicket", session.pendingTicket);
            return login(twoFactor);
        }
        return login(loggedIn(backend, session, account), account);
    }

    private static Object verifyToken(Call call) {
        Session session = call.session;
        if (session.pendingTicket == null || !session.pendingTicket.equals(call.param("buhlTicket"))) {
            return login(membership(false, "twofactorauthentication-failed"));
        }
        long wait = (session.tokenLockedUntil - System.currentTimeMillis() + 999) / 1000;
        if (wait <= 0 && session.pendingToken.equals(call.param("twoFactorToken"))) {
            Account account = session.pendingUser;
            session.pendingTicket = null;
            session.pendingUser = null;
            return login(loggedIn(call.backend, session, account), account);
        }
        if (wait <= 0 && ++session.tokenFailures >= ATTEMPTS) {
            session.tokenLockedUntil = System.currentTimeMillis() + WAIT_SECONDS * 1000L;
            session.tokenFailures = 0;
            wait = WAIT_SECONDS;
        }
        Map<String, Object> wrong = membership(false, wait > 0 ? "wrong-twofactor-token-wait" : "twofactorauthentication-failed");
        wrong.put("waitSeconds", (int) Math.max(wait, 0));
        return login(wrong);
    }

    private static void sendCode(Backend backend, Account account) {
        account.otp = backend.code(4);
        account.otpSent++;
        backend.mail(account.email, "registration code: " + account.otp);
    }

    private static Map<String, Object> loggedIn(Backend backend, Session session, Account account) {
        session.ticket = "t" + backend.code(16);
        session.user = account;
        Map<String, Object> membership = membership(true, null);
        membership.put("buhlTicket", session.ticket);
        return membership;
    }

    static Map<String, Object> membership(boolean result, String code) {
        Map<String, Object> membership = new LinkedHashMap<>();
        membership.put("result", result);
        membership.put("membershipReturnCode", code == null ? "" : code);
        membership.put("waitSeconds", 0);
        return membership;
    }

    private static Map<String, Object> userInformation(Map<String, Object> membership, Account account) {
        Map<String, String> values = new LinkedHashMap<>();
        values.put("UserEmail", account.email);
        values.put("UserStatus", account.approved ? "approved" : "not-approved");
        membership.put("values", values);
        return membership;
    }

    private static Map<String, Object> login(Map<String, Object> membership) {
        return login(membership, null);
    }

    /** A LoginResult: the membership result and, once logged in, the user's privacy agreement state. */
    private static Map<String, Object> login(Map<String, Object> membership, Account account) {
        Map<String, Object> answer = new LinkedHashMap<>();
        answer.put("membershipResult", membership);
        if (account != null) {
            answer.put("userEmail", account.email);
            answer.put("allowTaxService", true);
            Map<String, Object> privacy = new LinkedHashMap<>();
            privacy.put("docType", "DATENSCHUTZ");
            privacy.put("status", account.privacyAgreed ? "AGREED" : "NEVER_AGREED");
            List<Object> agreements = new ArrayList<>();
            agreements.add(privacy);
            answer.put("agreementStatusList", agreements);
        }
        return answer;
    }
}
