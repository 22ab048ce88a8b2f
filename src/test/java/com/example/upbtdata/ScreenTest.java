package com.example.upbtdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Jobs 1 and 2: the start screen, the floating button and the options menu. */
@RunWith(RobolectricTestRunner.class)
public class ScreenTest {
    private static String text(ScrollingActivity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void firstStartShowsTheDefaults() {
        ScrollingActivity a = Robolectric.buildActivity(ScrollingActivity.class).setup().get();

        assertEquals("UpbtData", ((CollapsingToolbarLayout) a.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.fab).getVisibility());
        int[] ids = {R.id.CoinName, R.id.Mseconds, R.id.mode1, R.id.mode2, R.id.btm, R.id.max, R.id.Bottom, R.id.Minutes};
        String[] shown = {"MOC", "5", "1", "0", "10.0", "100", "9.99", "5"};
        for (int i = 0; i < ids.length; i++) assertEquals(shown[i], text(a, ids[i]));
        assertEquals("", text(a, R.id.Price1));
    }

    @Test
    public void laterStartShowsTheSavedSettingsAndSnapshot() {
        RuntimeEnvironment.getApplication().getSharedPreferences("ScrollingActivity", Context.MODE_PRIVATE).edit()
                .putString("coin", "XRP").putString("msec", "3").putString("btm", "11.5")
                .putString("price1", "10.20").putString("bal4", "1,200").commit();

        ScrollingActivity a = Robolectric.buildActivity(ScrollingActivity.class).setup().get();

        assertEquals("XRP", text(a, R.id.CoinName));
        assertEquals("3", text(a, R.id.Mseconds));
        assertEquals("11.5", text(a, R.id.btm));
        assertEquals("100", text(a, R.id.max));
        assertEquals("10.20", text(a, R.id.Price1));
        assertEquals("1,200", text(a, R.id.Bal4));
    }

    @Test
    public void floatingButtonShowsItsSnackbarAndTheMenuHasSettings() {
        ScrollingActivity a = Robolectric.buildActivity(ScrollingActivity.class).setup().visible().get();

        a.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = a.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", snack.getText().toString());

        MenuItem settings = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(a.onOptionsItemSelected(settings));
    }
}
