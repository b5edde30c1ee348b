/*
 * Opens the about screen under Robolectric and checks its policy line: its text, its two clickable
 * spans, and what a click on the Terms of Use span does. That click must start the web page
 * activity with the expected title and URL and stamp AdLauncher's open time. The test ends by
 * checking that the back view finishes the screen.
 */
package com.cyvotro.tools.ui.sub.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.webkit.WebView;
import android.widget.TextView;

import com.cyvotro.R;
import com.cyvotro.admodule.adapp.view.activity.MEMOWorkWebViewActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import launcher.AdLauncher;

@RunWith(RobolectricTestRunner.class)
public class SettingAboutFragmentTest {

    @Test
    public void launcherShowsAboutScreenWhosePolicyNamesOpenTheirPages() {
        SettingAboutActivity activity = Robolectric.buildActivity(SettingAboutActivity.class).setup().get();
        TextView link = activity.findViewById(R.id.tv_link);
        assertEquals("Privacy Policy and Terms of Use", link.getText().toString());

        Spanned text = (Spanned) link.getText();
        ClickableSpan[] spans = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, spans.length);
        // getSpans gives no fixed order, so the span that starts later is taken. In "Privacy
        // Policy and Terms of Use" that is the span starting at index 19.
        ClickableSpan terms = text.getSpanStart(spans[0]) > text.getSpanStart(spans[1]) ? spans[0] : spans[1];
        assertEquals("Terms of Use", text.subSequence(text.getSpanStart(terms), text.getSpanEnd(terms)).toString());
        // Zeroed so the check after the click proves that the click set it.
        AdLauncher.lastPageOpenedTime = 0;
        terms.onClick(link);

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(MEMOWorkWebViewActivity.class.getName(), opened.getComponent().getClassName());
        assertTrue(AdLauncher.lastPageOpenedTime > 0);
        // Built from the very intent the click started, so the title and loaded URL come from what
        // the span put into it.
        MEMOWorkWebViewActivity page = Robolectric.buildActivity(MEMOWorkWebViewActivity.class, opened).setup().get();
        assertEquals("Terms of Use", ((TextView) page.findViewById(R.id.tv_title)).getText().toString());
        assertEquals("https://docs.example/legal/agreement.html?", shadowOf((WebView) page.findViewById(R.id.web_view)).getLastLoadedUrl());

        activity.findViewById(R.id.back).performClick();
        assertTrue(activity.isFinishing());
    }
}
