// A stand-in of the platform's server for this build (not part of the app): the platform's data,
// in memory, seeded from stubserver/seed.json; plus the oAuth2 codes, tokens and sessions.
package stubserver;

import com.google.gson.Gson;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * The fields below are read from seed.json by Gson (same names); the transient maps start empty.
 * Every server instance gets its own State, so tests don't see each other's changes.
 */
public final class State {

    public static final String SEED = "stubserver/seed.json";

    /** The app's oAuth2 client (MainRetrofit/SessionApi send these). */
    public static final class Client {
        public String id;
        public String secret;
    }

    /** The app version offered (MainApi.getUpdates). */
    public static final class Version {
        public String version;
        /** Clients older than this must update. */
        public String minVersion;
        public String size;
        public String desc;
        public String url;
    }

    public static final class Project {
        public String id;
        /** hnt, scatter, oneplan ... */
        public String type;
        public String name;
        /** Offered to new users (the home page's 新手专享). */
        public boolean novice;
        /** Yearly rate as a fraction, e.g. 0.12. */
        public String rate;
        public String extraRate;
        /** Months. */
        public int expires;
        public int creditDay;
        /** The amount raised, and the part still open to bids (yuan). */
        public BigDecimal bidAmount;
        public BigDecimal canBidAmount;
        public String publishTime;

        /** The part already invested, as a fraction of bidAmount (4 places). */
        public BigDecimal investRate() {
            if (bidAmount == null || bidAmount.signum() == 0) {
                return BigDecimal.ZERO;
            }
            return bidAmount.subtract(canBidAmount).divide(bidAmount, 4, RoundingMode.DOWN);
        }
    }

    /** A holder's offer to sell part of an investment in a project (the 转让项目 list). */
    public static final class Credit {
        public String applyId;
        public String projectId;
        /** Months of the project still to run. */
        public int termMonths;
        /** The amount offered, and the part other investors have bought already (yuan). */
        public BigDecimal transferAmount;
        public BigDecimal soldAmount;
        /** What the seller gives up to the buyer (yuan). */
        public BigDecimal profitAmount;
        public String repaymentWay;
        public String applyTime;
        /** The seller and the investment offered, for an application made in the app (null for seeded ones). */
        public String userId;
        public String investmentId;

        /** The part sold, as a fraction of transferAmount (4 places). */
        public BigDecimal soldRate() {
            if (transferAmount == null || transferAmount.signum() == 0) {
                return BigDecimal.ZERO;
            }
            return soldAmount.divide(transferAmount, 4, RoundingMode.DOWN);
        }
    }

    public static final class Banner {
        public String id;
        /** index: the home page's banners; find: the discover tab's. */
        public String place;
        public int sort;
        public String title;
        public String url;
        public String pageUrl;
        /** An activity picture shown once in a dialog (MainActivity), or null. */
        public String activeImgUrl;
    }

    public static final class Message {
        public String id;
        /** platform or user. */
        public String type;
        public String userId;
        public String title;
        /** The text (HTML), and when it was sent (yyyy-MM-dd HH:mm:ss): named as MessageEntity reads them. */
        public String context;
        public String time;
    }

    public static final class Bank {
        public String bankCode;
        public String bankName;
        public BigDecimal singleLimit;
        public BigDecimal dayLimit;
    }

    public static final class User {
        public String userId;
        /** The login name (the app registers the phone as it). */
        public String uname;
        public String mobile;
        public String password;
        /** The real name and ID number; idVerified once the real-name check passed. */
        public String realName;
        public String identity;
        public boolean idVerified;
        /** The trade password, or null while none is set. */
        public String txPassword;
        public String inviteCode;
        /** The user whose invite code this one registered with, or null. */
        public String inviterId;
        public String registerTime;
        public BigDecimal balance;
    }

    // ---------- the records of each area ----------

    // money: cards, deposits, withdrawals, trade records

    /** A change of a user's balance (the trade bill): transType 1001 recharge, 3001 investment, 5000 income ... */
    public static final class Trade {
        public String id;
        public String userId;
        public String transType;
        /** What the balance changed by (yuan), and the balance after it. */
        public BigDecimal amount;
        public BigDecimal balance;
        public String remark;
        public String time;
    }

    public List<Trade> trades = new ArrayList<>();

    /** Records a change of the user's balance (already made) as a trade record. */
    public synchronized Trade addTrade(User user, String transType, BigDecimal amount, String remark) {
        Trade t = new Trade();
        t.id = nextId("T", trades);
        t.userId = user.userId;
        t.transType = transType;
        t.amount = amount;
        t.balance = user.balance;
        t.remark = remark;
        t.time = now();
        trades.add(t);
        return t;
    }

    /** A user's bank card (the full number here; the app gets it masked). status QY in use, DSH an unbind under review, TY stopped. */
    public static final class Card {
        /** A number: the app parses it (ModifyBindBankCardActivity). */
        public String rid;
        public String userId;
        public String bankCode;
        public String cardNum;
        public String areaId;
        public String status;
        public String sinaCardId;
        /** The ID photos of the unbind request under review (the photo's key, identityPic or backIdentityPic -> its size in bytes), or null. */
        public Map<String, Integer> unbindPhotos;
    }

    public List<Card> cards = new ArrayList<>();

    /** A recharge order paid on the stand-in's pay page: status NEW, then PAID or CANCELLED (with the reason). */
    public static final class Deposit {
        public String id;
        public String userId;
        public String cardRid;
        public BigDecimal amount;
        public String status;
        public String reason;
        public String time;
    }

    public List<Deposit> deposits = new ArrayList<>();

    /** A withdrawal to a card: the balance is lowered at once; status as the record shows it. */
    public static final class Withdrawal {
        public String id;
        public String userId;
        public String cardRid;
        public BigDecimal amount;
        public String status;
        public String applyTime;
    }

    public List<Withdrawal> withdrawals = new ArrayList<>();

    /** The user's cards, oldest first. */
    public synchronized List<Card> cardsOf(String userId) {
        List<Card> out = new ArrayList<>();
        for (Card c : cards) {
            if (c.userId.equals(userId)) {
                out.add(c);
            }
        }
        return out;
    }

    public synchronized Bank bank(String bankCode) {
        for (Bank b : banks) {
            if (b.bankCode.equals(bankCode)) {
                return b;
            }
        }
        return null;
    }

    // projects: details, records, banners, red packages

    /** What a project's detail page shows beyond its list row (State.Project with the same id). */
    public static final class ProjectDetail {
        public String projectId;
        public String repaymentWay;
        /** A bid's borrower (a name or a company), region, surveyed address, purpose and source of repayment. */
        public String lender;
        public String area;
        public String loanAddr;
        public String loanDesc;
        public String repaymentSource;
        public String releaseTime;
        public String fullTime;
        public String endDate;
        /** An HN product's period: when it is lent out and when it ends; status YWC once ended. */
        public String loanTime;
        public String exitTime;
        public String status;
        /** A borrower's bid under an HN product (type hntbid): that product, and the borrower's avatar. */
        public String hntId;
        public String avatar;
        public List<ProjectFile> files = new ArrayList<>();
        public List<Bonus> bonuses = new ArrayList<>();
        /** The borrower's ID number (the holder's loan detail shows it masked). */
        public String idCard;
    }

    /** One file of a bid (a contract, a survey ...): its title and its pictures' paths. */
    public static final class ProjectFile {
        public String title;
        public List<String> pictures = new ArrayList<>();
    }

    /** A reward of an HN product's investor: type 1 first bid, 2 the bid that filled it, 3 the largest, 4 the whole. */
    public static final class Bonus {
        public String name;
        public String type;
        public String interestRate;
        public BigDecimal amount;
        public String createTime;
    }

    /** The experience bid: investing the platform's experience money (not the balance) for its interest. */
    public static final class ExperienceBid {
        public String name;
        /** Yearly yield as a fraction; days the money stays in. */
        public String yield;
        public int deadline;
    }

    /** A user's experience money: what is there to invest, what is in the bid, and what it has earned. */
    public static final class ExperienceAccount {
        public String userId;
        public BigDecimal balance = BigDecimal.ZERO;
        public BigDecimal totalAmount = BigDecimal.ZERO;
        public BigDecimal earnings = BigDecimal.ZERO;
    }

    /** One investment of experience money in the experience bid. */
    public static final class ExperienceJoin {
        public String id;
        public String userId;
        public BigDecimal amount;
        public String time;
    }

    /** A red package: a share of an invited friend's investment, for the inviter to receive (getStatus N, then Y). */
    public static final class LuckyMoney {
        public String luckyMoneyId;
        public String inviterId;
        public String investUserId;
        public String investId;
        public BigDecimal investAmt;
        public String investDt;
        public BigDecimal luckyAmt;
        public String getStatus;
        public String gainDt;
    }

    public List<ProjectDetail> projectDetails = new ArrayList<>();
    public ExperienceBid experienceBid;
    public List<ExperienceAccount> experienceAccounts = new ArrayList<>();
    public List<ExperienceJoin> experienceJoins = new ArrayList<>();
    public List<LuckyMoney> luckyMoney = new ArrayList<>();

    /** The detail of the project; an empty one when the seed gives none. */
    public synchronized ProjectDetail detail(String projectId) {
        for (ProjectDetail d : projectDetails) {
            if (d.projectId.equals(projectId)) {
                return d;
            }
        }
        ProjectDetail d = new ProjectDetail();
        d.projectId = projectId;
        projectDetails.add(d);
        return d;
    }

    /** The user's experience money (a new, empty account on first use). */
    public synchronized ExperienceAccount experienceAccount(String userId) {
        for (ExperienceAccount a : experienceAccounts) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        ExperienceAccount a = new ExperienceAccount();
        a.userId = userId;
        experienceAccounts.add(a);
        return a;
    }

    public synchronized Credit credit(String applyId) {
        for (Credit c : credits) {
            if (c.applyId.equals(applyId)) {
                return c;
            }
        }
        return null;
    }

    /** Whether the path names a picture of the state (a banner, an avatar, a file), which the server serves. */
    public synchronized boolean isImagePath(String path) {
        List<String> paths = new ArrayList<>();
        for (Banner b : banners) {
            paths.add(b.url);
            paths.add(b.activeImgUrl);
        }
        for (ProjectDetail d : projectDetails) {
            paths.add(d.avatar);
            for (ProjectFile f : d.files) {
                paths.addAll(f.pictures);
            }
        }
        return path != null && paths.contains(path);
    }


    // investing: coupons, investments, experience, transfers, auto-bid

    /** A user's investment in a project, or in a credit transfer (creditId); the records of the lists and details. */
    public static final class Investment {
        public String id;
        public String userId;
        public String projectId;
        /** The transfer bought (a Credit's applyId), or null for a bid on the project itself. */
        public String creditId;
        public BigDecimal amount;
        /** The coupon used, or null. */
        public String couponId;
        /** TBZ while the project raises money, HKZ in repayment, YJS once settled. */
        public String status;
        public String time;
        /** The monthly terms repaid to the investor so far (HKZ). */
        public int repaidTerms;
    }

    public List<Investment> investments = new ArrayList<>();

    /** A user's cash coupon: couponCash off an investment of at least couponCash / utilityPercent. */
    public static final class Coupon {
        public String couponId;
        public String userId;
        public BigDecimal couponCash;
        /** The part of the amount invested that the coupon may pay, as a fraction, e.g. 0.02. */
        public String utilityPercent;
        public String expireTime;
        public String activityType;
        /** As the app asks for them: 0 unused, 1 used, -1 expired. */
        public int status;
        /** The smallest investment the coupon is good for (yuan). */
        public BigDecimal minAmount() {
            return couponCash.divide(new BigDecimal(utilityPercent), 2, RoundingMode.UP);
        }
    }

    public List<Coupon> coupons = new ArrayList<>();

    /** A user's auto-bid settings as last saved: status QY on, TY off; rates as fractions, terms in months. */
    public static final class AutoBid {
        public String userId;
        public String status;
        public String safetyAmount;
        public String rateFrom;
        public String rateTo;
        public String timeLimitFrom;
        public String timeLimitTo;
        public String updateTim;
        public String onePlanAuto;
    }

    public List<AutoBid> autoBids = new ArrayList<>();

    public synchronized AutoBid autoBid(String userId) {
        for (AutoBid a : autoBids) {
            if (a.userId.equals(userId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Coupon coupon(String couponId) {
        for (Coupon c : coupons) {
            if (c.couponId.equals(couponId)) {
                return c;
            }
        }
        return null;
    }

    public synchronized Investment investment(String id) {
        for (Investment i : investments) {
            if (i.id.equals(id)) {
                return i;
            }
        }
        return null;
    }

    /**
     * The user pays amount less the coupon from the balance into a new investment of the project
     * (or of the transfer bought, creditId), with its trade record (3001); the coupon is used.
     * The caller has checked the amount, the balance and the coupon.
     */
    public synchronized Investment invest(User user, String projectId, String creditId, BigDecimal amount, Coupon coupon,
                                          String status) {
        BigDecimal paid = coupon == null ? amount : amount.subtract(coupon.couponCash);
        user.balance = user.balance.subtract(paid);
        Investment i = new Investment();
        i.id = nextId("I", investments);
        i.userId = user.userId;
        i.projectId = projectId;
        i.creditId = creditId;
        i.amount = amount;
        i.couponId = coupon == null ? null : coupon.couponId;
        i.status = status;
        i.time = now();
        investments.add(i);
        if (coupon != null) {
            coupon.status = 1;
        }
        Project p = project(projectId);
        addTrade(user, "3001", paid.negate(), "投资" + (p == null ? "" : p.name));
        return i;
    }

    // holdings: what the user holds

    /** The gift a CXT (慈孝堂) product gives its investors in place of interest; its image is named by giftId. */
    public static final class Gift {
        public String projectId;
        public String giftId;
        public String title;
        public String efficacy;
    }

    public List<Gift> gifts = new ArrayList<>();

    public synchronized Gift gift(String projectId) {
        for (Gift g : gifts) {
            if (g.projectId.equals(projectId)) {
                return g;
            }
        }
        return null;
    }

    // discover: messages, invites, answers

    /** One answer of the questionnaire (the app's CheckEntity): the question's number and the choice (from 1). */
    public static final class Answer {
        public String index;
        public int choose;
    }

    /** user id -> the answers the user last submitted. */
    public Map<String, List<Answer>> answers = new HashMap<>();

    /** The files offered for download (the update packages): path -> size in bytes. */
    public Map<String, Integer> downloads = new HashMap<>();

    /** The content of the download at the path (a plain byte pattern of its size), or null when none is offered there. */
    public synchronized byte[] download(String path) {
        Integer size = downloads.get(path);
        if (size == null) {
            return null;
        }
        byte[] file = new byte[size];
        for (int i = 0; i < size; i++) {
            file[i] = (byte) (i % 251);
        }
        return file;
    }

    /** The messages of the type (platform or user; a user's own only), newest first. */
    public synchronized List<Message> messages(String type, String userId) {
        List<Message> out = new ArrayList<>();
        for (Message m : messages) {
            if (type.equals(m.type) && (userId == null || userId.equals(m.userId))) {
                out.add(m);
            }
        }
        out.sort(java.util.Comparator.comparing((Message m) -> m.time).reversed());
        return out;
    }

    public Client client;
    public Version version;
    public List<Project> projects = new ArrayList<>();
    public List<Credit> credits = new ArrayList<>();
    public List<Banner> banners = new ArrayList<>();
    public List<Message> messages = new ArrayList<>();
    public List<Bank> banks = new ArrayList<>();
    public List<User> users = new ArrayList<>();

    private final transient SecureRandom random = new SecureRandom();
    /** authorization code -> client id; a code is good for one exchange. */
    private final transient Map<String, String> codes = new HashMap<>();
    /** access token -> {decryptRandom, encryptRandom}. */
    private final transient Map<String, String[]> tokens = new HashMap<>();
    /** session id -> user id. */
    private final transient Map<String, String> sessions = new HashMap<>();
    /** "purpose|phone" -> the SMS code last sent there and not yet used. */
    private final transient Map<String, String> smsCodes = new HashMap<>();

    /** A fresh State from the seed file on the class path. */
    public static State load() {
        InputStream in = State.class.getClassLoader().getResourceAsStream(SEED);
        if (in == null) {
            throw new IllegalStateException(SEED + " is not on the class path");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            return new Gson().fromJson(reader, State.class);
        } catch (IOException e) {
            throw new IllegalStateException("cannot read " + SEED, e);
        }
    }

    // ---------- oAuth2 ----------

    public synchronized String issueCode(String clientId) {
        String code = randomHex(16);
        codes.put(code, clientId);
        return code;
    }

    /** Uses up the code; true when it was issued to this client. */
    public synchronized boolean redeemCode(String code, String clientId) {
        return code != null && clientId != null && clientId.equals(codes.remove(code));
    }

    public synchronized String issueToken() {
        String token = randomHex(32);
        tokens.put(token, new String[]{randomHex(16), randomHex(16)});
        return token;
    }

    public synchronized boolean isToken(String token) {
        return token != null && tokens.containsKey(token);
    }

    /** {decryptRandom, encryptRandom} of the token, or null for an unknown token. */
    public synchronized String[] randoms(String token) {
        return token == null ? null : tokens.get(token);
    }

    // ---------- sessions ----------

    /** Opens a session for the user; the id goes to the app as the reply's cookie. */
    public synchronized String newSession(String userId) {
        String sessionId = UUID.randomUUID().toString();
        sessions.put(sessionId, userId);
        return sessionId;
    }

    /** The user of the session, or null when the session is unknown or closed. */
    public synchronized User sessionUser(String sessionId) {
        String userId = sessionId == null ? null : sessions.get(sessionId);
        return userId == null ? null : user(userId);
    }

    public synchronized void closeSession(String sessionId) {
        sessions.remove(sessionId);
    }

    // ---------- SMS codes ----------

    /** Makes a random six-digit code for the phone and purpose (the captcha uri), and logs it as sent. */
    public synchronized String sendCode(String purpose, String phone) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(purpose + "|" + phone, code);
        System.out.println("SMS to " + phone + ": " + code);
        return code;
    }

    /** The code last sent for the purpose to the phone and not yet used, or null (what a user reads in the log). */
    public synchronized String sentCode(String purpose, String phone) {
        return smsCodes.get(purpose + "|" + phone);
    }

    /** Uses up the code: true when it is the one sent for the purpose to the phone. */
    public synchronized boolean useCode(String purpose, String phone, String code) {
        String key = purpose + "|" + phone;
        if (code == null || !code.equals(smsCodes.get(key))) {
            return false;
        }
        smsCodes.remove(key);
        return true;
    }

    /** The phone that the code was sent to for the purpose (a request that names no phone), or null. */
    public synchronized String phoneOfCode(String purpose, String code) {
        for (Map.Entry<String, String> e : smsCodes.entrySet()) {
            if (e.getKey().startsWith(purpose + "|") && e.getValue().equals(code)) {
                return e.getKey().substring(purpose.length() + 1);
            }
        }
        return null;
    }

    // ---------- look-ups ----------

    public synchronized User userByMobile(String mobile) {
        for (User u : users) {
            if (u.mobile.equals(mobile)) {
                return u;
            }
        }
        return null;
    }

    /** The time now, as the platform writes it (yyyy-MM-dd HH:mm:ss). */
    public static String now() {
        return java.time.LocalDateTime.now().format(java.time.format.DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));
    }

    /** A new id with the prefix, one past the ids of the list. */
    public static String nextId(String prefix, List<?> list) {
        return prefix + (list.size() + 1);
    }

    public synchronized User user(String userId) {
        for (User u : users) {
            if (u.userId.equals(userId)) {
                return u;
            }
        }
        return null;
    }

    public synchronized Project project(String id) {
        for (Project p : projects) {
            if (p.id.equals(id)) {
                return p;
            }
        }
        return null;
    }

    private String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x));
        }
        return sb.toString();
    }
}
