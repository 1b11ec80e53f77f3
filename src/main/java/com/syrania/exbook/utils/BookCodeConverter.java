/*
 * Turns a hexadecimal book id into a share code and back. The constructor derives everything from
 * the salt: a non-negative salt value, a seeded shuffle of the alphabet and a prime multiplier.
 * encodeHex appends a salt-dependent check value, computes n·multiplier + salt modulo base^length
 * and writes the result in the shuffled alphabet. decodeHex reverses this arithmetic and accepts
 * the result only when re-encoding reproduces the code exactly; encode and decode simply forward
 * to these two methods.
 */
package com.syrania.exbook.utils;

import java.math.BigInteger;
import java.util.Random;

/**
 * 书籍id(十六进制串)与共享编码的互转。
 * 编码 = (id * CHECK + 校验值) 经salt决定的仿射变换后,用salt打乱的字母表写成至少minLength位;
 * 解码后重新编码不一致的视为无效编码,返回""。
 */
public class BookCodeConverter {

    private static final int CHECK = 641;

    private final int minLength;
    private final String alphabet;
    private final BigInteger base;
    private final BigInteger multiplier;
    private final long saltValue;

    public BookCodeConverter(String salt, int minLength, String alphabet) {
        this.minLength = minLength;
        // Masked to the low 31 bits, so the salt value is never negative.
        saltValue = salt.hashCode() & 0x7fffffffL;
        char[] chars = alphabet.toCharArray();
        // A Fisher–Yates shuffle with Random seeded by the salt, so the same salt always yields
        // the same alphabet and codes stay decodable across runs.
        Random random = new Random(saltValue);
        for (int i = chars.length - 1; i > 0; i--) {
            int j = random.nextInt(i + 1);
            char c = chars[i];
            chars[i] = chars[j];
            chars[j] = c;
        }
        this.alphabet = new String(chars);
        base = BigInteger.valueOf(chars.length);
        // 大于字母表长度的素数与base^n互素,变换可逆
        multiplier = BigInteger.valueOf(Math.max(saltValue, chars.length + 1)).nextProbablePrime();
    }

    /**
     * @param hex 十六进制的书籍id,如"3e8"
     * @return 共享编码,hex不合法时返回""
     */
    public String encodeHex(String hex) {
        BigInteger value;
        try {
            value = new BigInteger(hex, 16);
        } catch (NumberFormatException e) {
            return "";
        }
        if (value.signum() < 0) {
            return "";
        }
        // n = value·CHECK + check(value), and check is below CHECK, so n / CHECK gives back value;
        // for example, value 1000 gives n = 641000 plus a remainder between 0 and 640.
        BigInteger n = value.multiply(BigInteger.valueOf(CHECK)).add(check(value));
        int length = minLength;
        // The length grows past minLength until base^length exceeds n, so no digit is lost.
        while (base.pow(length).compareTo(n) <= 0) {
            length++;
        }
        BigInteger modulus = base.pow(length);
        n = n.multiply(multiplier).add(BigInteger.valueOf(saltValue)).mod(modulus);
        char[] code = new char[length];
        for (int i = length - 1; i >= 0; i--) {
            BigInteger[] qr = n.divideAndRemainder(base);
            code[i] = alphabet.charAt(qr[1].intValue());
            n = qr[0];
        }
        return new String(code);
    }

    /**
     * @return 十六进制的书籍id(小写,无前导0),不是有效编码时返回""
     */
    public String decodeHex(String code) {
        // A code shorter than minLength can never come from encodeHex.
        if (code == null || code.length() < minLength) {
            return "";
        }
        BigInteger n = BigInteger.ZERO;
        for (int i = 0; i < code.length(); i++) {
            int digit = alphabet.indexOf(code.charAt(i));
            if (digit < 0) {
                return "";
            }
            n = n.multiply(base).add(BigInteger.valueOf(digit));
        }
        BigInteger modulus = base.pow(code.length());
        // Undoes the affine step modulo base raised to the length of the given code.
        n = n.subtract(BigInteger.valueOf(saltValue)).multiply(multiplier.modInverse(modulus)).mod(modulus);
        String hex = n.divide(BigInteger.valueOf(CHECK)).toString(16);
        // Re-encoding rejects codes with a wrong check value, and codes with extra leading digits
        // that encodeHex would not have produced.
        return encodeHex(hex).equals(code) ? hex : "";
    }

    public String encode(String hex) {
        return encodeHex(hex);
    }

    public String decode(String code) {
        return decodeHex(code);
    }

    private BigInteger check(BigInteger value) {
        return value.multiply(BigInteger.valueOf(31)).add(BigInteger.valueOf(saltValue)).mod(BigInteger.valueOf(CHECK));
    }
}
