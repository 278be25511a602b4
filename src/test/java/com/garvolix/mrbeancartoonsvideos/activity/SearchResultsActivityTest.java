/*
 * Checks SearchResultsActivity started with a "query" extra. The tests cover the matches listed in
 * server order, the extras a tapped row passes to the player (including the whole Video), a term
 * with spaces and an ampersand, the empty-result placeholder, and what Back does.
 */
package com.garvolix.mrbeancartoonsvideos.activity;

import static com.garvolix.mrbeancartoonsvideos.StubServerRule.row;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.shownTitles;
import static com.garvolix.mrbeancartoonsvideos.StubServerRule.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.garvolix.mrbeancartoonsvideos.R;
import com.garvolix.mrbeancartoonsvideos.StubServerRule;
import com.garvolix.mrbeancartoonsvideos.model.Video;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SearchResultsActivityTest {

    @Rule
    public final StubServerRule server = new StubServerRule();

    @Test
    public void listsTheMatchesAndATapOpensThePlayerWithTheWholeVideo() {
        server.signIn();
        // "kite" matches two catalogue titles, and the list keeps the order the server returns.
        SearchResultsActivity results = search("kite");
        RecyclerView list = (RecyclerView) results.findViewById(R.id.searchresult_videos_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList("The Runaway Kite", "Stuck in a Tree"), shownTitles(list));

        row(list, 0).performClick();
        Intent play = shadowOf(results).getNextStartedActivity();
        assertEquals(PlayVideoActivity.class.getName(), play.getComponent().getClassName());
        // The id of the first match, "The Runaway Kite", in the catalogue.
        assertEquals("a98850d1433", play.getStringExtra("current_video_id"));
        assertEquals("search", play.getStringExtra("page_type"));
        assertEquals("Search Results", play.getStringExtra("calling_activity"));
        // Search results pass the whole Video as a Serializable extra. Tags are asserted because
        // only search results carry them.
        Video video = (Video) play.getSerializableExtra("video_details");
        assertEquals("The Runaway Kite", video.getTitle());
        assertEquals("cartoon , kite , wind , park", video.getTags());
    }

    @Test
    public void aTermWithSpacesAndAnAmpersandIsSearchedWholeAndNoMatchShowsThePlaceholder() {
        server.signIn();
        // The term must reach the server whole. If it were cut at the ampersand, "Salt " would
        // also match another title.
        RecyclerView list = (RecyclerView) search("Salt & Pepper").findViewById(R.id.searchresult_videos_recyclerview);
        waitFor(() -> list.getAdapter() != null);
        // "Salt " alone would also match the seaside's salt water
        assertEquals(Collections.singletonList("Salt & Pepper"), shownTitles(list));

        // "zebra" matches nothing, so the list stays empty and the placeholder becomes visible
        // instead.
        View placeholder = search("zebra").findViewById(R.id.searchres_placeholder);
        waitFor(() -> placeholder.getVisibility() == View.VISIBLE);
    }

    @Test
    public void backOpensANewSearchScreenAndClosesTheResults() {
        // No sign-in is needed, because only Back is exercised here.
        SearchResultsActivity results = search("kite");
        // Back starts a new SearchVideoActivity and finishes this screen, rather than just
        // returning to the screen beneath it.
        results.onBackPressed();
        assertEquals(SearchVideoActivity.class.getName(),
                shadowOf(results).getNextStartedActivity().getComponent().getClassName());
        assertTrue(results.isFinishing());
    }

    private static SearchResultsActivity search(String query) {
        // The activity reads its term from the "query" extra, so it must be built from this
        // intent. setup runs create, start and resume.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SearchResultsActivity.class)
                .putExtra("query", query);
        return Robolectric.buildActivity(SearchResultsActivity.class, intent).setup().get();
    }
}
