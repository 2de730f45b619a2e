package com.evsavel.starpoker.ui.pokertable;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.evsavel.starpoker.R;
import com.evsavel.starpoker.ui.pokertable.mtt.MttGameActivity;
import com.evsavel.starpoker.ui.pokertable.omaha.OmahaGameActivity;
import com.evsavel.starpoker.ui.pokertable.sng.SngGameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TableOpenSmokeTest {

    private void open(Class<? extends Activity> cls) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        intent.putExtra("player_count", 6);
        intent.putExtra("roomID", "1");
        intent.putExtra("roomPath", 1);
        intent.putExtra("room_id", 1);
        intent.putExtra("mttType", 6);
        Activity a = Robolectric.buildActivity(cls, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(a.getFragmentManager().findFragmentById(R.id.fragment_player_layer));
    }

    @Test public void sng() { open(SngGameActivity.class); }
    @Test public void cash() { open(GameActivity.class); }
    @Test public void mtt() { open(MttGameActivity.class); }
    @Test public void omaha() { open(OmahaGameActivity.class); }
}
