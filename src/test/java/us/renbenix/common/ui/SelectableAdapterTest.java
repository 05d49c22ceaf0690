/*
 * Checks SelectableAdapter's selection rules through a minimal string adapter whose holders are
 * blank views. Setting items with no chosen item selects the first one. The listener is told
 * whether the selection changed, together with the selected index. Items not in the list, and
 * null, are ignored. The next and previous lookups return null past either end.
 */
package us.renbenix.common.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SelectableAdapterTest {

    /**
     * Binds nothing and builds blank holders, since only the selection logic is under test.
     */
    static class Adapter extends SelectableAdapter<String, RecyclerView.ViewHolder> {
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new RecyclerView.ViewHolder(new View(RuntimeEnvironment.getApplication())) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }
    }

    @Test
    public void selectionReportsChangeOrReselectAndIgnoresUnknownItems() {
        Adapter adapter = new Adapter();
        List<String> events = new ArrayList<>();
        adapter.setOnItemSelectListener((changed, index) -> events.add(changed + ":" + index));
        // With null as the second argument, the first item ends up selected, as the next assertion
        // shows.
        adapter.setItems(Arrays.asList("a", "b", "c"), null);
        assertEquals("a", adapter.getSelected());

        adapter.selectItem("c");
        adapter.setSelected("c");
        adapter.setSelected("x");
        adapter.setSelected(null);

        // Trace: selecting "c" moves the selection from "a" and reports "true:2"; selecting "c"
        // again reports "false:2". "x" and null are not in the list, so they add no event and the
        // index stays at 2.
        assertEquals(Arrays.asList("true:2", "false:2"), events);
        assertEquals(2, adapter.getSelectedIndex());
    }

    @Test
    public void nextAndPreviousStopAtTheEnds() {
        Adapter adapter = new Adapter();
        adapter.setItemsAndSelect(Arrays.asList("a", "b", "c"), "b");
        // Starting from "b", both the getNext/getPrevious pair and the getNextItem/getPreviousItem
        // pair are exercised; at "c" there is no next, and at "a" no previous.
        assertEquals("c", adapter.getNext());
        assertEquals("a", adapter.getPreviousItem());

        adapter.setSelected("c");
        assertNull(adapter.getNextItem());
        adapter.setSelected("a");
        assertNull(adapter.getPrevious());
    }
}
