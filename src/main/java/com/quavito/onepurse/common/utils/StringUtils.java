/*
 * Static helpers for screens: emptiness checks, number parsing, formatting of amounts, rates and
 * terms, input checks, masking, styled text and small Android shortcuts. Number work goes through
 * toDecimal, which strips ",", "%" and "元" and parses with BigDecimal so rounding is done in
 * decimal. Rate methods add toRate on top to tell percentages from fractions. The styled-text
 * builders share append, and setTextClick pairs with TouchableSpan. The only state is compiled
 * patterns and fixed tables.
 */
package com.quavito.onepurse.common.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.R;
import com.quavito.onepurse.model.Bean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 字符串工具：判空、数字解析、金额/利率/期限的显示格式、输入校验、富文本和几个界面小工具。
 * 约定：利率不带 "%" 时是小数（0.085 即 8.5%），带 "%" 时已是百分数；金额是以元为单位的数字文本。
 */
public class StringUtils {

    /**
     * Eleven digits, starting with 1 and a second digit from 3 to 9; the callers trim the input
     * before matching.
     */
    private static final Pattern PHONE = Pattern.compile("^1[3-9]\\d{9}$");
    private static final Pattern MSG_CODE = Pattern.compile("^\\d{4,6}$");
    /**
     * isPassword does not trim, so a leading or trailing space makes a password invalid.
     */
    private static final Pattern PASSWORD = Pattern.compile("^[0-9A-Za-z_!@#$%^&*.?~-]{6,16}$");
    private static final Pattern BANK_CARD = Pattern.compile("^\\d{12,19}$");
    /**
     * Group 1 is the number and group 3 the remaining text; "30天" splits into "30" and "天".
     */
    private static final Pattern NUMBER_PREFIX = Pattern.compile("^\\s*([0-9]+(\\.[0-9]+)?)(.*)$");

    /** 身份证校验码的加权因子和校验位 */
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Indexed by the weighted digit sum mod 11 in checkIdCard.
     */
    private static final char[] ID_CHECKS = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};

    /** 自动投标可选的计划期限（月），与设置页标签的顺序一致 */
    private static final int[] ONE_PLAN_MONTHS = {1, 3, 6, 9, 12};

    /*************** 判空与比较 ***************/

    public static boolean isEmpty(CharSequence str) {
        // Whitespace-only text counts as empty here, but equals below compares without trimming.
        return str == null || str.toString().trim().length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }

    /**
     * 两个都为 null 时相等
     */
    public static boolean equals(CharSequence a, CharSequence b) {
        if (a == null || b == null) {
            // True only when both are null; one null and one non-null are unequal.
            return a == b;
        }
        return a.toString().equals(b.toString());
    }

    /**
     * 空值显示为 "--"
     */
    public static String getAvailableString(Object value) {
        // Whitespace-only values also show as "--".
        if (value == null || isEmpty(value.toString())) {
            return "--";
        }
        return value.toString();
    }

    public static String removeSymbol(String str, String symbol) {
        if (str == null) {
            return "";
        }
        return str.replace(symbol, "");
    }

    /**
     * 去掉小数末尾的 0 和小数点：10.00 -> 10，8.50 -> 8.5；没有小数点的原样返回
     */
    public static String removeDot(String str) {
        if (str == null) {
            return "";
        }
        String s = str.trim();
        // Without a decimal point the step below would strip real zeros and turn "100" into "1".
        if (s.indexOf('.') < 0) {
            return s;
        }
        // "8.50" becomes "8.5"; "10.00" becomes "10." and then "10" after the trailing point is
        // dropped.
        s = s.replaceAll("0+$", "");
        if (s.endsWith(".")) {
            s = s.substring(0, s.length() - 1);
        }
        return s;
    }

    /*************** 数字解析（失败时为 0） ***************/

    public static double parseDouble(String str) {
        BigDecimal d = toDecimal(str);
        // Invalid input and "0" both give 0, so callers cannot tell them apart.
        return d == null ? 0 : d.doubleValue();
    }

    public static float parseFloat(String str) {
        BigDecimal d = toDecimal(str);
        return d == null ? 0 : d.floatValue();
    }

    public static int parseInt(String str) {
        BigDecimal d = toDecimal(str);
        // intValue drops the fraction toward zero: "12.7元" gives 12.
        return d == null ? 0 : d.intValue();
    }

    public static long parseLong(String str) {
        BigDecimal d = toDecimal(str);
        return d == null ? 0 : d.longValue();
    }

    /**
     * 数字文本（可带千分位逗号、"%"、"元"和空格）转成数值；不是数字时为 null
     */
    private static BigDecimal toDecimal(String str) {
        if (str == null) {
            return null;
        }
        // "1,234.50元" becomes 1234.50 and "8.5%" becomes 8.5. The percent sign is lost here, which
        // is why toRate checks the raw text for it.
        String s = str.replace(",", "").replace("%", "").replace("元", "").trim();
        if (s.length() == 0) {
            return null;
        }
        try {
            // Text like "abc" or "1.2.3" fails and gives null, while exponent forms such as "1E3"
            // parse.
            return new BigDecimal(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    private static String format(BigDecimal value, String pattern, RoundingMode mode) {
        // DecimalFormat built from a pattern uses the default locale's digit and separator
        // symbols.
        DecimalFormat df = new DecimalFormat(pattern);
        df.setRoundingMode(mode);
        return df.format(value);
    }

    /*************** 金额 ***************/

    /**
     * 金额：千分位、两位小数（四舍五入），如 12345.6 -> 12,345.60；空值为 0.00，非数字原样返回
     */
    public static String formatAmount(String amount) {
        // HALF_UP rounds 0.005 to 0.01.
        return formatAmount(amount, "#,##0.00", RoundingMode.HALF_UP);
    }

    /**
     * 同 formatAmount(String)，withUnit 为 true 时带单位"元"
     */
    public static String formatAmount(String amount, boolean withUnit) {
        String text = formatAmount(amount);
        return withUnit ? text + "元" : text;
    }

    /**
     * 账户资金：千分位、两位小数，多余的位舍去（不把用户的钱显示多）
     */
    public static String formatAmount2(String amount) {
        // DOWN turns 12.349 into 12.34 instead of 12.35.
        return formatAmount(amount, "#,##0.00", RoundingMode.DOWN);
    }

    /**
     * 不带千分位的两位小数，如 1000 -> 1000.00，可以直接作为金额参数提交
     */
    public static String formatAmount3(String amount) {
        return formatAmount(amount, "0.00", RoundingMode.HALF_UP);
    }

    private static String formatAmount(String amount, String pattern, RoundingMode mode) {
        if (isEmpty(amount)) {
            // Empty or blank input formats as zero, so "" gives "0.00" rather than "".
            return format(BigDecimal.ZERO, pattern, mode);
        }
        BigDecimal d = toDecimal(amount);
        // Non-numeric text is returned unchanged, so a "--" from the server stays "--".
        return d == null ? amount : format(d, pattern, mode);
    }

    /**
     * 以"万"为单位的金额，两位小数：150000 -> 15.00
     */
    public static String formatTenThousands(String amount) {
        return formatTenThousands(amount, "0.00");
    }

    /**
     * 以"万"为单位的金额，千分位、两位小数：123456789 -> 12,345.68
     */
    public static String formatTenThousands2(String amount) {
        return formatTenThousands(amount, "#,##0.00");
    }

    private static String formatTenThousands(String amount, String pattern) {
        BigDecimal d = toDecimal(amount);
        if (d == null) {
            d = BigDecimal.ZERO;
        }
        // Dividing by 10000 is exact, so only the formatting rounds: 123456789 gives 12345.6789,
        // which shows as 12,345.68.
        return format(d.divide(new BigDecimal(10000)), pattern, RoundingMode.HALF_UP);
    }

    /**
     * 预计收益 = 本金 × 年化利率 × 天数 / 365，两位小数
     *
     * @param amount 本金（元）
     * @param rate   年化利率（小数，如 0.08）
     * @param days   期限（天）
     */
    public static String calculateRevenue(String amount, String rate, int days) {
        BigDecimal a = toDecimal(amount);
        BigDecimal r = toRate(rate);
        if (a == null || r == null) {
            return "0.00";
        }
        // Example: 10000 × 0.08 × 90 / 365 = 197.2602…, cut to 197.26. The rate goes through
        // toRate, so "8%" and "8" work the same as 0.08.
        BigDecimal revenue = a.multiply(r).multiply(new BigDecimal(days))
                .divide(new BigDecimal(365), 2, RoundingMode.DOWN);
        // The value already has scale 2; this step only produces the fixed two-decimal text.
        return format(revenue, "0.00", RoundingMode.DOWN);
    }

    /**
     * 现金券的起用金额 = 面额 / 限定使用比例，如 10 元券、比例 2%（或 0.02）时投资满 500 元可用
     */
    public static float calculateCouponLimit(String couponCash, String utilityPercent) {
        BigDecimal cash = toDecimal(couponCash);
        BigDecimal percent = toRate(utilityPercent);
        if (cash == null || percent == null || percent.signum() <= 0) {
            return 0;
        }
        // Rounding up keeps the threshold from coming out below the real one: 10 / 0.03 = 333.333…
        // gives 333.34.
        return cash.divide(percent, 2, RoundingMode.UP).floatValue();
    }

    /*************** 利率 ***************/

    /**
     * 利率文本转小数：带 "%"（或大于 1）的是百分数，除以 100；否则已是小数
     */
    private static BigDecimal toRate(String rate) {
        BigDecimal d = toDecimal(rate);
        if (d == null) {
            return null;
        }
        // "8.5%" and "8.5" both give 0.085, while "0.085" stays as is. Exactly "1" is not above
        // one, so it stays 1, meaning 100%.
        if (rate.contains("%") || d.compareTo(BigDecimal.ONE) > 0) {
            return d.divide(new BigDecimal(100));
        }
        return d;
    }

    /**
     * 利率显示为百分数（不带 %），保留两位小数：0.085 -> 8.50
     */
    public static String formatPercent(String rate) {
        return formatPercent(rate, new DecimalFormat("0.00"));
    }

    /**
     * 利率显示为百分数（不带 %），按给定格式
     */
    public static String formatPercent(String rate, DecimalFormat df) {
        BigDecimal r = toRate(rate);
        // Unparseable input gives zero, which shows as "0.00" under the default format.
        return df.format(r == null ? BigDecimal.ZERO : r.multiply(new BigDecimal(100)));
    }

    /**
     * 利率显示为百分数（不带 %），去掉末尾的 0：0.085 -> 8.5，0.09 -> 9
     */
    public static String formatPercent2(String rate) {
        // "0.##" drops trailing zeros: 0.085 × 100 = 8.500 shows as "8.5".
        return formatPercent(rate, new DecimalFormat("0.##"));
    }

    /**
     * 同 formatPercent2，用于加息、利率区间等数字
     */
    public static String formatPercentNumber(String rate) {
        return formatPercent2(rate);
    }

    /**
     * 接口给出的利率（"9.5%"、"9.50" 或小数 0.095）统一显示为百分数：9.5
     */
    public static String formatRealRate(String rate) {
        // A null rate becomes "", which fails to parse and is returned at once, so rate is only
        // read below when it is non-null.
        String text = removeSymbol(rate, "%").trim();
        BigDecimal d = toDecimal(text);
        if (d == null) {
            return text;
        }
        // Only values strictly between 0 and 1 without "%" count as fractions: "0.095" gives 9.5,
        // "9.50" gives 9.5, "1" stays 1.
        if (!rate.contains("%") && d.signum() > 0 && d.compareTo(BigDecimal.ONE) < 0) {
            d = d.multiply(new BigDecimal(100));
        }
        return format(d, "0.##", RoundingMode.HALF_UP);
    }

    /**
     * 百分数转小数：9.5 -> 0.095
     */
    public static String formatHundred(String percent) {
        BigDecimal d = toDecimal(percent);
        if (d == null) {
            return "0";
        }
        // toPlainString avoids exponent form: "9.5" gives "0.095" and "100" gives "1".
        return d.divide(new BigDecimal(100)).stripTrailingZeros().toPlainString();
    }

    /**
     * 自动投标：接口里的利率（小数）显示为选择框的文字，如 0.08 -> 8%
     */
    public static String getRate(String rate) {
        // "0.08" gives "8%" and "0.125" gives "12.5%", since trailing zeros are dropped first.
        return formatPercent2(rate) + "%";
    }

    /**
     * 自动投标：选择框的百分数转成提交的小数，如 8 -> 0.08
     */
    public static float setRate(String percent) {
        // "8%" parses as 8 because toDecimal strips the sign, giving 0.08 as a float.
        return parseFloat(percent) / 100;
    }

    /**
     * 自动投标：把选中的计划标签（序号）写成计划期限，如 [0, 2] -> "1,6"
     */
    public static void setOnePlanAuto(Bean bean, List<Integer> selected) {
        StringBuilder months = new StringBuilder();
        for (Integer index : selected) {
            // Null and out-of-range indexes are skipped. Duplicates are kept and list order is
            // preserved, so [2, 0] gives "6,1".
            if (index == null || index < 0 || index >= ONE_PLAN_MONTHS.length) {
                continue;
            }
            if (months.length() > 0) {
                months.append(",");
            }
            months.append(ONE_PLAN_MONTHS[index]);
        }
        // An empty or all-invalid selection writes "" to the bean.
        bean.setOnePlanAuto(months.toString());
    }

    /*************** 期限与状态 ***************/

    /**
     * 期限：数字用 numSize，单位用 unitSize（dp），没有单位时为"个月"，如 "3" -> 3个月，"30天" -> 30天
     */
    public static SpannableStringBuilder formatDeadline(String deadline, int numSize, int unitSize) {
        String text = deadline == null ? "" : deadline.trim();
        Matcher m = NUMBER_PREFIX.matcher(text);
        String num = text;
        String unit = "";
        // Text that does not start with a number is shown whole with no unit, so "待定" stays "待定".
        // "12月" becomes "12" plus "个月".
        if (m.matches()) {
            num = m.group(1);
            unit = m.group(3).trim();
            if (unit.length() == 0) {
                unit = "个月";
            } else if ("月".equals(unit)) {
                unit = "个月";
            }
        }
        return setSpannableCustom(num, unit, numSize, unitSize);
    }

    /**
     * 投资记录的状态
     */
    public static String getInvestStatus(String status) {
        return getInvestStatus(status, false);
    }

    /**
     * 投资记录的状态；惠农团的"已结算"也是已回收
     */
    public static String getInvestStatus(String status, boolean isHnt) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "TBZ":
                return "筹标中";
            case "TZZ":
                return "投资中";
            case "DFK":
                return "待放款";
            case "HKZ":
                return "还款中";
            case "YJQ":
            case "YWC":
                return "已回收";
            case "YJS":
                // YJS is the only code whose label depends on isHnt.
                return isHnt ? "已回收" : "已结算";
            case "ZRZ":
                return "转让中";
            case "YZR":
                return "已转让";
            default:
                // Unknown codes are shown as they are, so a status the app does not know still
                // displays something.
                return status;
        }
    }

    /**
     * 债权转让申请的状态
     */
    public static String getOrderStatus(String status) {
        if (status == null) {
            return "";
        }
        switch (status) {
            case "SQZ":
                return "审核中";
            case "DFK":
                return "待放款";
            case "ZRZ":
                return "转让中";
            case "YWC":
                return "已完成";
            case "YJS":
                return "已结算";
            case "YJJ":
                return "已拒绝";
            case "YQX":
                return "已取消";
            default:
                return status;
        }
    }

    /**
     * 我的债权转让列表的状态
     */
    public static String getTransferStatus(String status) {
        // Transfer list statuses use exactly the same code table as transfer requests.
        return getOrderStatus(status);
    }

    /*************** 校验 ***************/

    public static boolean isPhoneNum(String phone) {
        return phone != null && PHONE.matcher(phone.trim()).matches();
    }

    /**
     * 短信验证码：4 到 6 位数字
     */
    public static boolean isMsgCode(String code) {
        return code != null && MSG_CODE.matcher(code.trim()).matches();
    }

    /**
     * 密码：6 到 16 位字母、数字或常用符号
     */
    public static boolean isPassword(String password) {
        return password != null && PASSWORD.matcher(password).matches();
    }

    /**
     * 银行卡号：12 到 19 位数字
     */
    public static boolean isBankCard(String cardNum) {
        return cardNum != null && BANK_CARD.matcher(cardNum.trim()).matches();
    }

    /**
     * 身份证号：18 位（出生日期和校验码都要对）或旧的 15 位
     */
    public static boolean checkIdCard(String idCard) {
        if (idCard == null) {
            return false;
        }
        String id = idCard.trim().toUpperCase(Locale.US);
        // A 15-digit number carries a two-digit birth year at positions 6–11, read as 19yy. This
        // format has no check digit to verify.
        if (id.matches("^\\d{15}$")) {
            return isDate("19" + id.substring(6, 12));
        }
        // Seventeen digits plus a digit or X; a lowercase x already became X above. The birth date
        // is read from positions 6–13.
        if (!id.matches("^\\d{17}[0-9X]$") || !isDate(id.substring(6, 14))) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (id.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        // Each of the first 17 digits is multiplied by its weight, and the sum mod 11 picks the
        // expected last character from ID_CHECKS.
        return ID_CHECKS[sum % 11] == id.charAt(17);
    }

    private static boolean isDate(String yyyyMMdd) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        sdf.setLenient(false);
        try {
            Date date = sdf.parse(yyyyMMdd);
            // Strict parsing rejects dates such as 20230230, and birth dates after today are also
            // rejected.
            return date != null && !date.after(new Date());
        } catch (ParseException e) {
            return false;
        }
    }

    /**
     * 服务端版本号比本地新时为 true，按点分隔的数字逐段比较：1.2.10 > 1.2.9
     */
    public static boolean hasNewVersion(String localVersion, String serverVersion) {
        if (isEmpty(localVersion) || isEmpty(serverVersion)) {
            return false;
        }
        String[] local = localVersion.trim().split("\\.");
        String[] server = serverVersion.trim().split("\\.");
        for (int i = 0; i < Math.max(local.length, server.length); i++) {
            // Non-digits in each segment are removed, so "2-beta" reads as 2. Missing segments
            // count as 0, so "1.2" equals "1.2.0".
            int l = i < local.length ? parseInt(local[i].replaceAll("\\D", "")) : 0;
            int s = i < server.length ? parseInt(server[i].replaceAll("\\D", "")) : 0;
            if (s != l) {
                // The first differing segment decides: for 1.2.10 against 1.2.9, 10 > 9 gives
                // true.
                return s > l;
            }
        }
        return false;
    }

    /*************** 脱敏与分隔 ***************/

    /**
     * 手机号中间四位打码：13812345678 -> 138****5678
     */
    public static String formatMobile(String phone) {
        // Text shorter than 11 characters is returned unchanged. Longer text keeps its first 3 and
        // last 4 characters around exactly four stars.
        if (phone == null || phone.length() < 11) {
            return phone == null ? "" : phone;
        }
        return phone.substring(0, 3) + "****" + phone.substring(phone.length() - 4);
    }

    /**
     * 姓名只显示最后一个字：张三 -> *三
     */
    public static String formatUserName(String name) {
        if (isEmpty(name)) {
            return "";
        }
        String n = name.trim();
        StringBuilder sb = new StringBuilder();
        // One star for every character but the last: a four-character name shows three stars, and
        // a one-character name shows no star.
        for (int i = 0; i < n.length() - 1; i++) {
            sb.append('*');
        }
        return sb.append(n.charAt(n.length() - 1)).toString();
    }

    /**
     * 手机号按 3-4-4 分隔：13812345678 -> 138 1234 5678
     */
    public static String formatPhoneNumberWith4(String phone) {
        if (phone == null) {
            return "";
        }
        // Existing spaces are removed first, so already grouped input is not spaced twice.
        return groupDigits(phone.replace(" ", ""), 3, 4);
    }

    /**
     * 输入手机号时自动按 3-4-4 加空格
     */
    public static void toPhoneNumSpace(EditText editText) {
        addSpaceWatcher(editText, 3, 4);
    }

    /**
     * 输入银行卡号时每 4 位加一个空格
     */
    public static void bankCardNumAddSpace(EditText editText) {
        addSpaceWatcher(editText, 4, 4);
    }

    /**
     * 数字分组：先 first 位，其后每 every 位一组，以空格隔开
     */
    private static String groupDigits(String digits, int first, int every) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < digits.length(); i++) {
            // A space goes before index first and then every `every` characters. With 3 and 4,
            // spaces go before indexes 3 and 7, turning "13812345678" into "138 1234 5678"; with 4
            // and 4, before 4, 8, 12 and 16.
            if (i == first || (i > first && (i - first) % every == 0)) {
                sb.append(' ');
            }
            sb.append(digits.charAt(i));
        }
        return sb.toString();
    }

    private static void addSpaceWatcher(final EditText editText, final int first, final int every) {
        editText.addTextChangedListener(new TextWatcher() {
            // s.replace triggers afterTextChanged again; this flag makes that nested call return
            // at once.
            private boolean formatting;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (formatting) {
                    return;
                }
                // Only spaces are removed; any other characters are kept and grouped like digits.
                String grouped = groupDigits(s.toString().replace(" ", ""), first, every);
                // When the text is already grouped nothing is replaced, which keeps the watcher
                // from looping.
                if (!grouped.equals(s.toString())) {
                    formatting = true;
                    int cursor = editText.getSelectionEnd();
                    // Counts the characters left of the cursor, not counting spaces, before the
                    // text is rewritten. Typing the fourth digit of "1381" with the cursor at 4
                    // gives 4.
                    int digitsBefore = s.subSequence(0, Math.min(cursor, s.length())).toString()
                            .replace(" ", "").length();
                    s.replace(0, s.length(), grouped);
                    // The cursor stays after the same digit it followed before the spaces moved.
                    int pos = 0;
                    // With grouped "138 1" and 4 characters before the cursor, pos stops at 5,
                    // right after the "1".
                    for (int seen = 0; pos < grouped.length() && seen < digitsBefore; pos++) {
                        if (grouped.charAt(pos) != ' ') {
                            seen++;
                        }
                    }
                    // Clamped in case another watcher changed the text length.
                    editText.setSelection(Math.min(pos, editText.getText().length()));
                    formatting = false;
                }
            }
        });
    }

    /*************** 日期 ***************/

    public static String getCurrDate(String format) {
        return new SimpleDateFormat(format, Locale.CHINA).format(new Date());
    }

    /**
     * 日期文本转时间戳（毫秒）；无法解析时为 ""
     */
    public static String date2TimeStamp(String date, String format) {
        if (isEmpty(date)) {
            return "";
        }
        try {
            // The string is parsed in the local time zone in lenient mode; "2020-01-02" with
            // "yyyy-MM-dd" gives local midnight in milliseconds.
            return String.valueOf(new SimpleDateFormat(format, Locale.CHINA).parse(date).getTime());
        } catch (ParseException e) {
            return "";
        }
    }

    /**
     * 时间戳（毫秒）转日期文本；无法解析时为 ""
     */
    public static String timeStamp2Date(String timeStamp, String format) {
        if (isEmpty(timeStamp)) {
            return "";
        }
        try {
            // Only whole numbers parse, so "1.5e3" or "12.0" gives "".
            return new SimpleDateFormat(format, Locale.CHINA).format(new Date(Long.parseLong(timeStamp.trim())));
        } catch (NumberFormatException e) {
            return "";
        }
    }

    /**
     * 缓存大小：字节转 MB 的数值文本，两位小数，如 1572864 -> 1.50
     */
    public static String bytes2MB(long bytes) {
        // Divides by 1024 twice: 500000 bytes gives 0.476…, shown as "0.48".
        return new DecimalFormat("0.00").format(bytes / 1024.0 / 1024.0);
    }

    /*************** 富文本 ***************/

    /**
     * 两段文字，分别用 firstSize、secondSize（dp）的字号，如 "8.5" 大、"%" 小
     */
    public static SpannableStringBuilder setSpannableCustom(String first, String second, int firstSize, int secondSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Color 0 means no color span is added, so these segments keep the TextView's own color.
        append(builder, first, 0, firstSize);
        append(builder, second, 0, secondSize);
        return builder;
    }

    /**
     * 两段文字，分别用两个颜色，如 "+1%" 红、"返现" 黑
     */
    public static SpannableStringBuilder setSpannableColor(String first, String second, String firstColor, String secondColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        // Colors must be text Color.parseColor accepts, such as "#RRGGBB".
        append(builder, first, Color.parseColor(firstColor), 0);
        append(builder, second, Color.parseColor(secondColor), 0);
        return builder;
    }

    /**
     * 前缀、数值、后缀三段：数值用 valueColor，前后缀用 textColor，如 "理财总额:" + "120.00" + "万元"
     */
    public static SpannableStringBuilder setSpannableColor(String prefix, String value, String suffix, String valueColor, String textColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, prefix, Color.parseColor(textColor), 0);
        append(builder, value, Color.parseColor(valueColor), 0);
        append(builder, suffix, Color.parseColor(textColor), 0);
        return builder;
    }

    /**
     * 前缀、数值、后缀三段各自的颜色；数值用 valueSize，前后缀用 textSize（dp）
     */
    public static SpannableStringBuilder setSpannableColor(String prefix, String value, String suffix,
                                                           String prefixColor, String valueColor, String suffixColor,
                                                           int valueSize, int textSize) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, prefix, Color.parseColor(prefixColor), textSize);
        append(builder, value, Color.parseColor(valueColor), valueSize);
        append(builder, suffix, Color.parseColor(suffixColor), textSize);
        return builder;
    }

    /**
     * 利率区间：标签 + "min%~max%"，标签用 labelSize/labelColor，利率用 rateSize/rateColor
     */
    public static SpannableStringBuilder setSpannableSizeAndColor(String label, String min, String max,
                                                                  int labelSize, int rateSize,
                                                                  String labelColor, String rateColor) {
        SpannableStringBuilder builder = new SpannableStringBuilder();
        append(builder, label, Color.parseColor(labelColor), labelSize);
        append(builder, min + "%", Color.parseColor(rateColor), rateSize);
        // The range appears only when max differs from min as text: min "8" and max "12" give
        // "8%~12%", while equal values give "8%". "8" and "8.0" count as different.
        if (isNotEmpty(max) && !equals(min, max)) {
            append(builder, "~", Color.parseColor(rateColor), rateSize);
            append(builder, max + "%", Color.parseColor(rateColor), rateSize);
        }
        return builder;
    }

    /**
     * 追加一段文字；color 为 0 时不设颜色，size 为 0 时不设字号
     */
    private static void append(SpannableStringBuilder builder, String text, int color, int size) {
        // Null or empty segments add no text and no spans.
        if (text == null || text.length() == 0) {
            return;
        }
        int start = builder.length();
        builder.append(text);
        int end = builder.length();
        // Zero is the "no color" marker, so a fully transparent color cannot be set through this
        // helper.
        if (color != 0) {
            builder.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        if (size > 0) {
            // The true flag reads size as dp, unlike setTextClick, whose size is in pixels.
            builder.setSpan(new AbsoluteSizeSpan(size, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 给 text 中的 target 一段（builder 的内容即 text）设上颜色和点击；按下时显示 pressedColor。
     * 要让点击生效，TextView 需要 setMovementMethod(new LinkTouchMovementMethod())。
     *
     * @param underline 是否加下划线
     * @param listener  为 null 时只改颜色
     */
    public static void setTextClick(SpannableStringBuilder builder, boolean underline, String text, String target,
                                    int normalColor, int pressedColor, View.OnClickListener listener) {
        setTextClick(builder, underline, text, target, normalColor, pressedColor, 0, listener);
    }

    /**
     * 同上，另把 target 设为 textSize（像素）的字号
     */
    public static void setTextClick(SpannableStringBuilder builder, boolean underline, String text, String target,
                                    int normalColor, int pressedColor, int textSize, View.OnClickListener listener) {
        if (text == null || target == null) {
            return;
        }
        // Only the first occurrence of target gets the span. The offsets come from text and are
        // applied to builder, so the two must hold the same characters.
        int start = text.indexOf(target);
        if (start < 0) {
            return;
        }
        int end = start + target.length();
        builder.setSpan(new TouchableSpan(normalColor, pressedColor, underline, listener), start, end,
                Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        if (textSize > 0) {
            // The one-argument AbsoluteSizeSpan takes pixels.
            builder.setSpan(new AbsoluteSizeSpan(textSize), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * 可点击的一段文字，按下时换颜色（由 LinkTouchMovementMethod 调 setPressed）
     */
    public static class TouchableSpan extends ClickableSpan {
        private final int normalColor;
        private final int pressedColor;
        private final boolean underline;
        private final View.OnClickListener listener;
        /**
         * Changed only through setPressed; nothing in this span resets it.
         */
        private boolean pressed;

        public TouchableSpan(int normalColor, int pressedColor, boolean underline, View.OnClickListener listener) {
            this.normalColor = normalColor;
            this.pressedColor = pressedColor;
            this.underline = underline;
            this.listener = listener;
        }

        public void setPressed(boolean pressed) {
            this.pressed = pressed;
        }

        @Override
        public void onClick(View widget) {
            if (listener != null) {
                listener.onClick(widget);
            }
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // pressedColor is used only when there is a listener, so color-only spans never change
            // color when touched.
            ds.setColor(pressed && listener != null ? pressedColor : normalColor);
            ds.setUnderlineText(underline);
        }
    }

    /*************** 图片与银行 ***************/

    /**
     * 头像地址：相对路径拼上图片服务器地址
     */
    public static String getHnProjectDetailAvatar(String url) {
        if (isEmpty(url)) {
            return "";
        }
        String u = url.trim();
        // Only http and https are kept as they are; any other text, with or without a scheme, gets
        // the base prefix.
        if (u.startsWith("http://") || u.startsWith("https://")) {
            return u;
        }
        String base = AppConstants.imageBaseUrl == null ? "" : AppConstants.imageBaseUrl;
        // Keeps the slash from doubling: a base ending in "/" plus "/a.png" becomes base +
        // "a.png". When neither side has a slash, the two are joined directly.
        if (base.endsWith("/") && u.startsWith("/")) {
            return base + u.substring(1);
        }
        return base + u;
    }

    /**
     * 银行名称对应的图标；认不出的银行用通用图标
     */
    public static int getBankIconRes(String bank) {
        if (bank == null) {
            return R.mipmap.ic_bank_yinhang;
        }
        // Substring checks run in order and the first hit wins; "中国建设银行" matches "建设" before the
        // "中国银行" check is reached.
        if (bank.contains("工商")) {
            return R.mipmap.ic_bank_ic_bank_gongshang;
        } else if (bank.contains("建设")) {
            return R.mipmap.ic_bank_jianshe;
        } else if (bank.contains("农业")) {
            return R.mipmap.ic_bank_nongye;
        } else if (bank.contains("中国银行")) {
            return R.mipmap.ic_bank_zhongguoyinhang;
        } else if (bank.contains("交通")) {
            return R.mipmap.ic_bank_jiaotong;
        } else if (bank.contains("招商")) {
            return R.mipmap.ic_bank_zhaoshang;
        } else if (bank.contains("邮政") || bank.contains("邮储")) {
            return R.mipmap.ic_bank_youzheng;
        } else if (bank.contains("中信")) {
            return R.mipmap.ic_bank_zhongxin;
        } else if (bank.contains("光大")) {
            return R.mipmap.ic_bank_guangda;
        } else if (bank.contains("广发")) {
            return R.mipmap.ic_bank_guangfa;
        } else if (bank.contains("华夏")) {
            return R.mipmap.ic_bank_huaxia;
        } else if (bank.contains("民生")) {
            return R.mipmap.ic_bank_minsheng;
        } else if (bank.contains("平安")) {
            return R.mipmap.ic_bank_pingan;
        } else if (bank.contains("浦发") || bank.contains("浦东发展")) {
            return R.mipmap.ic_bank_pufa;
        } else if (bank.contains("北京银行")) {
            return R.mipmap.ic_bank_beijing;
        } else if (bank.contains("上海银行")) {
            return R.mipmap.ic_bank_shanghai;
        }
        return R.mipmap.ic_bank_yinhang;
    }

    /*************** 界面小工具 ***************/

    public static void copyToBoard(Context context, String text, String toast) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The clip label is the fixed "text"; only the content changes.
            cm.setPrimaryClip(ClipData.newPlainText("text", text));
        }
        if (isNotEmpty(toast)) {
            Toast.makeText(context, toast, Toast.LENGTH_SHORT).show();
        }
    }

    public static void startActivity(Context context, Class<?> cls) {
        startActivity(context, cls, null);
    }

    public static void startActivity(Context context, Class<?> cls, Bundle bundle) {
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        // A non-Activity context has no task of its own, so NEW_TASK is needed to start an
        // activity from it.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    /**
     * context 不是 Activity 时拿不到结果，只打开页面
     */
    public static void startActivityForResult(Context context, Class<?> cls, Bundle bundle, int requestCode) {
        // Without an Activity the page still opens, but requestCode is ignored and no result comes
        // back.
        if (!(context instanceof Activity)) {
            startActivity(context, cls, bundle);
            return;
        }
        Intent intent = new Intent(context, cls);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        ((Activity) context).startActivityForResult(intent, requestCode);
    }
}
