/*
 * Robolectric tests of the topic menu and the detail screen it opens. Each test gets its own
 * CategoryActivity from the field. row() creates and binds a view holder for one adapter position
 * directly, and topic() fetches strings named by prefix and topic number, such as str_5 or desc_5.
 * The tap-counter helpers from StartScreenTest read the preference that menu taps advance.
 */
package com.telrotro.mitronguide;

import static com.telrotro.mitronguide.StartScreenTest.storeCounter;
import static com.telrotro.mitronguide.StartScreenTest.storedCounter;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdView;
import com.telrotro.mitronguide.menu.CategoryActivity;
import com.telrotro.mitronguide.menu.ViewDescriptionActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class MenuTest {

    private CategoryActivity menu = Robolectric.buildActivity(CategoryActivity.class).setup().get();

    private RecyclerView.ViewHolder row(int position) {
        RecyclerView list = menu.findViewById(R.id.recycler_view);
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.createViewHolder(list, adapter.getItemViewType(position));
        adapter.bindViewHolder(holder, position);
        return holder;
    }

    private String topic(String name, int number) {
        // getIdentifier gives 0 for a name that does not exist, and getString then throws, so a
        // missing topic string fails the test.
        return menu.getString(menu.getResources().getIdentifier(name + number, "string", menu.getPackageName()));
    }

    private static String text(ViewDescriptionActivity detail, int id) {
        return ((TextView) detail.findViewById(id)).getText().toString();
    }

    @Test
    public void menuListsTheTopicsUnderANoAdRowAndATapOpensThatTopic() {
        // 15 rows: the ad row at position 0, followed by fourteen topics, str_1 to str_14.
        assertEquals(15, ((RecyclerView) menu.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        assertNotNull(row(0).itemView.findViewById(R.id.adViewLayout));
        for (int position = 1; position <= 14; position++) {
            TextView header = row(position).itemView.findViewById(R.id.txtHeader);
            assertEquals(topic("str_", position), header.getText().toString());
        }
        assertTrue(((LinearLayout) menu.findViewById(R.id.adView2)).getChildAt(0) instanceof AdView);

        // Row 5 shows str_5, but the expected position extra is 4: the intent carries the topic
        // index counted from zero, one less than the adapter position.
        row(5).itemView.performClick();
        Intent next = shadowOf(menu).getNextStartedActivity();
        assertEquals(ViewDescriptionActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("position", -1));
        assertEquals(topic("str_", 5), next.getStringExtra("strHeader"));
    }

    private int tapTopic() {
        row(1).itemView.performClick();
        IntentForResult started = shadowOf(menu).getNextStartedActivityForResult();
        assertEquals(ViewDescriptionActivity.class.getName(), started.intent.getComponent().getClassName());
        return started.requestCode;
    }

    @Test
    public void topicTapsRunTheFourTapCycleAndResetAStrayValue() {
        // The cycle this test pins: the first two taps start the detail for result with code 100,
        // and the next two start it plainly (code -1), while the stored counter goes 1, 2, 3 and
        // then wraps to 0.
        int[] requestCodes = {100, 100, -1, -1};
        int[] stored = {1, 2, 3, 0};
        for (int tap = 0; tap < 4; tap++) {
            assertEquals(requestCodes[tap], tapTopic());
            assertEquals(stored[tap], storedCounter());
        }
        // A stray stored value such as 7 must send the next tap straight to the detail with code
        // -1 and reset the counter to 0.
        storeCounter(7);
        assertEquals(-1, tapTopic());
        assertEquals(0, storedCounter());
    }

    @Test
    public void detailShowsTheTopicOfItsPosition() {
        // Position 13 is the last topic, so the screen must show str_14 and desc_14.
        Intent intent = new Intent(menu, ViewDescriptionActivity.class).putExtra("position", 13);
        ViewDescriptionActivity detail = Robolectric.buildActivity(ViewDescriptionActivity.class, intent)
                .setup().get();
        assertEquals(topic("str_", 14), text(detail, R.id.txtHeader));
        assertEquals(topic("desc_", 14), text(detail, R.id.txtDesc));
        assertTrue(((LinearLayout) detail.findViewById(R.id.adView)).getChildAt(0) instanceof AdView);
    }

    @Test
    public void detailWithoutExtrasShowsTheFirstTopicAndAStrayPositionKeepsTheLayoutTexts() {
        // With no extras, the screen is expected to fall back to position 0, the first topic.
        ViewDescriptionActivity detail = Robolectric.buildActivity(ViewDescriptionActivity.class).setup().get();
        assertEquals(topic("str_", 1), text(detail, R.id.txtHeader));
        assertEquals(topic("desc_", 1), text(detail, R.id.txtDesc));

        Intent intent = new Intent(menu, ViewDescriptionActivity.class).putExtra("position", 14);
        detail = Robolectric.buildActivity(ViewDescriptionActivity.class, intent).setup().get();
        // Position 14 is one past the last topic; the screen must not fail, and it leaves both
        // texts as the layout has them.
        assertEquals("", text(detail, R.id.txtHeader));
        assertEquals("", text(detail, R.id.txtDesc));
    }
}
