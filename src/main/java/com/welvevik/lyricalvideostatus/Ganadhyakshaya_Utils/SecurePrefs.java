/*
 * Wraps SharedPreferences so callers pass a context, a preferences file name and a key, and holds
 * the key-name constants other classes build their keys from. Each write helper commits before
 * returning. Missing int and long values read back as -1 and missing strings as null. Hex strings
 * can be read back decrypted: hexToBytes turns them into bytes, an instance's AES/CBC cipher with
 * no padding decrypts them, zero bytes are cut from the length, and the static helpers turn any
 * failure into null.
 */
package com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.security.NoSuchAlgorithmException;

import javax.crypto.Cipher;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class SecurePrefs {
    /**
     * Some of these names serve as preference file names rather than keys, as categoryKey and
     * templateKey do in VideoListAdapter.
     */
    public static String isFromDownloadKey = "isFromDOwnload";
    public static String videoPrefix = "";
    public static String videoNameKey = "v_name";
    public static String videoThumbKey = "v_Thumb";
    public static String videoUrlKey = "v_url";
    public static String videoViewKey = "v_view";
    public static String videoUsedKey = "v_used";
    public static String videoMaskKey = "v_mask";
    public static String videoFrameKey = "v_frame";
    public static String videoUrl2Key = "v_url2";
    public static String catTokenKey = "catToken";
    public static String lengthCatKey = "lengthCat";
    public static String categoryKey = "CATEGORY";
    public static String templateKey = "MY_TEMPLATE";
    public static String favoriteKey = "FAVORITEE";
    public static String catAuthTokenKey = "catAuthToken";
    public static String catBuffer = "";
    public static String catTempValue = "";
    public static String rateUsPrefsName = "RATE_US_PREFS";
    public static String versionKey = "version";
    public static String descriptionKey = "descr";
    public static String titleKey = "title";
    public static String isGiveKey = "isGive";
    /**
     * Every file opened through getPrefs uses this mode; it is a mutable static, so assigning it
     * changes how all later calls open their files.
     */
    public static int prefsMode = Context.MODE_PRIVATE;

    public static SharedPreferences getPrefs(Context context, String prefName) {
        return context.getSharedPreferences(prefName, prefsMode);
    }

    /**
     * Each call makes a fresh editor, so changes are stored only by calling commit or apply on
     * that same editor.
     */
    public static SharedPreferences.Editor getEditor(Context context, String prefName) {
        return getPrefs(context, prefName).edit();
    }

    public static boolean contains2(Context context, String prefName, String key) {
        return getPrefs(context, prefName).contains(key);
    }

    public static void putInt2(Context context, String prefName, String key, int loginStatus) {
        // commit writes to disk on the calling thread before returning; its boolean result is
        // dropped, so a failed write goes unreported.
        getEditor(context, prefName).putInt(key, loginStatus).commit();
    }

    public static int getInt2(Context context, String prefName, String key) {
        // -1 comes back both for a missing key and for a stored -1, so contains2 is needed to tell
        // the two apart.
        return getPrefs(context, prefName).getInt(key, -1);
    }

    public static void putString2(Context context, String prefName, String key, String value) {
        getEditor(context, prefName).putString(key, value).commit();
    }

    public static String getString2(Context context, String prefName, String key) {
        return getPrefs(context, prefName).getString(key, null);
    }

    public static String getDecryptedString(Context context, String prefName, String key) {
        try {
            // A missing key passes null to decrypt, which throws "Empty string", so it yields null
            // here just as any decryption failure does; bytes become text in the platform default
            // charset.
            return new String(new SecurePrefs().decrypt(getPrefs(context, prefName).getString(key, null)));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static void putLong2(Context context, String prefName, String key, long value) {
        getEditor(context, prefName).putLong(key, value).commit();
    }

    public static long getLong2(Context context, String prefName, String key) {
        return getPrefs(context, prefName).getLong(key, -1);
    }

    public static void removeKey(Context context, String prefName, String key) {
        SharedPreferences.Editor editor = getEditor(context, prefName);
        editor.remove(key);
        editor.commit();
    }

    public static void clearPrefs(Context context, String prefName) {
        SharedPreferences.Editor editor = getEditor(context, prefName);
        editor.clear();
        editor.commit();
    }

    static char[] hexDigits = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

    public static String decryptString(String encrypted) {
        try {
            return new String(new SecurePrefs().decrypt(encrypted));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Two hex characters make one byte, so an odd length ignores the last character: "0aff" gives
     * {10, -1}. Null or shorter than two characters gives null, which makes doFinal fail in
     * decrypt; a non-hex character throws NumberFormatException.
     */
    public static byte[] hexToBytes(String s) {
        if (s == null || s.length() < 2) {
            return null;
        }
        byte[] array = new byte[(s.length() / 2)];
        for (int i = 0; i < array.length; i++) {
            int offset = i * 2;

            array[i] = (byte) Integer.parseInt(s.substring(offset, offset + 2), 16);
        }
        return array;
    }

    private Cipher cipher;
    private String ivText = "YOUR_16_BYTE_KEY";
    private String keyText = "YOUR_16_BYTE_KEY";
    /**
     * Key and IV bytes come from getBytes on the text fields, in the platform default charset; AES
     * accepts only 16, 24 or 32 key bytes.
     */
    private IvParameterSpec ivSpec = new IvParameterSpec(this.ivText.getBytes());
    private SecretKeySpec keySpec = new SecretKeySpec(this.keyText.getBytes(), "AES");


    public SecurePrefs() {
        try {
            // If the transformation is unavailable the exception is only printed and cipher stays
            // null; decrypt then fails inside its try and rethrows its own Exception.
            this.cipher = Cipher.getInstance("AES/CBC/NoPadding");
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        } catch (NoSuchPaddingException e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Null or empty input throws before the cipher is touched; with NoPadding the byte count must
     * be a multiple of the 16-byte AES block or doFinal fails. Every failure is rethrown as a
     * plain Exception whose message is the input hex, without the cause.
     */
    public byte[] decrypt(String hex) throws Exception {
        if (hex == null || hex.length() == 0) {
            throw new Exception("Empty string");
        }
        try {
            // Initialising with the same key and IV on every call keeps each call independent of
            // earlier calls on this instance.
            this.cipher.init(Cipher.DECRYPT_MODE, this.keySpec, this.ivSpec);
            byte[] decrypted = this.cipher.doFinal(hexToBytes(hex));
            if (decrypted.length > 0) {
                // shorten the result by the number of zero bytes it holds
                int zeroCount = 0;
                // Zero bytes are counted at any position, then that many bytes are dropped from
                // the end: 32 decrypted bytes holding 5 zeros return the first 27.
                for (int i = decrypted.length - 1; i >= 0; i--) {
                    if (decrypted[i] == (byte) 0) {
                        zeroCount++;
                    }
                }
                if (zeroCount > 0) {
                    byte[] trimmed = new byte[decrypted.length - zeroCount];
                    System.arraycopy(decrypted, 0, trimmed, 0, decrypted.length - zeroCount);
                    return trimmed;
                }
            }
            return decrypted;
        } catch (Exception e) {
            throw new Exception(hex);
        }
    }
}
