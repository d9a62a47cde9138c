/*
 * Checks SendHttpPost.sendHttpPost against the server rule's getbookc route: a 200 reply comes
 * back as the body plus the value of the named response header, and a refused request comes back
 * as null.
 */
package com.bramelia.android.common.Helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.bramelia.android.StubServerRule;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SendHttpPostTest {
    @Rule
    public final StubServerRule server = new StubServerRule();

    private static final String GETBOOKC = "https://api.example/index.php/api/getbookc";

    @Test
    public void returnsTheBodyAndBookKeyOf200AndNullOfAnyOtherStatus() {
        SendHttpPost.Reply reply = SendHttpPost.sendHttpPost(GETBOOKC,
                "api_signature=abcdefghijklmnopqrstuvwxyz0123456789&username=aminah.reader&book_id=1006&login_key=lk-101-5f2c9e7a", "Book-Key");
        assertEquals("https://cdn.ebookstore.example/101/1006.zip", reply.msg);
        assertEquals("a4b8c15d26e37f90", reply.header);
        // Without the signature and with a wrong login key, the whole reply is null, not a reply
        // with empty fields.
        assertNull(SendHttpPost.sendHttpPost(GETBOOKC, "username=aminah.reader&book_id=1006&login_key=wrong", "Book-Key")); // 403
    }
}
