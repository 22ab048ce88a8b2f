package com.example.upbtdata;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.util.List;

import org.junit.Test;

/** The start screen, the floating button and the options menu. */
public class ScreenTest extends AppTestBase {
    private static final int[] SETTINGS = {R.id.CoinName, R.id.Mseconds, R.id.mode1, R.id.mode2, R.id.btm, R.id.max, R.id.Bottom, R.id.Minutes};

    @Test
    public void firstStartShowsTheDefaults() {
        launch();
        assertEquals("UpbtData", ((CollapsingToolbarLayout) activity.findViewById(R.id.toolbar_layout)).getTitle().toString());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.fab).getVisibility());
        assertEquals(List.of("MOC", "5", "1", "0", "10.0", "100", "9.99", "5"), texts(SETTINGS));
        assertEquals(List.of("", ""), texts(R.id.Price1, R.id.Bal1));
    }

    @Test
    public void laterStartShowsTheSavedSettingsAndSnapshot() {
        preferences().edit().putString("coin", "XRP").putString("msec", "3").putString("btm", "11.5")
                .putString("price1", "10.20").putString("bal4", "1,200").commit();
        launch();
        assertEquals(List.of("XRP", "3", "1", "0", "11.5", "100", "9.99", "5"), texts(SETTINGS));
        assertEquals(List.of("10.20", "1,200"), texts(R.id.Price1, R.id.Bal4));
    }

    @Test
    public void floatingButtonShowsItsSnackbarAndTheMenuHasSettings() {
        launch();
        activity.findViewById(R.id.fab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView snack = activity.findViewById(com.google.android.material.R.id.snackbar_text);
        assertEquals("Replace with your own action", snack.getText().toString());

        MenuItem settings = ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        assertTrue(activity.onOptionsItemSelected(settings));
    }
}
