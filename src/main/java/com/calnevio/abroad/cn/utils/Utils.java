package com.calnevio.abroad.cn.utils;

import com.calnevio.abroad.cn.bean.Status;
import com.google.gson.Gson;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class Utils {

    /**
     * Parses a response into Status; null for an empty body.
     */
    public static Status jsonToStatus(String json) {
        return new Gson().fromJson(json, Status.class);
    }

    /**
     * 32 lower-case hex digits.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * A mainland mobile number: 11 digits starting with 1 and a digit from 3 to 9.
     */
    public static boolean isMobileNo(String number) {
        return number != null && number.matches("1[3-9]\\d{9}");
    }

    /**
     * Seconds since the epoch as yyyy-MM-dd.
     */
    public static String getDate(long seconds) {
        return format("yyyy-MM-dd", seconds);
    }

    /**
     * Seconds since the epoch as yyyy-MM-dd HH:mm.
     */
    public static String getDateToString(long seconds) {
        return format("yyyy-MM-dd HH:mm", seconds);
    }

    private static String format(String pattern, long seconds) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(seconds * 1000));
    }
}
