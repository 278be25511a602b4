/*
 * Checks SearchVideoActivity: a submitted or tapped term opens SearchResultsActivity and closes
 * the search screen. Each term is recorded on the server and listed newest first on later visits.
 * Collapsing the search field closes the screen, and a low rating in the dialog shown on every
 * second visit leads to a mail chooser carrying the typed feedback. A record is counted as stored
 * once a log line appears under the tag "JSON res-add srch terms".
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import static com.garvolix.mrbeancartoonsvideos.StubServerRule.row;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.shownTexts;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.codemybrainsout.ratingdialog.RatingDialog;
import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.StubServerRule;

import java.util.Arrays;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SearchVideoActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void submittedQueriesAreRecordedWholeAndOpenTheirResults() {
        server.signIn();
        SearchVideoActivity first = Robolectric.setupActivity(SearchVideoActivity.class);
        View placeholder = first.findViewById(R.id.searchvid_placeholder);
        // With nothing recorded yet on a fresh server, the placeholder shows instead of a term
        // list.
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);

        submit(first, "kite");
        assertEquals(SearchResultsActivity.class.getName(), nextStarted(first).getComponent().getClassName());
        assertTrue(first.isFinishing());
        // Waiting for the first log line makes sure the first record is stored before the next
        // screen asks for the list.
        waitFor(() -> ShadowLog.getLogsForTag("JSON res-add srch terms").size() == 1);
        SearchVideoActivity second = Robolectric.setupActivity(SearchVideoActivity.class);
        submit(second, "Salt & Pepper");
        // The term is passed on whole, with its spaces and ampersand.
        assertEquals("Salt & Pepper", nextStarted(second).getStringExtra("query"));
        waitFor(() -> ShadowLog.getLogsForTag("JSON res-add srch terms").size() == 2);

        RecyclerView terms = (RecyclerView) Robolectric.setupActivity(SearchVideoActivity.class)
                .findViewById(R.id.search_recyclerview);
        waitFor(() -> terms.getAdapter() != null);
        // The newest term comes first: "Salt & Pepper" was submitted after "kite".
        assertEquals(Arrays.asList("Salt & Pepper", "kite"), shownTexts(terms, R.id.txtViewSearchTerm));
    }

    @Test
    public void aTappedTermOpensItsResultsAndCollapsingTheFieldClosesTheScreen() {
        server.signIn();
        submit(Robolectric.setupActivity(SearchVideoActivity.class), "kite");
        waitFor(() -> ShadowLog.getLogsForTag("JSON res-add srch terms").size() == 1);

        SearchVideoActivity search = Robolectric.setupActivity(SearchVideoActivity.class);
        RecyclerView terms = (RecyclerView) search.findViewById(R.id.search_recyclerview);
        waitFor(() -> terms.getAdapter() != null);
        // Row 0 is "kite", the only recorded term.
        row(terms, 0).performClick();
        assertEquals("kite", nextStarted(search).getStringExtra("query"));
        assertTrue(search.isFinishing());
        // A second log line appears after the tap, so tapping a term records it again, just as
        // submitting does.
        waitFor(() -> ShadowLog.getLogsForTag("JSON res-add srch terms").size() == 2);

        SearchVideoActivity another = Robolectric.setupActivity(SearchVideoActivity.class);
        // Collapsing the search field finishes the screen without starting anything.
        searchItem(another).collapseActionView();
        assertTrue(another.isFinishing());
    }

    @Test
    public void aLowRatingLeadsToTheFormWhoseTextIsMailed() throws Exception {
        // A mail component that accepts ACTION_SEND with type message/rfc822. It is registered so
        // the send intent resolves when the form is submitted.
        ComponentName mailer = new ComponentName("com.example.mail", "com.example.mail.ComposeActivity");
        IntentFilter sends = new IntentFilter(Intent.ACTION_SEND);
        sends.addCategory(Intent.CATEGORY_DEFAULT);
        sends.addDataType("message/rfc822");
        // This first visit only advances the visit count, so the next launch is the one that shows
        // the dialog.
        Robolectric.setupActivity(SearchVideoActivity.class);
        // the dialog asks on every second visit
        SearchVideoActivity search = Robolectric.setupActivity(SearchVideoActivity.class);
        shadowOf(search.getPackageManager()).addActivityIfNotPresent(mailer);
        shadowOf(search.getPackageManager()).addIntentFilterForActivity(mailer, sends);

        RatingDialog dialog = (RatingDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // A one-star rating shows the feedback field instead of moving on, as the next assertion
        // checks.
        dialog.getRatingBarView().setRating(1F);
        EditText feedback = (EditText) dialog.findViewById(com.codemybrainsout.ratingdialog.R.id.dialog_rating_feedback);
        assertEquals(View.VISIBLE, feedback.getVisibility());
        feedback.setText("More episodes please");
        // The method name is the rating library's own spelling. The click submits the feedback
        // form.
        dialog.getFormSumbitTextView().performClick();

        // The started intent is a chooser titled "Send mail...". It wraps the send intent, whose
        // type and text are checked next.
        Intent chooser = shadowOf(search).getNextStartedActivity();
        assertEquals("Send mail...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("message/rfc822", mail.getType());
        assertEquals("More episodes please", mail.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * The search item lives in the toolbar's menu. Its action view is the SearchView that submit
     * types into.
     */
    private static MenuItem searchItem(SearchVideoActivity search) {
        return ((Toolbar) search.findViewById(R.id.toolbar_search)).getMenu().findItem(R.id.action_search);
    }

    private static void submit(SearchVideoActivity search, String query) {
        ((SearchView) searchItem(search).getActionView()).setQuery(query, true);
    }

    private static Intent nextStarted(SearchVideoActivity search) {
        return shadowOf(search).getNextStartedActivity();
    }
}
