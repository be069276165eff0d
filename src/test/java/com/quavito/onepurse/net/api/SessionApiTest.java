package com.quavito.onepurse.net.api;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.quavito.onepurse.AppConstants;
import com.quavito.onepurse.AppContext;
import com.quavito.onepurse.StandInServer;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SessionApiTest {

    @Rule
    public final StandInServer standIn = new StandInServer();

    @Test
    public void authorizeAndTokenStoresTokenAndRandoms() throws Exception {
        // Cleared first, so waitFor only passes once this call stores a new random.
        AppConstants.accessToken = null;
        AppConstants.encryptRandom = null;

        SessionApi.authorizeAndToken(System.currentTimeMillis());
        StandInServer.waitFor(() -> AppConstants.encryptRandom != null);

        String token = AppConstants.accessToken;
        String[] randoms = standIn.server().state().randoms(token);
        assertArrayEquals(randoms, new String[]{AppConstants.decryptRandom, AppConstants.encryptRandom});
        assertEquals(token, AppContext.getACache().getAsString("key_access_token"));
        assertEquals(randoms[0], AppContext.getACache().getAsString("key_decrypt_random"));
        assertEquals(randoms[1], AppContext.getACache().getAsString("key_encrypt_random"));
    }
}
