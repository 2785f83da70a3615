/*
 * Checks that EmoticonTextView turns a web address inside text into exactly one
 * HyperLinkUtils.LinkSpan covering the whole address, query included. Clicking that span must
 * start an ACTION_VIEW intent for the same address.
 */
package com.brinovio.zcmalllib.view.emoticon;

import android.content.Intent;
import android.text.Spanned;

import com.brinovio.crmapp.AppTestBase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** A web address in an emoticon text is a link whose click opens it. */
public class EmoticonTextViewTest extends AppTestBase {

    @Test
    public void aWebAddressGetsALinkSpanThatOpensIt() {
        EmoticonTextView view = new EmoticonTextView(RuntimeEnvironment.getApplication());
        view.setText("详情见 http://www.example.com/a?b=1 谢谢");
        Spanned text = (Spanned) view.getText();
        HyperLinkUtils.LinkSpan[] links = text.getSpans(0, text.length(), HyperLinkUtils.LinkSpan.class);
        assertEquals(1, links.length);
        assertEquals("http://www.example.com/a?b=1", text.subSequence(text.getSpanStart(links[0]), text.getSpanEnd(links[0])).toString());

        // The span's onClick is called directly, and Robolectric records the started intent
        // instead of opening anything.
        links[0].onClick(view);
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("http://www.example.com/a?b=1", intent.getDataString());
    }
}
