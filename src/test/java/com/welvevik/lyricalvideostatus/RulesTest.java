/*
 * Rules the screens rest on, checked under Robolectric. They cover SecurePrefs decrypting the hex
 * AES values that enc produces, InterstitialAdHelper's static call counter, the swipe lock of
 * Ganeshwaraya_CustomViewPager, and StatusAppUtils.getCountryName2 taking the country from the
 * last location or else the locale. FranceGeocoder is a shadow installed only for the country
 * test.
 */
package com.welvevik.lyricalvideostatus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.MotionEvent;

import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.Ganeshwaraya_CustomViewPager;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.SecurePrefs;
import com.welvevik.lyricalvideostatus.Ganadhyakshaya_Utils.StatusAppUtils;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;

/** Rules the screens rest on: decrypting server values, the ad interval, the swipe lock, the country. */
@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /** Encrypts as the protocol says: AES/CBC/NoPadding, zero-padded, lowercase hex. */
    private static String enc(String text) throws Exception {
        // The same key bytes also serve as the IV.
        byte[] plain = text.getBytes("UTF-8"), key = "YOUR_16_BYTE_KEY".getBytes();
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(key));
        StringBuilder hex = new StringBuilder();
        // NoPadding rejects partial blocks, so the plaintext is zero-padded to a multiple of 16:
        // the 11 bytes of Love Status become 16, while 16 bytes stay 16 because (16+15)/16*16 =
        // 16.
        for (byte b : cipher.doFinal(Arrays.copyOf(plain, (plain.length + 15) / 16 * 16))) hex.append(String.format("%02x", b));
        return hex.toString();
    }

    @Test
    public void serverValuesDecryptBackToText() throws Exception {
        assertEquals("Love Status", SecurePrefs.decryptString(enc("Love Status")));
        // A full block with no padding comes back whole, so decryption strips only the zero
        // padding.
        assertEquals("exactly16bytes!!", SecurePrefs.decryptString(enc("exactly16bytes!!")));
        // putString2 stores the cipher text, and getDecryptedString reads it back and decrypts it.
        SecurePrefs.putString2(app, SecurePrefs.categoryKey, SecurePrefs.catTokenKey, enc("http://127.0.0.1:8080/api/"));
        assertEquals("http://127.0.0.1:8080/api/", SecurePrefs.getDecryptedString(app, SecurePrefs.categoryKey, SecurePrefs.catTokenKey));
    }

    @Test
    public void emptyOrMissingValuesGiveNull() {
        // For both null and empty input, decrypt throws with the message Empty string, while
        // decryptString returns null.
        for (String empty : new String[]{null, ""}) {
            try {
                new SecurePrefs().decrypt(empty);
                fail("decrypt of an empty value must throw");
            } catch (Exception e) {
                assertEquals("Empty string", e.getMessage());
            }
            assertNull(SecurePrefs.decryptString(empty));
        }
        // A key that was never stored also gives null.
        assertNull(SecurePrefs.getDecryptedString(app, SecurePrefs.categoryKey, "missing"));
    }

    @Test
    public void interstitialLoadsOnEveryFifthCallAndAFailedLoadKeepsTheCount() {
        // The counter is static, so the test first sets it to a known start.
        InterstitialAdHelper.showCount = 0;
        // Calls one to four only count up.
        for (int n = 1; n <= 4; n++) {
            InterstitialAdHelper.showInterstitialAd(app);
            assertEquals(n, InterstitialAdHelper.showCount);
        }
        // The fifth call starts a load and resets the count to 0.
        InterstitialAdHelper.showInterstitialAd(app);
        assertEquals(0, InterstitialAdHelper.showCount);
        // The load fails (no fill) and falls back to StartApp; the count stays reset.
        ShadowLooper.idleMainLooper();
        InterstitialAdHelper.showInterstitialAd(app);
        // The next call counts up from 0 again.
        assertEquals(1, InterstitialAdHelper.showCount);
    }

    @Test
    public void swipeLockStopsThePagerTakingTouches() {
        Ganeshwaraya_CustomViewPager pager = new Ganeshwaraya_CustomViewPager(app);
        // Clickable, so the pager takes a press while it hands touches on.
        pager.setClickable(true);
        MotionEvent press = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, 5, 0);
        // Unlocked, the pager handles the press; once locked, onTouchEvent returns false.
        assertTrue(pager.onTouchEvent(press));
        pager.setSwipeLocked(true);
        assertFalse(pager.onTouchEvent(press));
    }

    /** A geocoder that finds every place in France. */
    @Implements(Geocoder.class)
    public static class FranceGeocoder {
        /**
         * Replaces Geocoder.getFromLocation, so any coordinates resolve to a single address in
         * France.
         */
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            Address address = new Address(Locale.FRANCE);
            address.setCountryName("France");
            return Collections.singletonList(address);
        }
    }

    @Test
    @Config(shadows = FranceGeocoder.class)
    public void theCountryComesFromTheLastLocationElseTheLocale() {
        // With no last known location, the name comes from the default locale, which is United
        // States here.
        assertEquals("United States", StatusAppUtils.getCountryName2(app));
        Location paris = new Location(LocationManager.GPS_PROVIDER);
        paris.setLatitude(48.86);
        paris.setLongitude(2.35);
        // With a GPS fix set, the country comes from the shadowed geocoder instead.
        shadowOf(app.getSystemService(LocationManager.class)).setLastKnownLocation(LocationManager.GPS_PROVIDER, paris);
        assertEquals("France", StatusAppUtils.getCountryName2(app));
    }
}
