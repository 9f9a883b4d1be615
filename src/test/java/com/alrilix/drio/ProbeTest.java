package com.alrilix.drio;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ProbeTest {
    @Test
    public void assetsReachTheApp() throws Exception {
        assertEquals('#', RuntimeEnvironment.getApplication().getAssets().open("config.properties").read());
    }
}
