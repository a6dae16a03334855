/*
 * Checks the URLs UrlBuilder makes: the version segment, how placeholders are encoded, and how
 * resident.server replaces the scheme and host.
 */
package com.melrerex.residentapp.Services.Network;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UrlBuilderTest {

    /**
     * Cleared after each test, so an address set in one test cannot change the host another test
     * expects.
     */
    @After
    public void forgetServer() {
        System.clearProperty("resident.server");
    }

    @Test
    public void fillsEachPlaceholderWithOneEncodedSegment() {
        // "7/8" becomes 7%2F8, so the slash adds no segment, and the space becomes %20 rather than
        // +; UrlBuilder(2) gives the v2 prefix where the default gives v1.
        String url = new UrlBuilder(2).formatted("resident/booking/@id/comment/@comment", "7/8", "a b").build();
        assertEquals("https://api.residence-portal.example/v2/resident/booking/7%2F8/comment/a%20b", url);
    }

    @Test
    public void appendsALiteralPathSegmentBySegment() {
        String url = new UrlBuilder().append("mobile/general/get-retailer-images").build();
        assertEquals("https://api.residence-portal.example/v1/mobile/general/get-retailer-images", url);
    }

    @Test
    public void theServerSettingReplacesSchemeAndHost() {
        System.setProperty("resident.server", "http://127.0.0.1:8080");
        String url = new UrlBuilder().appendFormattedPath("community/@id/notice", "3").build();
        assertEquals("http://127.0.0.1:8080/v1/community/3/notice", url);
    }
}
